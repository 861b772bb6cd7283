/*
 * Four merchant fields as the parser fills them; extUidType is numeric and the rest are strings.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * merchant_info of a response.
 */
public final class MerchantInfo implements Serializable {
    public String appId;
    public int extUidType;
    public String merchantId;
    public String merchantName;
}
