/*
 * Static entry point that records how the app was opened and reports it. init must run first: it
 * stores the host's dependencies, creates the main-thread handler, wires front and back events,
 * and flushes the uris queued before init. Incoming intents go through parseIntent, which passes
 * zlink-tagged uris straight to handleUri and routes http/https links by host to the host
 * callback. setCallUri records one uri per foreground session as the current uri, reports a
 * zlink_activation_events event and can clear matching clipboard items. The uri type and current
 * uri are shared static state, reset to ILLEGAL and null each time the app goes to the background.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings;
import com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettingsProvider;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@SuppressWarnings("PMD.ClassNamingConventions")
public final class DeepLinkApi {

  // 日志 TAG
  static final String TAG = "DeepLinkApi";

  // 切换前后台的控制变量
  public static AtomicBoolean inForeground = new AtomicBoolean(false);

  // 复制剪切板变量
  public static AtomicBoolean pendingAutoCheck = new AtomicBoolean(false);

  // 宿主应用
  public static Application application;

  /**
   * Main-looper handler created in init; it is null before that, so delayed posts through
   * getMainHandler need init to have run.
   */
  public static Handler mainHandler;

  // 宿主自己传入的callback
  private static DeepLinkCallback appLinkHostProvider;

  /**
   * Optional filter used by matchesFilter; when it is null, every url is reported as not matching.
   */
  private static UriFilter uriFilter;

  // 宿主依赖的能力
  private static AppInfo dependAbility;

  private static AtomicBoolean initialized = new AtomicBoolean(false);

  /**
   * String of the current activation uri; setCallUri sets it, onBack clears it, and EventData
   * reads it.
   */
  static String currentUri;

  /**
   * ILLEGAL means no activation has been recorded in this foreground session; setCallUri records a
   * new one only while it is ILLEGAL.
   */
  private static DeepLinkSource uriType = DeepLinkSource.ILLEGAL;

  /**
   * Throws instead of returning null, so callers that check the result for null never see null.
   */
  public static AppInfo getDependAbility() {
    if (dependAbility != null) {
      return dependAbility;
    }
    throw new IllegalStateException("DeepLinkDependAbility has not init");
  }

  /**
   * zlink分享出来的链接
   */
  public static void handleClipData(ClipData clipData) {
    // Ignored before init. Otherwise every text item is dispatched, and a clip with no text leads
    // to an async fetch through processLinks.
    if (!isInitialized()) {
      return;
    }
    List<String> texts = ClipboardHelper.extractClipTexts(clipData);
    ClipboardHelper.getInstance().processLinks(texts);
  }

  /**
   * activity 中 intent 的回调，针对跳转的info立即发送事件
   */
  public static void handleIntent(Intent intent) {
    if (!isInitialized()) {
      return;
    }
    if (intent == null) {
      return;
    }
    parseIntent(intent);
  }

  /**
   * 设置调起的 Uri，未初始化时先缓存
   */
  public static void handleUri(Uri uri, boolean forceSendEvent) {
    // Before init, the uri is queued in deferredCallbacks (created on first use) instead of being
    // reported.
    if (isInitialized()) {
      setCallUri(uri, forceSendEvent, null);
    } else {
      DeferredCallback callback = new DeferredCallback(uri, forceSendEvent, null);
      if (ZlinkClickMatcher.deferredCallbacks == null) {
        ZlinkClickMatcher.deferredCallbacks = new CopyOnWriteArrayList<>();
      }
      ZlinkClickMatcher.deferredCallbacks.add(callback);
    }
  }

  /**
   * A null uri or callback does nothing; otherwise the uri string, the configured request timeout
   * and the callback go to an AppLinkResolver run on the TaskExecutor.
   */
  public static void resolveAppLink(Uri uri, final DeepLinkCallback callback) {
    if (uri == null) {
      return;
    }

    if (callback == null) {
      return;
    }

    final String uriString = uri.toString();
    int timeOut = DeepLinkSettingsProvider.getSettings(DeepLinkSettings.class)
        .getRequestTimeout();
    TaskExecutor taskExecutor = ServiceLocator.get(TaskExecutor.class);
    taskExecutor.execute(new AppLinkResolver(uriString, timeOut, callback));
  }

  public static DeepLinkCallback getAppLinkHostProvider() {
    return appLinkHostProvider;
  }

  /**
   * 外部调用接口，从clipboard里取token，如果匹配上则清空clipboard
   */
  public static void checkTokenAndClearClipboard(final ClipData clipData) {
    if (!isInitialized()) {
      return;
    }
    // Once a token has been uploaded, later calls do nothing.
    if (WebDeepLinkHandler.uploadedOnce.get()) {
      return;
    }
    TaskExecutor taskExecutor = ServiceLocator.get(TaskExecutor.class);
    taskExecutor.execute(new Runnable() {
      @SuppressWarnings("PMD.AvoidRethrowingException")
      @Override
      public void run() {
        // Any failure inside the background task is swallowed.
        try {
          final ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
          List<String> texts = ClipboardHelper.extractClipTexts(clipData);
          if (texts.isEmpty()) {
            DeepLinkLogger.log(TAG, "checkTokenAndClearClipboard text is empty");
            return;
          }
          boolean match = false;
          // Each text is tried, and every one the token handler accepts is removed from the
          // clipboard, so several matching items are all cleared.
          for (String clipText : texts) {
            DeepLinkHandler webHandler = clipboardHelper.handlers.get("token");
            if (webHandler.handle(clipboardHelper.application, clipText)) {
              match = true;
              clipboardHelper.removeMatchingClip(clipText);
            }
          }
          if (!match) {
            DeepLinkLogger.log(TAG, "checkTokenAndClearClipboard token not match");
          }
        } catch (Throwable throwable) {
          // ignore
        }
      }
    });
  }

  /**
   * 处理Intent的入口，所有具备zlink的链接需要从这里发送
   */
  static void parseIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    Uri data = intent.getData();
    if (data == null) {
      return;
    }
    try {
      // A zlink parameter marks the link itself as the activation and records the click; a scheme
      // parameter only records the click. Both kinds still go on to routeUri.
      String zlink = data.getQueryParameter("zlink");
      // 有zlink为具备zlink特征的链接
      if (!TextUtils.isEmpty(zlink)) {
        // 直接回传
        handleUri(data, true);
        ZlinkClickMatcher.addClickUri(data);
      }
      String scheme = data.getQueryParameter("scheme");
      if (!TextUtils.isEmpty(scheme)) {
        ZlinkClickMatcher.addClickUri(data);
      }
      // routeUri returns early unless a host callback is set and the uri is http or https.
      routeUri(data, true, getAppLinkHostProvider());
    } catch (Throwable throwable) {
      //ignore
    }
  }

  /**
   * Decides whether an http(s) uri belongs to the app. Hosts come from settings, or from the host
   * callback when settings have none, and are compared ignoring case. On a match the uri is
   * recorded through handleUri; then a scheme query parameter is passed to the callback directly,
   * or else the link is resolved remotely.
   */
  private static void routeUri(Uri uri, boolean send, DeepLinkCallback provider) {
    if (uri == null) {
      return;
    }
    if (provider == null) {
      return;
    }
    // Case is ignored, so an HTTPS scheme passes too.
    boolean httpScheme = (uri != null && !TextUtils.isEmpty(uri.getScheme())
        && ("http".equalsIgnoreCase(uri.getScheme()) || "https"
        .equalsIgnoreCase(uri.getScheme())));
    if (!httpScheme) {
      return;
    }
    String host = uri.getHost();
    if (TextUtils.isEmpty(host)) {
      return;
    }
    // 此时为拿不到配置的情况：先缓存，拿到Host的时候，判定是否消费
    if (!DeepLinkSettingsProvider.isSettingsUpdating()) {
      ZlinkClickMatcher.addPendingCallback(new DeferredCallback(uri, true, provider));
      return;
    }

    List<String> hostList = DeepLinkSettingsProvider.getSettings(DeepLinkSettings.class)
        .getAppLinkHostList();
    if (hostList == null || hostList.size() <= 0) {
      if (appLinkHostProvider != null) {
        hostList = appLinkHostProvider.getHostList();
      }
    }
    // For example, host A.B matches list entry a.b. The first match ends the method, and a
    // non-empty list with no match does nothing.
    if (hostList != null && hostList.size() > 0) {
      for (String string : hostList) {
        if (host.equalsIgnoreCase(string)) {
          DeepLinkApi.handleUri(uri, true);
          String scheme = null;
          try {
            scheme = uri.getQueryParameter("scheme");
          } catch (Throwable throwable) {
            //ignore;
          }
          if (!TextUtils.isEmpty(scheme)) {
            provider.onSchemeResolved(scheme);
          } else {
            // 去拉起
            resolveAppLink(uri, provider);
          }
          return; // 匹配上了，可以直接回调出去
        }
      }
    } else {
      //没有Host的情况，表示拿不到settings
      ZlinkClickMatcher.addPendingCallback(new DeferredCallback(uri, true, provider));
      return;
    }
  }

  /**
   * Runs at most once. The flag is set before params are checked, so a call that throws still uses
   * it up and later calls are ignored.
   */
  public static void init(DeepLinkInitParams params) {
    if (initialized.compareAndSet(false, true)) {
      if (params == null) {
        throw new IllegalStateException(
            "DeepLinkDependAbility has not been built before the invocation of the init method");
      }
      application = params.application;
      if (application == null) {
        throw new IllegalArgumentException(
            "DeepLinkDependAbility has been built without the call of withApplication(Application application)");
      }
      dependAbility = params.dependAbility;
      // Created before the listener and the lifecycle callbacks that post to it are wired up.
      mainHandler = new Handler(Looper.getMainLooper());
      // 设置全局变量：Host
      appLinkHostProvider = params.appLinkHostProvider;
      uriFilter = params.uriFilter;
      final boolean autoCheck = params.autoCheck;
      AppFrontBackHelper appFrontBackHelper = AppFrontBackHelper.AppFrontBackHelperHolder.instance;
      final Application application = DeepLinkApi.getApplication();
      DeepLinkSettingsProvider.init(application);
      // If this is false, init throws after the initialized flag and application have already been
      // set.
      if (DeepLinkSettingsProvider.isSettingsUpdating()) {
        boolean isDebuggable = getDependAbility() != null;
        if (isDebuggable) {
          StringBuilder sb = new StringBuilder();
          sb.append("update Settings immediately :");
          sb.append(true);
        }

        DeepLinkSettingsProvider.getSettingsClient().a(true);
        // In onFront, with autoCheck on, a pending flag goes straight to the fetch. Otherwise the
        // clipboard is read on the TaskExecutor and its links are processed, and an empty
        // clipboard also leads to a fetch. With autoCheck off, nothing is checked.
        appFrontBackHelper.frontBackListener = new AppFrontBackHelper.FrontBackListener() {
          @Override
          public void onFront() {
            inForeground.compareAndSet(false, true);
            StringBuilder sb = new StringBuilder();
            sb.append("DeepLinkApi onFront, autoCheck=");
            sb.append(autoCheck);
            DeepLinkLogger.log(TAG, sb.toString());

            boolean pending = pendingAutoCheck.get();
            // 如果回来， 则直接net request
            if (autoCheck && pending) {
              DeepLinkFetcher.getInstance().fetchDeepLinkAsync(application);
            }
            if (autoCheck && !pending) {
              final ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
              TaskExecutor taskExecutor = ServiceLocator.get(TaskExecutor.class);
              taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                  try {
                    List<String> texts = clipboardHelper.readClipboardTexts();
                    clipboardHelper.processLinks(texts);
                  } catch (Throwable throwable) {
                    //ignore
                  }
                }
              });
            }
          }

          @Override
          public void onBack() {
            // Resets the per-session state so that setCallUri can record a new activation on the
            // next return to the foreground.
            inForeground.compareAndSet(true, false);
            DeepLinkLogger.log(TAG, "DeepLinApi onBack reset uri type");
            DeepLinkApi.setUriType(DeepLinkSource.ILLEGAL);
            DeepLinkApi.currentUri = null;

            // 切到后台时，清掉队列中等待项的callback
            if (ZlinkClickMatcher.pendingCallbacks != null &&
                ZlinkClickMatcher.pendingCallbacks.size() > 0) {
              // Entries stay queued, but each one's callback is cleared.
              for (DeferredCallback callback : ZlinkClickMatcher.pendingCallbacks) {
                callback.callback = null;
              }
            }
          }
        };
        // Registered only after the listener exists, so the helper's first onFront finds it set.
        application.registerActivityLifecycleCallbacks(
            appFrontBackHelper.lifecycleCallbacks);
        // Flushes the uris that handleUri queued before init.
        ZlinkClickMatcher.flushDeferredCallbacks();

      } else {
        throw new IllegalStateException(
            "SettingsManager must be inited before obtaining the instance of ISettings");
      }
    }
  }

  /**
   * Records only one uri per session. While the type is ILLEGAL, http/https sets APP_LINKS,
   * another scheme with a non-empty zlink parameter sets URI_SCHEME, and any other scheme returns
   * without reporting and without the clipboard step. A uri with an empty scheme is still
   * reported, with type ILLEGAL. Each key in schemeParams is copied into the event as a string.
   */
  public static void setCallUri(Uri uri, boolean forceSendEvent, JSONObject schemeParams) {
    if (uri != null && getUriType() == DeepLinkSource.ILLEGAL) {
      DeepLinkSource type = DeepLinkSource.ILLEGAL;
      String scheme = uri.getScheme();
      if (!TextUtils.isEmpty(scheme)) {
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
          type = DeepLinkSource.APP_LINKS;
          setUriType(DeepLinkSource.APP_LINKS);
        } else if (hasZlinkParam(uri, scheme)) {
          type = DeepLinkSource.URI_SCHEME;
          setUriType(DeepLinkSource.URI_SCHEME);
        } else {
          return;
        }
      }
      StringBuilder sb = new StringBuilder();
      sb.append("DeepLinkApi setCallUri uri=");
      sb.append(uri.toString());
      DeepLinkLogger.log(TAG, sb.toString());
      String uriString = uri.toString();
      setCurrentUri(uriString);

      // buildActivationParams reads DeepLinkApi.currentUri, so setCurrentUri must come first.
      JSONObject jsonObject = EventData.buildActivationParams(type);
      if (schemeParams != null) {
        Iterator iterator = schemeParams.keys();
        try {
          while (iterator.hasNext()) {
            String next = (String) iterator.next();
            jsonObject.put(next, schemeParams.optString(next));
          }
        } catch (Throwable e) {
          DeepLinkLogger.log(TAG, "EventData setSchemeParams error", e);
        }
      }
      EventReporter.reportEvent("zlink_activation_events", jsonObject);
    }

    // One second later the clipboard is read and every text the scheme handler can handle is
    // removed, even when this uri was not recorded because a type was already set.
    if (forceSendEvent) {
      DeepLinkApi.getMainHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // 进行复制剪切版的附加处理
          final ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
          List<String> texts = clipboardHelper.readClipboardTexts();
          if (!texts.isEmpty()) {
            for (String text : texts) {
              DeepLinkHandler clipboardDeepLinkHandler = clipboardHelper.handlers
                  .get("scheme");
              if (clipboardDeepLinkHandler == null) {
                continue;
              }
              if (clipboardDeepLinkHandler.canHandle(text)) {
                clipboardHelper.removeMatchingClip(text);
              }
            }
          }
        }
      }, 1000);
    }
  }

  static void setCurrentUri(String uriString) {
    currentUri = uriString;
  }

  static void setUriType(DeepLinkSource type) {
    uriType = type;
  }

  /**
   * The scheme argument only has to be non-empty; the result depends on the zlink query parameter
   * alone.
   */
  static boolean hasZlinkParam(Uri uri, String scheme) {
    if (uri != null && !TextUtils.isEmpty(scheme)) {
      String zlinkParam = null;
      try {
        zlinkParam = uri.getQueryParameter("zlink");
      } catch (Throwable e) {
        //ignore
      }
      if (!TextUtils.isEmpty(zlinkParam)) {
        return true;
      }
    }
    return false;
  }

  static Application getApplication() {
    if (application != null) {
      return application;
    } else {
      throw new IllegalStateException("Application has not init");
    }
  }

  private static DeepLinkSource getUriType() {
    return uriType;
  }

  public static boolean isInitialized() {
    return initialized.get();
  }

  static Handler getMainHandler() {
    return mainHandler;
  }

  static boolean matchesFilter(String url) {
    if (uriFilter != null) {
      return uriFilter.matches(url, false);
    }
    return false;

  }
}
