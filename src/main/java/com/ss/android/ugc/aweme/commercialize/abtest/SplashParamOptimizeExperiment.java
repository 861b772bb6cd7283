/*
 * Declares the two boolean groups of the experiment keyed splash_param_optimize_enabled, with the
 * disabled group as the default.
 */
package com.ss.android.ugc.aweme.commercialize.abtest;

import com.bytedance.ies.abmock.annotations.ABKey;
import com.bytedance.ies.abmock.annotations.Group;

/**
 * 开屏广告请求参数优化（key splash_param_optimize_enabled）
 */
@ABKey("splash_param_optimize_enabled")
public final class SplashParamOptimizeExperiment {
    @Group(isDefault = true)
    public static final boolean DISABLED = false;
    @Group
    public static final boolean ENABLED = true;
}
