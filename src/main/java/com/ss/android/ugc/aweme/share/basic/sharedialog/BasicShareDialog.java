package com.ss.android.ugc.aweme.share.basic.sharedialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the share dialogs: a full-window dialog on the subclass's theme and layout, whose views
 * ButterKnife binds (an outside-touch area and an optional back button included).
 */
public abstract class BasicShareDialog<T extends Activity> extends Dialog {
    protected final T context;
    private Unbinder unbinder;

    public BasicShareDialog(T activity) {
        super(activity);
        this.context = activity;
    }

    public abstract int getLayoutId();

    public abstract int getThemeResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(getThemeResId());
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setupContent();
    }

    public void setupContent() {
    }

    public void onTouchOutside() {
        dismiss();
    }

    public void onBackClick() {
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
