/*
 * Inflates the code layout and, once a code is submitted, hands it back to the calling activity as
 * an OK result and closes that activity.
 */
package com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.ugc.aweme.R;

/**
 * The time-lock code screen: hands an accepted code back to the activity that asked for it.
 */
public class TimeLockCodeFragment extends AbsTimeLockFragment {
    public static final String EXTRA_CODE = "time_lock_code";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.time_lock_code, container, false);
    }

    @Override
    public void onPasswordSubmit(String s) {
        // A detached fragment has no activity; the submission is then dropped and no result is
        // set.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        hideKeyboard(editText);
        // The string goes back as submitted; setResult has to come before finish for the caller's
        // onActivityResult to receive it.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_CODE, s));
        activity.finish();
    }
}
