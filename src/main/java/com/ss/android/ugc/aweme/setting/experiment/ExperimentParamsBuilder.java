/*
 * Builds a new mutable map on each call, holding the SDK level as a decimal string and the
 * platform fixed to android.
 */
package com.ss.android.ugc.aweme.setting.experiment;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 实验分流参数
 */
public final class ExperimentParamsBuilder {

    public Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_platform", "android");
        return params;
    }
}
