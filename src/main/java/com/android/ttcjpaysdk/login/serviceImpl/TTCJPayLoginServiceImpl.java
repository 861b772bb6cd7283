package com.android.ttcjpaysdk.login.serviceImpl;

import android.content.Context;
import android.os.Build;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.login.api.LoginEndpoint;
import com.android.ttcjpaysdk.login.config.PlatformIdMapping;
import com.android.ttcjpaysdk.login.report.LoginEventReporter;
import com.android.ttcjpaysdk.login.request.ApiRequester;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.service.TTCJPayLoginIService;
import com.android.ttcjpaysdk.util.DisplayUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Silent login flow. Each request's outcome is reported through LoginEventReporter before it is
 * forwarded to the caller.
 */
public class TTCJPayLoginServiceImpl implements TTCJPayLoginIService {
    /**
     * Device details are serialised into a JSON string stored under "extension" rather than a
     * nested object. The request is wrapped, sent to the gateway, and its callback runs on the
     * network thread.
     */
    private void checkIsNeedNoSenseLogin(Context context, String merchantId, String merchantAppId, String deviceId, String aid, NetworkCallback networkCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("ip", DisplayUtils.getIpAddress(context));
        hashMap.put("app_name", DisplayUtils.getAppName(context));
        hashMap.put("platform", "3");
        hashMap.put("device_id", deviceId);
        hashMap.put("device_type", Build.MODEL);
        hashMap.put("device_platform", "android");
        hashMap.put("version_code", String.valueOf(DisplayUtils.getVersionCode(context)));
        hashMap.put("aid", aid);
        hashMap.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("os_version", Build.VERSION.RELEASE);
        hashMap.put("ac", DisplayUtils.getNetworkAccessType(context));
        hashMap.put("brand", Build.MANUFACTURER);
        hashMap.put("merchant_id", merchantId);
        // The screen size is written as width*height, for example "1080*2340".
        StringBuilder sb = new StringBuilder();
        sb.append(DisplayUtils.getScreenWidth(context));
        sb.append("*");
        sb.append(DisplayUtils.getScreenHeight(context));
        hashMap.put("resolution", sb.toString());
        HashMap hashMap2 = new HashMap();
        hashMap2.put("merchant_id", merchantId);
        hashMap2.put("merchant_app_id", merchantAppId);
        hashMap2.put("system", "Android");
        hashMap2.put("sdk_version", CashierManager.getVersionName());
        JSONObject jSONObject = new JSONObject(hashMap);
        hashMap2.put("extension", jSONObject.toString());
        hashMap2.put("is_login_sdk", Boolean.valueOf(true));
        ApiRequester.getInstance().sendRequest(LoginEndpoint.CHECK_ISNEED_NOSENSE_LOGIN, hashMap2, merchantAppId, false, true, true, networkCallback);
    }

    @Override
    public void senselessLogin(Context context, final String merchantId, final String merchantAppId, String deviceId, final String aid, final String realAid, final String caijingUserId, final String loginExt, String pageEventName, String callType, final String pageSource, final NetworkCallback networkCallback) {
        final LoginEventReporter reporter = LoginEventReporter.create(callType, pageEventName, merchantAppId);
        reporter.reportJruidCreateRequest("1");
        NetworkCallback bindCallback = new NetworkCallback() {
            @Override
            public final void onSuccess(JSONObject jSONObject) {
                // A null response is reported as a failure with "0" codes, then forwarded as
                // onSuccess(null).
                if (jSONObject == null) {
                    reporter.reportJruidCreateResult("1", "0", "0", "0", pageSource);
                    if (networkCallback != null) {
                        networkCallback.onSuccess(null);
                    }
                } else if (!"MP000000".equals(jSONObject.optString("code"))) {
                    reporter.reportJruidCreateResult("1", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                    if (networkCallback != null) {
                        networkCallback.onSuccess(jSONObject);
                    }
                } else {
                    // The fail_code is the code joined to tp_error_code, for example "MP000000_"
                    // when tp_error_code is absent, because optString returns "".
                    StringBuilder sb = new StringBuilder();
                    sb.append(jSONObject.optString("code"));
                    sb.append("_");
                    sb.append(jSONObject.optString("tp_error_code"));
                    String codeWithTpError = sb.toString();
                    reporter.reportJruidCreateResult("1", "1", codeWithTpError, jSONObject.optString("msg"), pageSource);
                    // loginMode is "0". activatePassport delivers its result on the main thread,
                    // so the second bind starts from there.
                    TTCJPayLoginServiceImpl.this.activatePassport(merchantId, merchantAppId, caijingUserId, "0", loginExt, new NetworkCallback() {
                        @Override
                        public final void onFailure(JSONObject jSONObject) {
                            // The failure is reported only when a caller callback exists.
                            if (networkCallback != null) {
                                String failCode;
                                if (jSONObject == null) {
                                    failCode = "0";
                                } else {
                                    failCode = jSONObject.optString("code");
                                }
                                reporter.reportCreateAnnounceResult("1", "", failCode, "", pageSource);
                                networkCallback.onFailure(jSONObject);
                            }
                        }

                        @Override
                        public final void onSuccess(JSONObject jSONObject) {
                            if (jSONObject == null) {
                                reporter.reportCreateAnnounceResult("1", "0", "0", "0", pageSource);
                                if (networkCallback != null) {
                                    networkCallback.onSuccess(null);
                                }
                            } else if (!"MP000000".equals(jSONObject.optString("code"))) {
                                reporter.reportCreateAnnounceResult("1", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                                if (networkCallback != null) {
                                    networkCallback.onSuccess(jSONObject);
                                }
                            } else {
                                reporter.reportCreateAnnounceResult("1", "1", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                                // The arguments fill userAuthBind's realAid, aid and merchantAppId
                                // parameters in that order.
                                TTCJPayLoginServiceImpl.this.userAuthBind(realAid, aid, merchantAppId, new NetworkCallback() {
                                    @Override
                                    public final void onSuccess(JSONObject jSONObject) {
                                        if (jSONObject == null) {
                                            reporter.reportJruidLoginResult("1", "0", "0", "0", "0", pageSource);
                                            if (networkCallback != null) {
                                                networkCallback.onSuccess(null);
                                            }
                                        } else if (networkCallback != null) {
                                            if ("MP000000".equals(jSONObject.optString("code"))) {
                                                reporter.reportJruidLoginResult("1", "1", "1", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                                            } else {
                                                reporter.reportJruidLoginResult("1", "0", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                                            }
                                            networkCallback.onSuccess(jSONObject);
                                        }
                                    }

                                    @Override
                                    public final void onFailure(JSONObject jSONObject) {
                                        if (networkCallback != null) {
                                            // A null failure body is forwarded as onSuccess(null),
                                            // the same as the null-success branches.
                                            if (jSONObject == null) {
                                                reporter.reportJruidLoginResult("1", "0", "0", "0", "0", pageSource);
                                                networkCallback.onSuccess(null);
                                                return;
                                            }
                                            reporter.reportJruidLoginResult("1", "0", "0", "0", "0", pageSource);
                                            networkCallback.onFailure(jSONObject);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public final void onFailure(JSONObject jSONObject) {
                if (networkCallback != null) {
                    if (jSONObject == null) {
                        reporter.reportJruidCreateResult("1", "0", "0", "0", pageSource);
                    } else {
                        reporter.reportJruidCreateResult("1", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                    }
                    networkCallback.onFailure(jSONObject);
                }
            }
        };
        // The first step fills realAid, aid and merchantAppId in userAuthBind's parameter order.
        userAuthBind(realAid, aid, merchantAppId, bindCallback);
    }

    /**
     * Apart from the identifiers, loginMode and loginExt, every field has a fixed value. The
     * request is wrapped, sent to the gateway, and its callback is posted to the main thread.
     */
    public void activatePassport(String merchantId, String merchantAppId, String caijingUserId, String loginMode, String loginExt, NetworkCallback networkCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("merchant_id", merchantId);
        hashMap.put("merchant_app_id", merchantAppId);
        hashMap.put("caijing_user_id", caijingUserId);
        hashMap.put("scene", "");
        hashMap.put("login_mode", loginMode);
        hashMap.put("login_ext", loginExt);
        hashMap.put("merchant_name", "");
        hashMap.put("verify_sms", Boolean.valueOf(false));
        hashMap.put("sms_code", "");
        hashMap.put("new_user_flag", Boolean.valueOf(true));
        hashMap.put("activate_type", Integer.valueOf(0));
        hashMap.put("system", "Android");
        ApiRequester.getInstance().sendRequest(LoginEndpoint.ACTIVATE_PASSORT, hashMap, merchantAppId, true, true, true, networkCallback);
    }

    /**
     * platform_app_id is looked up by aid. The map is sent unwrapped to the server domain path,
     * and the callback runs on the network thread.
     */
    public void userAuthBind(String realAid, String aid, String merchantAppId, NetworkCallback networkCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("real_aid", realAid);
        hashMap.put("platform_app_id", PlatformIdMapping.platformAppIds.get(aid));
        hashMap.put("platform", "");
        hashMap.put("no_need_mobile", "1");
        hashMap.put("aid", aid);
        ApiRequester.getInstance().sendRequest(LoginEndpoint.USER_AUTH_BIND, hashMap, merchantAppId, false, false, false, networkCallback);
    }

    @Override
    public void senselessCheckAndLogin(Context context, String merchantId, String merchantAppId, String deviceId, String aid, String pageEventName, String callType, final String pageSource, final NetworkCallback networkCallback) {
        final LoginEventReporter reporter = LoginEventReporter.create(callType, pageEventName, merchantAppId);
        HashMap hashMap = new HashMap();
        hashMap.put("login_status_require", "0");
        reporter.report("finance_account_call_nativelogin_sdk", hashMap);
        HashMap hashMap2 = new HashMap();
        hashMap2.put("login_status_require", "0");
        reporter.report("finance_account_jruid_login_request", hashMap2);
        NetworkCallback checkCallback = new NetworkCallback() {
            @Override
            public final void onSuccess(JSONObject jSONObject) {
                if (jSONObject == null) {
                    reporter.reportJruidLoginResult("0", "0", "0", "0", "0", pageSource);
                    if (networkCallback != null) {
                        networkCallback.onSuccess(null);
                    }
                } else if (networkCallback != null) {
                    // with_jruid and result are "1","1" when need_login is not "1". They are
                    // "1","0" when need_login is "1" and type is "1". In every other case both are
                    // "0".
                    if ("MP000000".equals(jSONObject.optString("code"))) {
                        if (!"1".equals(jSONObject.optString("need_login"))) {
                            reporter.reportJruidLoginResult("0", "1", "1", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                        } else if ("1".equals(jSONObject.optString("type"))) {
                            reporter.reportJruidLoginResult("0", "1", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                        } else {
                            reporter.reportJruidLoginResult("0", "0", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                        }
                    } else {
                        reporter.reportJruidLoginResult("0", "0", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                    }
                    // The response is forwarded whatever its code, so the caller must check "code"
                    // and "need_login".
                    networkCallback.onSuccess(jSONObject);
                }
            }

            @Override
            public final void onFailure(JSONObject jSONObject) {
                // The failure is reported only when a caller callback exists.
                if (networkCallback != null) {
                    if (jSONObject == null) {
                        reporter.reportJruidLoginResult("0", "0", "0", "0", "0", pageSource);
                    } else {
                        reporter.reportJruidLoginResult("0", "0", "0", jSONObject.optString("code"), jSONObject.optString("msg"), pageSource);
                    }
                    networkCallback.onFailure(jSONObject);
                }
            }
        };
        checkIsNeedNoSenseLogin(context, merchantId, merchantAppId, deviceId, aid, checkCallback);
    }
}
