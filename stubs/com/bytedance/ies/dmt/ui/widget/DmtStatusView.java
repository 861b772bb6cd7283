// Stand-in for the DMT UI library's status view: shows one of its loading / empty / error views at a time.
package com.bytedance.ies.dmt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DmtStatusView extends FrameLayout {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;

    private final View[] views = new View[3];

    public DmtStatusView(Context context) {
        super(context);
    }

    public DmtStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuilder(Builder builder) {
        removeAllViews();
        views[STATUS_LOADING] = builder.loadingView;
        views[STATUS_EMPTY] = builder.emptyView;
        views[STATUS_ERROR] = builder.errorView;
        for (View view : views) {
            if (view != null) {
                view.setVisibility(GONE);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void show(int status) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(i == status ? VISIBLE : GONE);
            }
        }
    }

    public void showLoading() {
        show(STATUS_LOADING);
    }

    public void showError(boolean animate) {
        show(STATUS_ERROR);
    }

    public void reset(boolean animate) {
        show(-1);
    }

    public View getStatusView(int status) {
        return views[status];
    }

    public static class Builder {
        private View loadingView;
        private View emptyView;
        private View errorView;

        public static Builder createDefaultBuilder(Context context) {
            return new Builder();
        }

        public Builder setLoadingView(View view) {
            loadingView = view;
            return this;
        }

        public Builder setErrorView(View view) {
            errorView = view;
            return this;
        }
    }
}
