// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): an element UI holding child elements.
package com.zenlafen.tasm.behavior.ui;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.view.AndroidView;

import java.util.ArrayList;
import java.util.List;

public abstract class UIGroup<V extends ViewGroup> extends LynxUI<V> {
    protected final List<LynxBaseUI> mChildren = new ArrayList<>();

    public UIGroup(LynxContext context) {
        super(context);
        hookDraw();
    }

    protected UIGroup(LynxContext context, V view) {
        super(context, view);
        hookDraw();
    }

    private void hookDraw() {
        if (mView instanceof AndroidView) {
            ((AndroidView) mView).setDrawChildHook(canvas -> {
                for (LynxBaseUI child : mChildren) {
                    if (child instanceof LynxFlattenUI) {
                        drawChild((LynxFlattenUI) child, canvas);
                    }
                }
            });
        }
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public LynxBaseUI getChildAt(int index) {
        return mChildren.get(index);
    }

    public boolean needCustomLayout() {
        return false;
    }

    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams;
    }

    protected void onInsertChild(LynxBaseUI child, int index) {
        mChildren.add(Math.min(index, mChildren.size()), child);
        child.setParent(this);
    }

    protected boolean onRemoveChild(LynxBaseUI child) {
        return mChildren.remove(child);
    }

    public void insertChild(LynxBaseUI child, int index) {
        onInsertChild(child, index);
        if (child instanceof LynxUI) {
            View view = ((LynxUI<?>) child).getView();
            int viewIndex = 0;
            for (int i = 0; i < index && i < mChildren.size(); i++) {
                if (mChildren.get(i) instanceof LynxUI) {
                    viewIndex++;
                }
            }
            view.setLayoutParams(generateLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)));
            mView.addView(view, viewIndex);
        } else {
            invalidate();
        }
    }

    public void removeChild(LynxBaseUI child) {
        if (onRemoveChild(child)) {
            child.setParent(null);
            if (child instanceof LynxUI) {
                mView.removeView(((LynxUI<?>) child).getView());
            } else {
                invalidate();
            }
        }
    }

    public void removeAll() {
        for (LynxBaseUI child : new ArrayList<>(mChildren)) {
            removeChild(child);
        }
    }

    public void drawChild(LynxFlattenUI child, Canvas canvas) {
        child.draw(canvas);
    }

    /**
     * Tells every descendant that the card left the window.
     */
    public void dispatchOnDetach() {
        for (LynxBaseUI child : mChildren) {
            child.onDetach();
            if (child instanceof UIGroup) {
                ((UIGroup<?>) child).dispatchOnDetach();
            }
        }
    }
}
