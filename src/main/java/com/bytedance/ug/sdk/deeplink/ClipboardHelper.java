/*
 * Reads text items from the system clipboard, passes them to deep-link handlers and removes the
 * items that were consumed. Two handlers are registered in a map under "scheme" and "token".
 * dispatchScheme uses the first, and DeepLinkApi looks up the second for token checks. The single
 * instance is built lazily in a holder class from DeepLinkApi.getApplication(), so getInstance
 * needs init to have set the application, or the holder's initialization fails.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.ss.android.ugc.aweme.setting.ui.ReadClipboardSwitchSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ClipboardHelper {

  Application application;

  /**
   * Filled once in the constructor with exactly two entries.
   */
  Map<String, DeepLinkHandler> handlers = new HashMap<>();

  private ClipboardHelper(Application application) {
    this.application = application;
    handlers.put("scheme", new ClipboardDeepLinkHandler());
    handlers.put("token", new WebDeepLinkHandler());
  }

  static ClipboardHelper getInstance() {
    return ClipboardHelperHolder.instance;
  }

  @SuppressWarnings("PMD.AvoidRethrowingException")
  static List<String> extractClipTexts(ClipData clipData) {
    if (clipData != null && clipData.getItemCount() > 0) {
      List<String> texts = new ArrayList<>();
      for (int i = 0; i < clipData.getItemCount(); i++) {
        ClipData.Item item = clipData.getItemAt(i);
        if (item != null && !TextUtils.isEmpty(item.getText())) {
          texts.add(item.getText().toString());
        }
      }
      return texts;
    } else {
      return Collections.emptyList();
    }
  }

  @SuppressWarnings("PMD.AvoidRethrowingException")
  final void removeMatchingClip(String targetText) {
    if (TextUtils.isEmpty(targetText)) {
      return;
    }
    ClipboardManager clipboardManager = null;
    try {
      clipboardManager = (ClipboardManager) SystemServices
          .getSystemService(application, "clipboard");
    } catch (Throwable throwable) {
      //ignore
    }
    if (clipboardManager == null) {
      return;
    }
    ClipData clipData = SystemServices.getPrimaryClip(clipboardManager);
    ClipData newClipData = null;
    if (clipData != null && clipData.getItemCount() > 0) {
      List<ClipData.Item> items = new ArrayList<>();
      for (int i = 0; i < clipData.getItemCount(); i++) {
        ClipData.Item item = clipData.getItemAt(i);
        if (item != null) {
          if (item.getText() == null || !targetText.equals(item.getText().toString())) {
            items.add(item);
          }
        }
      }
      if (items.size() > 0) {
        // ClipData needs a first item when it is built, so the first kept item seeds it and the
        // rest are appended.
        newClipData = new ClipData(clipData.getDescription(), items.get(0));
        for (int i = 1; i < items.size(); i++) {
          newClipData.addItem(items.get(i));
        }
      }
    }
    if (newClipData == null) {
      clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
    } else {
      clipboardManager.setPrimaryClip(newClipData);
    }
  }

  /**
   * An empty list starts an async server fetch instead; the dispatchScheme("") that follows
   * returns at once, so only the fetch takes effect. Each entry of a non-empty list is dispatched
   * in order.
   */
  void processLinks(List<String> links) {
    if (links.isEmpty()) {
      DeepLinkFetcher.getInstance().fetchDeepLinkAsync(DeepLinkApi.getApplication());
      dispatchScheme("");
    } else {
      for (String link : links) {
        dispatchScheme(link);
      }
    }
  }

  @SuppressWarnings("PMD.AvoidRethrowingException")
  List<String> readClipboardTexts() {
    try {
      ClipboardManager cm = (ClipboardManager) SystemServices
          .getSystemService(application, "clipboard");
      if (cm == null) {
        return Collections.emptyList();
      }
      boolean clipBoardEnable = ReadClipboardSwitchSettings.getEnableReadClipboard()
          && cm.hasPrimaryClip();
      if (clipBoardEnable && SystemServices.getPrimaryClipDescription(cm) != null
          && (SystemServices.getPrimaryClipDescription(cm).hasMimeType("text/plain")
          || SystemServices.getPrimaryClipDescription(cm).hasMimeType("text/html"))) {
        return extractClipTexts(SystemServices.getPrimaryClip(cm));
      }
    } catch (Throwable throwable) {
      //ignore
    }
    return Collections.emptyList();
  }

  void dispatchScheme(String clipText) {
    if (TextUtils.isEmpty(clipText)) {
      return;
    }
    // Only the "scheme" handler is used here; token matching goes through
    // DeepLinkApi.checkTokenAndClearClipboard.
    DeepLinkHandler handler = handlers.get("scheme");
    if (handler != null) {
      handler.handle(application, clipText);
    }
  }

  static final class ClipboardHelperHolder {

    static ClipboardHelper instance = new ClipboardHelper(DeepLinkApi.getApplication());
  }
}
