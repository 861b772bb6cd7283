/*
 * RemoteImageView that remembers the UrlModel last passed to bindModel, replacing any earlier one,
 * so code holding the view can read it back with getModel. Binding itself triggers no load or
 * redraw.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.ugc.aweme.base.model.UrlModel;

/**
 * 可播放动图的封面图：记住绑定的图片模型，加载由 ImageLoader 完成
 */
public class AnimatedImageView extends RemoteImageView {
    private UrlModel model;
    private Object controllerListener;

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindModel(UrlModel model) {
        this.model = model;
    }

    public UrlModel getModel() {
        return model;
    }

    /** 图片加载回调（动图加载完开始播放） */
    public Object getControllerListener() {
        return controllerListener;
    }
}
