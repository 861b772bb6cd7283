/*
 * Loading overlay that starts hidden; show and hide toggle its visibility and keep the public
 * loading flag in step so callers can check the state without querying the view.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;

import com.android.ttcjpaysdk.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class TTCJPayLoadingView extends FrameLayout{

    private View loadingView;

    /**
     * Set only by show and hide; writing it directly does not change what is displayed.
     */
    public boolean loading;

    public TTCJPayLoadingView(Context context) {
        this(context, null);
    }

    public TTCJPayLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTCJPayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_view_loading, this);
        loadingView = rootView.findViewById(R.id.cj_pay_loading_view_loading);
        loadingView.setVisibility(GONE);
        // An empty click listener makes the overlay clickable, so while it is visible it consumes
        // taps that would otherwise reach views underneath.
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    public final void show(){
        loading = true;
        if(loadingView != null){
            loadingView.setVisibility(VISIBLE);
        }
    }

    public final void hide(){
        loading = false;
        if(loadingView != null){
            loadingView.setVisibility(GONE);
        }
    }

}
