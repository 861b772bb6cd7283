/*
 * Stacks a spinner and an error text in one frame and shows one at a time. It starts with the
 * spinner visible and the error hidden. A tap on the error text reaches the retry listener only
 * while the text is clickable.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.R;

/**
 * A page's loading state: a spinner while loading, or an error text that retries on a tap.
 */
public class ECLoadingStateView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView errorView;

    public ECLoadingStateView(Context context) {
        this(context, null);
    }

    public ECLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText(R.string.ttlc_loading_error_retry);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /** The error text; retryable: a tap on it retries. */
    public void showError(boolean retryable) {
        progressBar.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        // setOnClickListener makes a view clickable again, so calling setRetryClickListener after
        // showError(false) turns retry back on. Set the listener first.
        errorView.setClickable(retryable);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    /** Height of the page the state stands in for. */
    public void setContentHeight(int height) {
        // Zero or a negative height is ignored, and the minimum height is only ever raised or
        // replaced, never cleared.
        if (height > 0) {
            setMinimumHeight(height);
        }
    }

    public boolean isShowingError() {
        // Reports the error text's visibility, so it turns false again as soon as showLoading
        // runs.
        return errorView.getVisibility() == VISIBLE;
    }
}
