/*
 * Holds the pass params' ext object text and redirect URL as two strings.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * pass_params.ext of user_info.
 */
public final class ExtInfo implements Serializable {
    public String passParamsExtObjStr;
    public String redirectUrl;
}
