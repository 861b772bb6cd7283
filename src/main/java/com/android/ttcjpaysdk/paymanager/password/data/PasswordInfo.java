/*
 * Plain holder of password-page texts, plus a status and a URL, all public strings.
 */
package com.android.ttcjpaysdk.paymanager.password.data;

/**
 * 密码页信息
 */
public final class PasswordInfo {
    public String title; //标题
    public String description; //描述
    public String subtitle; //子标题
    public String status;
    public String url;
}
