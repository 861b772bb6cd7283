package com.ss.caijing.android.ttcjpaydirectpay.core;

import android.content.Context;

import com.ss.caijing.android.ttcjpaydirectpay.params.PayParams;

/**
 * Set-up of the direct pay SDK: the app context, the current pay parameters and the environment.
 */
public final class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public Context context;
    public PayParams payParams;
    /* X-TT-ENV header, empty for none */
    public String ttEnv;
    public boolean isTestEnv;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return instance;
    }
}
