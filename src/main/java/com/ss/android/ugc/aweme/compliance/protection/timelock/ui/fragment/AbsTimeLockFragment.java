/*
 * Base screen for entering a four-character time-lock code. onViewCreated finds the code field and
 * the two buttons, focuses the field so the keyboard appears, and attaches click and text
 * listeners. Each button listener reads the field and checks it with isValidInput, then shows a
 * negative toast or passes the text to the subclass's onPasswordSubmit. The text watcher dims both
 * buttons until the field holds exactly four characters. Showing the keyboard runs as a chain: a
 * posted focus request, a focus listener, then a delayed runnable; hideKeyboard closes it again
 * for a given view.
 */
package com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.ies.dmt.ui.toast.DmtToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.base.fragment.AmeBaseFragment;
import com.ss.android.ugc.aweme.compliance.protection.widgets.CheckButton;

/**
 * Subclasses implement onPasswordSubmit, and the shown listeners call it only with text that has
 * passed isValidInput.
 */
public abstract class AbsTimeLockFragment extends AmeBaseFragment {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * These views are found in onViewCreated and stay null until then, so the listeners and
     * watcher depend on that call having run.
     */
    protected EditText editText;
    protected CheckButton checkButton;
    protected Button confirmButton;

    public final void hideKeyboard(View view) {
        // When a patch redirect handles this call, isSupported is true and the rest of the body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{
                    view
                }, this, patchRedirect, false, 79495).isSupported) {
            return;
        }
        // Without an attached activity there is no input-method service to ask, so the call does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The input-method lookup can itself be redirected by a patch.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
            activity, "input_method"
        }, null, HideKeyboardRedirect.patchRedirect, true, 79494);
        Object service;
        if (result.isSupported) {
            service = result.result;
        } else {
            service = activity.getSystemService("input_method");
        }
        InputMethodManager inputmethodmanager = (InputMethodManager) service;
        // Flag value 0 sets neither hide flag, so the keyboard closes even if it was opened
        // explicitly; the view's window token picks the window.
        inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public int getLayoutId() {
        return 2131569306;
    }

    /**
     * Accepts exactly four characters of any kind: "1234" and "ab!d" pass, while "123" and "12345"
     * fail. Null or "" fail in TextUtils.isEmpty before length is read.
     */
    public final boolean isValidInput(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
            s
        }, this, patchRedirect, false, 79496);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return !TextUtils.isEmpty(s) && s.length() == 4;
        }
    }

    public abstract void onPasswordSubmit(String s);

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{
                    view, bundle
                }, this, patchRedirect, false, 79498).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
        // The field must be assigned before the focus setup below, which works on it.
        editText = (EditText) view.findViewById(2131167810);
        View inputView = editText;
        // Focus the input and show the keyboard once it gains focus.
        if (!PatchProxy.proxy(new Object[]{
            inputView
        }, this, patchRedirect, false, 79497).isSupported) {
            // The listener is installed before the focus request is posted, so the focus gain that
            // request causes already triggers the keyboard.
            inputView.setOnFocusChangeListener(new ShowKeyboardOnFocusListener(this, inputView, inputView.getOnFocusChangeListener()));
            // Posting puts requestFocus on the view's message queue, so it runs after
            // onViewCreated returns rather than during it.
            inputView.post(new RequestFocusRunnable(this, inputView));
        }
        checkButton = (CheckButton) view.findViewById(2131166329);
        confirmButton = (Button) view.findViewById(2131171745);
        // Only the check button shows, although both get submit handlers.
        confirmButton.setVisibility(View.GONE);
        checkButton.setVisibility(View.VISIBLE);
        checkButton.setOnClickListener(new CheckButtonClickListener());
        confirmButton.setOnClickListener(new ConfirmButtonClickListener());
        // The watcher only changes opacity and blocks nothing, so validation still happens on
        // click.
        editText.addTextChangedListener(new PasswordTextWatcher());
    }

    /**
     * Attached to the hidden confirm button, with the same steps as the check listener: read the
     * text, validate it, then toast or submit.
     */
    private class ConfirmButtonClickListener implements android.view.View.OnClickListener {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{
                        view
                    }, this, patchRedirect, false, 79488).isSupported) {
                return;
            }
            // The click goes to ClickAgent before validation, so invalid attempts are passed on
            // too.
            ClickAgent.onClick(view);
            String s = ((Object) editText.getText()).toString();
            // Invalid text shows the negative toast and stops here, so onPasswordSubmit sees only
            // four-character input.
            if (!isValidInput(s)) {
                DmtToast.makeNegativeToast(getContext(), getLayoutId()).show();
                return;
            } else {
                onPasswordSubmit(s);
                return;
            }
        }

        ConfirmButtonClickListener() {
        }
    }


    /**
     * Handler for the visible check button; it reads the field's current text at click time, not a
     * stored copy.
     */
    private class CheckButtonClickListener implements android.view.View.OnClickListener {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{
                        view
                    }, this, patchRedirect, false, 79487).isSupported) {
                return;
            }
            ClickAgent.onClick(view);
            String s = ((Object) editText.getText()).toString();
            if (!isValidInput(s)) {
                DmtToast.makeNegativeToast(getContext(), getLayoutId()).show();
                return;
            } else {
                onPasswordSubmit(s);
                return;
            }
        }

        CheckButtonClickListener() {
        }
    }


    private class PasswordTextWatcher implements TextWatcher {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void afterTextChanged(Editable editable) {
            if (PatchProxy.proxy(new Object[]{
                        editable
                    }, this, patchRedirect, false, 79489).isSupported) {
                return;
            }
            // For example, typing a fourth character sets both buttons to opacity 1.0; deleting
            // one, or typing a fifth, drops them back to 0.5.
            if (editable.length() == 4) {
                checkButton.setAlpha(1.0F);
                confirmButton.setAlpha(1.0F);
                return;
            } else {
                checkButton.setAlpha(0.5F);
                confirmButton.setAlpha(0.5F);
                return;
            }
        }

        /**
         * Only afterTextChanged is used; TextWatcher requires these two callbacks, so they are
         * left empty.
         */
        @Override
        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        @Override
        public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        PasswordTextWatcher() {
        }
    }

    /**
     * Focus listener of the code field: when the field gains focus the keyboard is shown a moment
     * later (ShowKeyboardRunnable); the listener the field had before is still told.
     */
    static final class ShowKeyboardOnFocusListener implements View.OnFocusChangeListener {
        /**
         * Read later by ShowKeyboardRunnable: the fragment for the lifecycle checks, and inputView
         * as the target of showSoftInput.
         */
        final AbsTimeLockFragment fragment;
        final View inputView;
        /**
         * Null when the field had no listener before; onFocusChange checks for that before
         * forwarding.
         */
        private final View.OnFocusChangeListener previous;

        ShowKeyboardOnFocusListener(AbsTimeLockFragment fragment, View view, View.OnFocusChangeListener previous) {
            this.fragment = fragment;
            this.inputView = view;
            this.previous = previous;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // Only a focus gain schedules the keyboard, 100 ms later; losing focus posts
                // nothing.
                view.postDelayed(new ShowKeyboardRunnable(this), 100);
            }
            // Forwarded after scheduling, so the earlier listener still sees both gains and
            // losses.
            if (previous != null) {
                previous.onFocusChange(view, hasFocus);
            }
        }
    }

    static final class ShowKeyboardRunnable implements Runnable {

        public static ChangeQuickRedirect patchRedirect;
        final ShowKeyboardOnFocusListener focusListener;

        ShowKeyboardRunnable(ShowKeyboardOnFocusListener listener) {
            focusListener = listener;
        }

        @Override
        public final void run()
        {
            if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 79491).isSupported) {
                return;
            }
            // This runs 100 ms after focus, when the fragment may have lost its activity or its
            // view; if either check fails, no keyboard is shown.
            if(focusListener.fragment.getActivity() != null) {
                if(!focusListener.fragment.isViewValid())
                    return;
                FragmentActivity activity = focusListener.fragment.getActivity();
                PatchProxyResult result = PatchProxy.proxy(new Object[]{
                    activity, "input_method"
                }, null, ShowKeyboardRedirect.patchRedirect, true, 79490);
                Object service;
                if(result.isSupported)
                    service = result.result;
                else
                    service = activity.getSystemService("input_method");
                ((InputMethodManager) service).showSoftInput(focusListener.inputView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    // Holds the patch redirect for the input-method lookup when showing the keyboard.
    static final class ShowKeyboardRedirect {

        public static ChangeQuickRedirect patchRedirect;
    }

    /**
     * Posted from onViewCreated; giving the field focus here is what fires
     * ShowKeyboardOnFocusListener.
     */
    static final class RequestFocusRunnable implements Runnable {

        public static ChangeQuickRedirect patchRedirect;
        final View view;
        final AbsTimeLockFragment fragment;

        RequestFocusRunnable(AbsTimeLockFragment fragment, View view) {
            this.fragment = fragment;
            this.view = view;
        }

        @Override
        public final void run()
        {
            // If a patch handles this, focus is not requested, and this path never raises the
            // keyboard.
            if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 79493).isSupported)
                return;
            else
                view.requestFocus();
        }
    }

    // Holds the patch redirect for the input-method lookup when hiding the keyboard.
    static final class HideKeyboardRedirect {

        public static ChangeQuickRedirect patchRedirect;
    }
}
