package com.android.ttcjpaysdk.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pay pages that an Activity adds with getFragmentManager(). onCreateView inflates
 * getLayoutId(), then calls readArguments, initViews, showContent, initData and bindListeners in
 * that order. The page's
 * parameters are the host Activity's intent extras.
 */
public abstract class BaseFragment2 extends Fragment {
    /* the host Activity, set when the view is created */
    public Context context;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initData(View view, Bundle savedInstanceState);

    public void bindListeners(View view) {
    }

    /**
     * Reads the page's start parameters, before any view is bound.
     */
    public void readArguments() {
    }

    /**
     * Shows the page's content once its views are bound (before initData and bindListeners).
     */
    public void showContent() {
    }

    /**
     * Shows or hides the page's content (the host calls it with visible false before it closes).
     */
    public abstract void setProgressVisible(boolean animate, boolean visible);

    public void setLoading(boolean loading) {
    }

    public boolean isLoading() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        readArguments();
        initViews(view);
        showContent();
        initData(view, savedInstanceState);
        bindListeners(view);
        return view;
    }

    private Intent hostIntent() {
        return getActivity() != null ? getActivity().getIntent() : null;
    }

    public String getStringParam(String key) {
        Intent intent = hostIntent();
        return intent != null ? intent.getStringExtra(key) : null;
    }

    public java.io.Serializable getIntentSerializable(String key) {
        Intent intent = hostIntent();
        return intent != null ? intent.getSerializableExtra(key) : null;
    }

    public int getIntParam(String key, int defValue) {
        Intent intent = hostIntent();
        return intent != null ? intent.getIntExtra(key, defValue) : defValue;
    }

    public long getLongParam(String key, long defValue) {
        Intent intent = hostIntent();
        return intent != null ? intent.getLongExtra(key, defValue) : defValue;
    }

    public boolean getBooleanParam(String key, boolean defValue) {
        Intent intent = hostIntent();
        return intent != null ? intent.getBooleanExtra(key, defValue) : defValue;
    }

    /**
     * A start from a context that is not an Activity needs its own task.
     */
    public static void addNewTaskFlagIfNeeded(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
