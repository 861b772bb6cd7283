package com.android.ttcjpaysdk.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.service.TTCJPayFingerprintIService;
import com.android.ttcjpaysdk.web.H5IntentLauncherOverloads;

/**
 * Fingerprint pay, loaded by ServiceManager2 by name. The wallet settings open the password page
 * (TTCJPayInputPasswordActivity); its result goes to the switch callback given here.
 */
public class TTCJPayFingerprintService implements TTCJPayFingerprintIService {
    private SwitchCallback switchCallback;

    @Override
    public boolean isSupportFingerprint(Context context) {
        return FingerprintHelper.isFingerprintSupported(context);
    }

    @Override
    public SwitchCallback getSwitchCallback() {
        return switchCallback;
    }

    /**
     * Turns fingerprint pay on: the user types the pay password, then scans a finger.
     */
    public void openFingerprintSetting(Activity activity, SwitchCallback callback) {
        this.switchCallback = callback;
        H5IntentLauncherOverloads.startActivity(activity, new Intent(activity, TTCJPayInputPasswordActivity.class));
    }

    @Override
    public void release() {
        // without the host's context no scan can have started
        if (CashierManager.getInstance().getContext() != null) {
            FingerprintHelper.getInstance().cancelAuthentication();
        }
    }
}
