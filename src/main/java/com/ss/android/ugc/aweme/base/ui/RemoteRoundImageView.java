/*
 * Network image view with 4 dp rounded corners made by outline clipping, so any drawable set on it
 * is clipped. setUrlModel only stores the model for later reads and loads nothing.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ss.android.ugc.aweme.base.model.UrlModel;

/**
 * 圆角的网络图片；记下当前要显示的 UrlModel
 */
public class RemoteRoundImageView extends RemoteImageView {
    private UrlModel urlModel;
    private Object controllerListener;

    public RemoteRoundImageView(Context context) {
        this(context, null);
    }

    public RemoteRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed at construction: 4 dp is 12 px at density 3.
        final float radius = 4 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's size at the time the outline is built.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipToOutline the outline would only shape shadows, and the content corners
        // would not be cut.
        setClipToOutline(true);
    }

    public void setUrlModel(UrlModel urlModel) {
        this.urlModel = urlModel;
    }

    public UrlModel getUrlModel() {
        return urlModel;
    }

    /** Listener the image pipeline reports this view's loads to; none by default. */
    public Object getControllerListener() {
        return controllerListener;
    }
}
