/*
 * Serializable redirect result holding a target URL, a union-pass flag and an extension object
 * that starts non-null.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

public final class RedirectInfo implements Serializable {
    /* 扩展信息 */
    public ExtInfo ext = new ExtInfo();
    /* 重定向链接 */
    public String redirect_url;
    /* 是否需要 union pass */
    public boolean is_need_union_pass;
}
