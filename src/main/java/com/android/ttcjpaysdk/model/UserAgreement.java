package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * One user agreement: title and page.
 */
public final class UserAgreement implements Serializable {
    public String content_url;
    public boolean default_choose;
    public String title;
}
