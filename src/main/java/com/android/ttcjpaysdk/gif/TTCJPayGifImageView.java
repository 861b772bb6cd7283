/*
 * Image view whose image and background resource setters first try to load the resource as an
 * animated TTCJPayGifDrawable. When that throws IOException or Resources.NotFoundException, they
 * fall back to the normal resource handling. Each drawable it creates copies the view's loop
 * count.
 */
package com.android.ttcjpaysdk.gif;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.widget.AppCompatImageView;

import com.ss.android.ugc.aweme.lancet.LancetHelper;

import java.io.IOException;

public class TTCJPayGifImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Never changed here, so each drawable gets -1 and keeps looping.
     */
    private int loopCount = -1;

    public TTCJPayGifImageView(Context context) {
        super(context);
    }

    private void setGifResource(boolean isImage, int resId, Resources resources) {
        try {
            TTCJPayGifDrawable gifDrawable = new TTCJPayGifDrawable(resources, resId);
            gifDrawable.loopCount = loopCount;

            if (isImage) {
                this.setImageDrawable(gifDrawable);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(gifDrawable);
            } else {
                this.setBackgroundDrawable(gifDrawable);
            }
        } catch (IOException | Resources.NotFoundException ignored) {
            if (isImage) {
                // Calls super so the fallback does not re-enter setGifResource.
                super.setImageResource(resId);
            } else {
                super.setBackgroundResource(resId);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LancetHelper.release(this);
    }

    @Override
    public void setBackgroundResource(int resId) {
        setGifResource(false, resId, getResources());
    }

    @Override
    public void setImageResource(int resId) {
        setGifResource(true, resId, getResources());
    }
}
