/*
 * Answers permission questions for the request flow: whether grant results and current state mean
 * everything is granted, and which permissions in a set are still denied. getDeniedPermissions
 * checks each permission alone through hasPermissions. hasPermissions uses PermissionManager
 * before Android M or in compat mode, and PermissionCompat otherwise. isAllGranted re-checks
 * through hasPermissions in compat mode. A static map from permission names to explanatory string
 * resources is filled once when the class loads.
 */
package com.bytedance.android.livesdk.permission;

import com.bytedance.android.livesdk.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.android.livesdk.permission.config.PermissionConfig;
import com.bytedance.android.livesdk.permission2.PermissionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionHelper {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Keys are permission name strings and values are string resource ids. Related permissions share
   * one message; e.g. READ_SMS and RECEIVE_MMS both map to the SMS text. A permission absent here
   * gets null from get.
   */
  static final Map<String, Integer> permissionMessages = new HashMap();

  static {
    permissionMessages.put("android.permission.READ_CALENDAR", Integer.valueOf(R.string.ttlive_need_permission_message_calendar));
    permissionMessages.put("android.permission.WRITE_CALENDAR", Integer.valueOf(R.string.ttlive_need_permission_message_calendar));
    permissionMessages.put("android.permission.CAMERA", Integer.valueOf(R.string.ttlive_need_permission_message_camera));
    permissionMessages.put("android.permission.ACCESS_COARSE_LOCATION", Integer.valueOf(R.string.ttlive_need_notify_location_content));
    permissionMessages.put("android.permission.ACCESS_FINE_LOCATION", Integer.valueOf(R.string.ttlive_need_notify_location_content));
    permissionMessages.put("android.permission.RECORD_AUDIO", Integer.valueOf(R.string.ttlive_need_permission_message_mic));
    permissionMessages.put("android.permission.READ_PHONE_STATE", Integer.valueOf(R.string.ttlive_need_permission_message_phonestate));
    permissionMessages.put("android.permission.CALL_PHONE", Integer.valueOf(R.string.ttlive_need_permission_message_phone));
    permissionMessages.put("android.permission.READ_CALL_LOG", Integer.valueOf(R.string.ttlive_need_permission_message_call_log));
    permissionMessages.put("android.permission.WRITE_CALL_LOG", Integer.valueOf(R.string.ttlive_need_permission_message_call_log));
    permissionMessages.put("com.android.voicemail.permission.ADD_VOICEMAIL", Integer.valueOf(R.string.ttlive_need_permission_message_phone));
    permissionMessages.put("android.permission.USE_SIP", Integer.valueOf(R.string.ttlive_need_permission_message_phone));
    permissionMessages.put("android.permission.PROCESS_OUTGOING_CALLS", Integer.valueOf(R.string.ttlive_need_permission_message_phone));
    permissionMessages.put("android.permission.BODY_SENSORS", Integer.valueOf(R.string.ttlive_need_permission_message_sensors));
    permissionMessages.put("android.permission.SEND_SMS", Integer.valueOf(R.string.ttlive_need_permission_message_sms));
    permissionMessages.put("android.permission.RECEIVE_SMS", Integer.valueOf(R.string.ttlive_need_permission_message_sms));
    permissionMessages.put("android.permission.READ_SMS", Integer.valueOf(R.string.ttlive_need_permission_message_sms));
    permissionMessages.put("android.permission.RECEIVE_WAP_PUSH", Integer.valueOf(R.string.ttlive_need_permission_message_sms));
    permissionMessages.put("android.permission.RECEIVE_MMS", Integer.valueOf(R.string.ttlive_need_permission_message_sms));
    permissionMessages.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(R.string.ttlive_need_permission_message_storage));
    permissionMessages.put("android.permission.WRITE_EXTERNAL_STORAGE", Integer.valueOf(R.string.ttlive_need_permission_message_storage));
  }

  /**
   * grantResults is scanned on its own, and permissions is used only for the compat-mode re-check.
   */
  public static boolean isAllGranted(Activity activity, String[] permissions, int[] grantResults) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, permissions, grantResults}, null, changeQuickRedirect, true, 36334);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    } else if (grantResults.length == 0) {
      return false;
    } else {
      for (int result : grantResults) {
        // One entry that is not granted is enough, e.g. {GRANTED, DENIED} returns false at the
        // second element.
        if (result != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
      // In compat mode a fully granted result array is not taken on its own, and the real state is
      // re-read through hasPermissions.
      return PermissionConfig.getInstance().isCompatMode() ? hasPermissions(activity, permissions) : true;
    }
  }

  public static boolean hasPermissions(Context context, String... permissions) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permissions}, null, changeQuickRedirect, true, 36330);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    } else if (permissions == null) {
      return true;
    } else {
      // Before Android M, and also in compat mode, the check goes to PermissionManager instead of
      // PermissionCompat.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionConfig.getInstance().isCompatMode()) {
        return PermissionManager.getInstance().areAllGranted(context, permissions);
      }
      return PermissionCompat.checkSelfPermissions(context, permissions);
    }
  }

  public static String[] getDeniedPermissions(Activity activity, String... permissions) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, permissions}, null, changeQuickRedirect, true, 36333);
    if (proxy.isSupported) {
      return (String[]) proxy.result;
    }
    // Keeps input order and any duplicates; e.g. {CAMERA, RECORD_AUDIO} with only CAMERA granted
    // gives {RECORD_AUDIO}. When all are granted the result is an empty array, which
    // LivePermissions treats as done.
    List denied = new ArrayList();
    for (String permission : permissions) {
      // Checking one permission per call lets each denied one be listed separately.
      if (!hasPermissions(activity, permission)) {
        denied.add(permission);
      }
    }
    String[] deniedArray = new String[denied.size()];
    denied.toArray(deniedArray);
    return deniedArray;
  }
}
