// Stand-in for the sign-in SDK's login flow: asks the system to open the login page (action below) with the caller's extras; a caller's result listener hears OK once the user signs in.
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

    /** Opens the login page; the listener hears OK once the user is signed in. */
    public static void login(Activity activity, String enterFrom, String enterMethod, android.os.Bundle extras,
            com.ss.android.ugc.aweme.base.component.ActivityResultListener listener) {
        if (activity == null) {
            return;
        }
        com.ss.android.ugc.aweme.account.AccountProxy.get().addLoginOrLogoutListener(new com.ss.android.ugc.aweme.IAccountService.LoginOrLogoutListener() {
            private boolean done;

            @Override
            public void onLoginOrLogout(boolean login) {
                if (login && !done) {
                    done = true;
                    listener.onResultOK();
                }
            }
        });
        Intent intent = new Intent(ACTION_LOGIN).putExtra("enter_from", enterFrom).putExtra("enter_method", enterMethod);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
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
