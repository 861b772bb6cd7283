/*
 * Plain holder for DeepLinkApi.init: application, host abilities, App Link callback, URI filter
 * and auto-check flag.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;

/**
 * DeepLinkApi.init 的参数
 */
public final class DeepLinkInitParams {
  public Application application;
  public AppInfo dependAbility;
  public DeepLinkCallback appLinkHostProvider;
  public UriFilter uriFilter;
  /** 回到前台时自动检查剪切板 / 延迟深链 */
  public boolean autoCheck;
}
