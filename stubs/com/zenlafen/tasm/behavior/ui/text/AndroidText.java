// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the view of <text>: draws the text laid out by the layout core inside its padding.
package com.zenlafen.tasm.behavior.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View;

import com.zenlafen.tasm.behavior.shadow.text.TextUpdateBundle;

public class AndroidText extends View {
    private Layout mTextLayout;

    public AndroidText(Context context) {
        super(context);
    }

    public void setTextBundle(TextUpdateBundle bundle) {
        mTextLayout = bundle.getTextLayout();
        invalidate();
    }

    public CharSequence getText() {
        return mTextLayout == null ? "" : mTextLayout.getText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTextLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mTextLayout.draw(canvas);
        canvas.restore();
    }
}
