/*
 * Plain holder for four display strings; it has no logic, and every field starts null.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * discount_info.display_config texts.
 */
public final class DiscountConfig implements Serializable {
    public String couponBlackText;
    public String discountBlackText;
    public String discountRedText;
    public String tipText;
}
