/*
 * Turns a password into an encoded string through a fixed chain. The password is hashed with MD5
 * hex twice, optionally mixed with a key and hashed again, Base64-encoded, passed through Tfcc
 * with DisplayUtils.tfccKey, and finally converted to URL-safe characters without padding. Empty
 * input returns "" with no message. An empty result at any later stage shows the same error toast
 * when a context is given and returns "".
 */
package com.android.ttcjpaysdk.paymanager.password.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.bdcaijing.tfccsdk.Tfcc;

public final class PasswordEncryptUtils {
    /**
     * Callers cannot tell an empty password from a failed stage by the return value alone; both
     * return "", and only the failure shows a toast.
     */
    public static String encryptPassword(Context context, String input)
    {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // Two rounds: md5Hex of the md5Hex of the input.
        input = PayCommonUtils.md5Hex(PayCommonUtils.md5Hex(input));
        if (TextUtils.isEmpty(input))
        {
            if (context != null) {
                DisplayUtils.showToast(context, context.getResources().getString(R.string.bek));
            }
            return "";
        }
        // Flag 10 is Base64.URL_SAFE (8) combined with NO_WRAP (2), so the encoding contains no
        // line breaks.
        input = Base64.encodeToString(input.getBytes(), 10);
        if (TextUtils.isEmpty(input))
        {
            if (context != null) {
                DisplayUtils.showToast(context, context.getResources().getString(R.string.bek));
            }
            return "";
        }
        // Passes the result with DisplayUtils.tfccKey to Tfcc; its output is checked like the
        // steps above.
        input = new Tfcc().a(new String(DisplayUtils.tfccKey), input, new int[] { -1 });
        if (TextUtils.isEmpty(input))
        {
            if (context != null) {
                DisplayUtils.showToast(context, context.getResources().getString(R.string.bek));
            }
            return "";
        }
        // Maps '+' to '-' and '/' to '_' and strips every '=', so the Tfcc output becomes URL-safe
        // and unpadded.
        return input.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }

    /**
     * Like encryptPassword, but the key is mixed in before encoding: for password "1234" and key
     * "k", the hashed value is md5Hex(md5Hex(md5Hex("1234")) + "k"). An empty password or key
     * returns "" without a toast.
     */
    public static String encryptPasswordWithKey(Context context, String password, String key)
    {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(PayCommonUtils.md5Hex(PayCommonUtils.md5Hex(password)));
        builder.append(key);
        password = PayCommonUtils.md5Hex(builder.toString());
        if (TextUtils.isEmpty(password))
        {
            if (context != null) {
                DisplayUtils.showToast(context, context.getResources().getString(R.string.bek));
            }
            return "";
        }
        password = Base64.encodeToString(password.getBytes(), 10);
        if (TextUtils.isEmpty(password))
        {
            if (context != null) {
                DisplayUtils.showToast(context, context.getResources().getString(R.string.bek));
            }
            return "";
        }
        // Uses the same Tfcc key as encryptPassword; the per-call key only affects the hash step
        // above.
        password = new Tfcc().a(new String(DisplayUtils.tfccKey), password, new int[] { -1 });
        if (TextUtils.isEmpty(password))
        {
            if (context != null) {
                DisplayUtils.showToast(context, context.getResources().getString(R.string.bek));
            }
            return "";
        }
        return password.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }
}
