/*
 * Abstract pager adapter whose subclasses build each page's frame and may supply a transfer image
 * for it, with a page count and a finish listener kept for them.
 */
package com.ss.android.ugc.aweme.commerce.sdk.gallery.transfer.adapter;

import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image.TransferImage;

import javax.annotation.Nullable;

public abstract class TransferAdapter extends PagerAdapter {
    protected int count;

    public interface OnTransferListener {
        void onFinished();
    }

    public OnTransferListener listener;

    /**
     * Can return null, so callers must check before using the image.
     */
    @Nullable
    public abstract TransferImage getTransferImage(int index);

    public abstract FrameLayout createItemView(int index);
}
