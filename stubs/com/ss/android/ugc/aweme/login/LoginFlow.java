// Stand-in for the sign-in SDK's login flow: asks the system to open the login page (action below) with the caller's extras.
package com.ss.android.ugc.aweme.login;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class LoginFlow {
    public static final String ACTION_LOGIN = "com.ss.android.ugc.aweme.action.LOGIN";

    public static void start(Activity activity, String enterFrom, String enterMethod) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(ACTION_LOGIN).putExtra("enter_from", enterFrom).putExtra("enter_method", enterMethod));
    }

    public static void login(Activity activity, String enterFrom, String enterMethod, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(ACTION_LOGIN).putExtra("enter_from", enterFrom).putExtra("enter_method", enterMethod);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(intent);
    }
}
