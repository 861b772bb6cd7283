// Stand-in for the Bullet container SDK's view (ByteDance Lynx/web container, no registry serves it): an empty frame that keeps what it was asked to load.
package com.bytedance.ies.bullet.ui.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BulletContainerView extends FrameLayout {
    public Object coreProviderFactory;
    public Uri loadedUri;
    public Bundle loadedParams;

    public BulletContainerView(Context context) {
        super(context);
    }

    public BulletContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoreProviderFactory(Object factory) {
        coreProviderFactory = factory;
    }

    public void loadUri(Uri uri, Bundle params) {
        loadedUri = uri;
        loadedParams = params;
    }

    public void onDestroy() {
        removeAllViews();
    }
}
