// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): an element UI backed by its own Android view.
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.view.View;

import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxAnimationManager;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.ui.utils.BackgroundManager;

import java.util.Map;

public abstract class LynxUI<V extends View> extends LynxBaseUI {
    protected V mView;
    protected BackgroundManager mBackgroundManager;
    private LynxAnimationManager mAnimationManager;
    private boolean mAnimationChanged;

    public LynxUI(LynxContext context) {
        super(context);
        init(createView(context));
    }

    protected LynxUI(LynxContext context, V view) {
        super(context);
        init(view);
    }

    private void init(V view) {
        mView = view;
        mBackgroundManager = new BackgroundManager(mView, mContext);
        mLynxBackground = mBackgroundManager;
    }

    protected abstract V createView(Context context);

    public V getView() {
        return mView;
    }

    public BackgroundManager getBackgroundManager() {
        return mBackgroundManager;
    }

    public int getBackgroundColor() {
        return mLynxBackground.getBackgroundColor();
    }

    public Map<String, ReadableMap> getKeyframes(String name) {
        return mContext.getKeyframes(name);
    }

    @Override
    public float getTranslationX() {
        return mView.getTranslationX();
    }

    @Override
    public float getTranslationY() {
        return mView.getTranslationY();
    }

    @Override
    public float getTranslationZ() {
        return mView.getTranslationZ();
    }

    @Override
    public void measure() {
        if (mParent != null && mParent.needCustomLayout()) {
            return;
        }
        mView.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY));
    }

    @Override
    public void layout() {
        if (mParent == null || !mParent.needCustomLayout()) {
            mView.layout(mLeft, mTop, mLeft + mWidth, mTop + mHeight);
        }
        mBackgroundManager.performTransformOrigin();
    }

    @Override
    public void invalidate() {
        mView.invalidate();
    }

    @Override
    public void requestLayout() {
        mView.requestLayout();
    }

    @Override
    public void onPropsUpdated() {
        if (mAnimationChanged && mAnimationManager != null) {
            mAnimationChanged = false;
            mAnimationManager.applyAnimation();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (mAnimationManager != null) {
            mAnimationManager.onAttach();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnimationManager != null) {
            mAnimationManager.onDetach();
        }
    }

    private LynxAnimationManager animation() {
        if (mAnimationManager == null) {
            mAnimationManager = new LynxAnimationManager(mView, this);
        }
        mAnimationChanged = true;
        return mAnimationManager;
    }

    public LynxAnimationManager getAnimationManager() {
        return mAnimationManager;
    }

    @LynxProp(name = "animation")
    public void setAnimation(String value) {
        animation().setAnimation(value);
    }

    @LynxProp(name = "animation-name")
    public void setAnimationName(String value) {
        animation().setAnimationName(value);
    }

    @LynxProp(name = "animation-duration")
    public void setAnimationDuration(String value) {
        animation().setAnimationDuration(value);
    }

    @LynxProp(name = "animation-delay")
    public void setAnimationDelay(String value) {
        animation().setAnimationDelay(value);
    }

    @LynxProp(name = "animation-direction")
    public void setAnimationDirection(String value) {
        animation().setAnimationDirection(value);
    }

    @LynxProp(name = "animation-fill-mode")
    public void setAnimationFillMode(String value) {
        animation().setAnimationFillMode(value);
    }

    @LynxProp(name = "animation-iteration-count")
    public void setAnimationIterationCount(String value) {
        animation().setAnimationIterationCount(value);
    }

    @LynxProp(name = "animation-play-state")
    public void setAnimationPlayState(String value) {
        animation().setAnimationPlayState(value);
    }

    @LynxProp(name = "animation-timing-function")
    public void setAnimationTimingFunction(String value) {
        animation().setAnimationTimingFunction(value);
    }

    @LynxProp(name = "transform")
    public void setTransform(String value) {
        mBackgroundManager.setTransform(value);
    }

    @LynxProp(name = "transform-origin")
    public void setTransformOrigin(String value) {
        mBackgroundManager.setTransformOrigin(value);
        mBackgroundManager.performTransformOrigin();
    }

    @LynxProp(name = "visibility")
    public void setVisibility(String value) {
        mView.setVisibility("hidden".equals(value) ? View.INVISIBLE : View.VISIBLE);
    }

    @LynxProp(name = "opacity", defaultFloat = 1f)
    public void setAlpha(float alpha) {
        mView.setAlpha(alpha);
        if (mLayoutAnimator != null) {
            mLayoutAnimator.updateAlpha(alpha);
        }
    }
}
