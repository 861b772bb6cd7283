/*
 * Base for cashier fragments built on androidx. onCreateView inflates getLayoutId(), finds the
 * shared title, content and back views, wires back to the activity's onBackPressed and then calls
 * initViews. onViewCreated then runs initArguments, initData and setupListeners in that order. The
 * argument helpers read the host activity's intent extras, falling back to the query parameters of
 * its data URI. A connectivity receiver created in the constructor forwards network changes to
 * onNetworkChanged once registered, and getMainHandler lazily supplies one main-thread handler.
 */
package com.android.ttcjpaysdk.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.io.Serializable;

public abstract class TTCJPayV4BaseFragment extends Fragment {

    /**
     * volatile so that the double-checked creation in getMainHandler makes a fully built Handler
     * visible to every thread.
     */
    private volatile Handler mainHandler;
    public Context activityContext;
    protected TextView titleView;
    protected View contentView;
    protected ImageView backButton;
    private BroadcastReceiver connectivityReceiver;

    public TTCJPayV4BaseFragment() {
        // Created once per fragment but it only receives events after
        // registerConnectivityReceiver. It passes true or false from isNetworkAvailable on the
        // fragment's context.
        this.connectivityReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                     if (DisplayUtils.isNetworkAvailable(TTCJPayV4BaseFragment.this.getContext())) {
                        onNetworkChanged(true);
                    } else {
                        onNetworkChanged(false);
                    }
                }
            }
        };
    }

    /**
     * Intent extras win over the data URI, and a missing key or null value yields "". For example,
     * with no extra and a data URI whose query is id=7, key "id" gives "7". The fragment must be
     * attached, because getActivity() is dereferenced.
     */
    protected final Serializable getSerializableArg(String key) {
        Serializable s = "";
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra(key)) {
                s = getActivity().getIntent().getSerializableExtra(key);
            } else if (getActivity().getIntent().getData() != null) {
                s = getActivity().getIntent().getData().getQueryParameter(key);
            }
        }
        if (s == null) {
            s = "";
        }

        return s;
    }

    /**
     * Extras are checked first, then the URI. getBooleanQueryParameter gives false for "false" or
     * "0" in any case, true for other values, and defValue when the key is absent. Any exception
     * also falls back to defValue.
     */
    protected final Boolean getBooleanArg(String key, Boolean defValue) {
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra(key)) {
                return getActivity().getIntent().getBooleanExtra(key, defValue);
            } else if (getActivity().getIntent().getData() != null) {
                Boolean b = defValue;
                try {
                    b = getActivity().getIntent().getData().getBooleanQueryParameter(key, defValue);
                } catch (Exception ex) {

                }
               return b;
            }
        }

        return defValue;
    }

    /**
     * Same lookup order as getSerializableArg but typed as String; absent or null values become
     * "".
     */
    protected final String getStringArg(String key) {
        String s = "";
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra(key)) {
                s = getActivity().getIntent().getStringExtra(key);
            } else if (getActivity().getIntent().getData() != null) {
                s = getActivity().getIntent().getData().getQueryParameter(key);
            }
        }
        if (s == null) {
            s = "";
        }

        return s;
    }

    /**
     * Registers on the activity only while attached. Pair it with
     * unregisterConnectivityReceiver, which swallows the exception thrown when the receiver was
     * never registered.
     */
    protected final void registerConnectivityReceiver() {
        if (this.isAdded() && this.getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            this.getActivity().registerReceiver((BroadcastReceiver) this.connectivityReceiver, (IntentFilter) intentFilter);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to the receiver's true or false.
     */
    protected void onNetworkChanged(boolean isNetworkConnected) {
    }

    /**
     * Does nothing when the fragment is detached, and swallows the exception thrown for a receiver
     * that was never registered or was already removed.
     */
    protected final void unregisterConnectivityReceiver() {
        if (this.isAdded() && this.getActivity() != null) {
            try {
                this.getActivity().unregisterReceiver((BroadcastReceiver) this.connectivityReceiver);
            } catch (Exception exception) {
            }

        }
    }

    /**
     * Double-checked locking on this: the first caller creates the handler and later calls return
     * the same one.
     */
    protected final Handler getMainHandler() {
        if (this.mainHandler == null) {
            synchronized (this) {
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return this.mainHandler;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void setupListeners(View view);

    protected abstract void initArguments();

    protected abstract void initData(View view, Bundle bundle);

    /**
     * Every layout must contain tt_cj_pay_back_iv, because its listener is set without a null
     * check; the title and content views may be missing and stay null. activityContext is only set
     * here, so it is null before the view exists.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.activityContext = this.getActivity();
        View view = inflater.inflate(this.getLayoutId(), container, false);
        this.titleView = (TextView) view.findViewById(R.id.tt_cj_pay_title);
        this.contentView = view.findViewById(R.id.tt_cj_pay_content_view);
        this.backButton = (ImageView) view.findViewById(R.id.tt_cj_pay_back_iv);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TTCJPayV4BaseFragment.this.getActivity() != null) {
                    TTCJPayV4BaseFragment.this.getActivity().onBackPressed();
                }
            }
        });
        this.initViews(view);
        return view;
    }

    /**
     * initArguments runs before initData so that data setup can use the arguments, and listeners
     * are attached last, once the data is in place.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initArguments();
        this.initData(view, savedInstanceState);
        this.setupListeners(view);
    }

    /**
     * Applies the SDK's transition after each start. getContext() must be an Activity, or the cast
     * throws.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        PayCommonUtils.applyActivityTransition((Activity) this.getContext());
    }

}
