/*
 * Shows the code fragment as the activity's whole content. It is added only when
 * savedInstanceState is null, because after recreation the FragmentManager restores it and a
 * second add would stack a duplicate; commitNow attaches it before onCreate returns.
 */
package com.ss.android.ugc.aweme.compliance.protection.timelock.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment.TimeLockCodeFragment;

/**
 * Asks for the 4-character parental time-lock code; the result carries it as
 * TimeLockCodeFragment.EXTRA_CODE.
 */
public class TimeLockActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TimeLockCodeFragment())
                    .commitNow();
        }
    }
}
