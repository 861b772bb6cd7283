// Stand-in for the sign-in service: who hears of logins and logouts.
package com.ss.android.ugc.aweme;

public interface IAccountService {
    void addLoginOrLogoutListener(LoginOrLogoutListener listener);

    interface LoginOrLogoutListener {
        void onLoginOrLogout(boolean login);
    }
}
