/*
 * Runs the rule fetch on a worker thread: it requests ruleUrl, parses the body into SdkConfig,
 * recomputes the signature over the raw body and reports to the request's listener. Success is
 * reported only when the recomputed signature equals the config's own sign field.
 */
package com.brilaria.lite.context.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.b.a.config.SdkConfig;
import com.brilaria.lite.util.http.SecureHttp;

/**
 * 封装安全验证初始化任务
 */
public final class RuleVerifyTask implements Runnable {

    final RuleRequest ruleRequest;

    public RuleVerifyTask(RuleRequest ruleRequest) {
        this.ruleRequest = ruleRequest;
    }

    @Override public void run() {
        if (TextUtils.isEmpty(ruleRequest.ruleUrl)) {
            return;
        }
        // code stays null for parse failures and for exceptions that are not HTTP errors.
        String code = null;
        try {
            String result = SecureHttp.request(ruleRequest.ruleUrl, null);
            SdkConfig config = JSONObject.parseObject(result, SdkConfig.class);
            if (config == null) {
                ruleRequest.listener.onFailure(code, "数据解析失败");
                return;
            }
            String sign = config.getSign();
            boolean success;
            String rSign = RuleRequest.sign(result);
            // An empty or null signature, from unparsable JSON or a digest error, counts as a
            // mismatch and is reported with code 3100.
            if (!TextUtils.isEmpty(rSign)) {
                success = rSign.equals(sign);
            } else {
                success = false;
            }
            if (success) {
                ruleRequest.listener.onSuccess(config, result);
            } else {
                ruleRequest.listener.onFailure("3100", "数据校验失败");
            }
        } catch (Exception e) {
            if (e instanceof SecureHttp.HttpException) {
                SecureHttp.HttpException exc = (SecureHttp.HttpException) e;
                // A status of -999 leaves code null instead of passing the status through.
                if (exc.statusCode != -999) {
                    code = String.valueOf(exc.statusCode);
                }
            }
            ruleRequest.listener.onFailure(code, e.getMessage());
        }
    }
}
