// Stand-in for the sign-in service: one user held in memory, signed in unless a test signs out.
package com.ss.android.ugc.aweme.account;

import com.ss.android.ugc.aweme.IAccountService;
import com.ss.android.ugc.aweme.IAccountUserService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.ss.android.ugc.aweme.profile.model.User;

public class AccountProxy implements IAccountUserService, IAccountService {
    private static final AccountProxy INSTANCE = new AccountProxy();
    private final User user = new User();
    private boolean login = true;
    private final List<LoginOrLogoutListener> listeners = new CopyOnWriteArrayList<>();

    private AccountProxy() {
        user.setUid("1003");
        user.setNickname("Chen");
    }

    public static IAccountUserService userService() {
        return INSTANCE;
    }

    public static IAccountService get() {
        return INSTANCE;
    }

    public static void setLogin(boolean login) {
        INSTANCE.login = login;
        for (LoginOrLogoutListener listener : INSTANCE.listeners) {
            listener.onLoginOrLogout(login);
        }
    }

    @Override
    public void addLoginOrLogoutListener(LoginOrLogoutListener listener) {
        listeners.add(listener);
    }

    @Override
    public User getCurUser() {
        return user;
    }

    @Override
    public boolean isMe(String uid) {
        return login && uid != null && uid.equals(user.getUid());
    }

    @Override
    public String getCurUserId() {
        return user.getUid();
    }

    @Override
    public boolean isLogin() {
        return login;
    }
}
