/*
 * Shows a network-error placeholder and forwards refresh requests to a registered
 * OnRefreshListener. The constructor picks the content once: the SDK's own layout when no status
 * callback is set on CashierManager or the context is not a BaseActivity, otherwise the callback's
 * dark view under an enabled dark theme or its normal view, each falling back to the built-in
 * layout when it returns null. A refresh is requested both by the built-in retry button and by a
 * CouponRefreshEvent on EventBus2, whose listener is registered while the window has focus.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.storage.CashierStatusCallback;
import com.android.ttcjpaysdk.event.Event2;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.event.EventListener;
import com.android.ttcjpaysdk.events.CouponRefreshEvent;
import com.android.ttcjpaysdk.theme.ThemeManager;
import com.android.ttcjpaysdk.R;

public class TTCJPayNetworkErrorView extends FrameLayout {

    private CashierStatusCallback viewProvider;

    private TextView retryView;
    public OnRefreshListener refreshListener;

    public TTCJPayNetworkErrorView(Context context) {
        this(context, null);
    }

    public TTCJPayNetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTCJPayNetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewProvider = CashierManager.getInstance().statusListener;

        // The callback is read once here; setting one later does not change an existing view.
        if (viewProvider == null) {
            addDefaultView(context);
        } else if (!(context instanceof BaseActivity)) {
            addDefaultView(context);
        } else {
            final BaseActivity activity = (BaseActivity)context;
            // The dark view is used only when theming is on for this activity, a theme config
            // exists and its type is exactly "dark"; every other case goes to the callback's
            // normal view.
            if (activity.themeEnabled) {
                final ThemeManager.ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
                if (themeConfig != null) {
                    if ("dark".equals(themeConfig.themeType)) {
                        View view = viewProvider.getDarkNetworkErrorView(context);
                        if (view != null) {
                            addView(view);
                        } else {
                            addDefaultView(context);
                        }
                    } else {
                        addProvidedView(context);
                    }
                } else {
                    addProvidedView(context);
                }
            } else {
                addProvidedView(context);
            }
        }
    }

    private void addProvidedView(Context context) {
        View view = viewProvider.getNetworkErrorView(context);
        if (view != null) {
            addView(view);
        } else {
            addDefaultView(context);
        }
    }

    private void addDefaultView(Context context) {
        // Inflated without a parent, so layout params on the layout's root are not applied and
        // addView gives it the FrameLayout defaults.
        View rootView = LayoutInflater.from(context).inflate(R.layout.tt_cj_pay_view_network_error, null);
        addView(rootView);
        retryView = rootView.findViewById(R.id.cj_pay_network_error_retry);

        // Only the built-in layout gets this handler; views from the callback have no retry wiring
        // here and are refreshed only through the event listener.
        retryView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Subscribes only while the window is focused, so refresh events that arrive while another
        // window is in front are not delivered.
        if( hasWindowFocus ) {
            EventBus2.INSTANCE.register(networkListener);
        } else {
            EventBus2.INSTANCE.unregister(networkListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach covers a view that leaves the window while still focused, when
        // no focus-loss call comes.
        EventBus2.INSTANCE.unregister(networkListener);
        super.onDetachedFromWindow();
    }

    private EventListener networkListener = new EventListener() {
        @Override
        public Class<Event2>[] getEventTypes() {
            return new Class[]{CouponRefreshEvent.class};
        }

        @Override
        public void onEvent(Event2 event) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    };

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Same as assigning refreshListener directly; passing null makes both retry clicks and refresh
     * events do nothing.
     */
    public void setOnRefreshBenClickListener(OnRefreshListener onRefreshBenClickListener) {
        this.refreshListener = onRefreshBenClickListener;
    }

}
