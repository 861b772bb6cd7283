package com.ss.android.ugc.aweme.visionsearch.api;

import android.content.Context;
import android.view.View;

/**
 * Supplies the loading, empty and error views of the vision-search status overlay.
 */
public interface IStatusViewProvider {
    StatusViewFactory getStatusViewFactory();

    interface StatusViewFactory {
        View createLoadingView(Context context);

        View createErrorView(Context context);

        View createEmptyView(Context context);
    }
}
