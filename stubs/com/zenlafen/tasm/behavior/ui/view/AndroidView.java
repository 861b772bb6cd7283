// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the plain view of a container element; its children are placed by the layout core and flattened children are drawn into it.
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

public class AndroidView extends ViewGroup {
    public interface DrawChildHook {
        void afterDispatchDraw(Canvas canvas);
    }

    private DrawChildHook mDrawChildHook;

    public AndroidView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setDrawChildHook(DrawChildHook hook) {
        mDrawChildHook = hook;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDrawChildHook != null) {
            mDrawChildHook.afterDispatchDraw(canvas);
        }
    }
}
