/*
 * Gson model whose four coefficients come from the JSON keys param_a to param_d and are exposed
 * only through getters. Any key missing from the JSON leaves its field at 0.0.
 */
package com.ss.android.ugc.aweme.video.bitrate.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 码率估算参数：以预测网速（kbps）为自变量的三次多项式系数
 */
public class BitrateBean {
    /**
     * param_a, param_b, param_c and param_d map in order to the cubic, quadratic, linear and
     * constant terms.
     */
    @SerializedName("param_a")
    double cubic;
    @SerializedName("param_b")
    double quadratic;
    @SerializedName("param_c")
    double linear;
    @SerializedName("param_d")
    double constant;

    public double cubicCoefficient() {
        return cubic;
    }

    public double quadraticCoefficient() {
        return quadratic;
    }

    public double linearCoefficient() {
        return linear;
    }

    public double constantTerm() {
        return constant;
    }
}
