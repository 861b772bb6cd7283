// Stand-in for the sign-in service: one user held in memory, signed in unless a test signs out.
package com.ss.android.ugc.aweme.account;

import com.ss.android.ugc.aweme.IAccountUserService;
import com.ss.android.ugc.aweme.profile.model.User;

public class AccountProxy implements IAccountUserService {
    private static final AccountProxy INSTANCE = new AccountProxy();
    private final User user = new User();
    private boolean login = true;

    private AccountProxy() {
        user.setUid("1003");
        user.setNickname("Chen");
    }

    public static IAccountUserService userService() {
        return INSTANCE;
    }

    public static void setLogin(boolean login) {
        INSTANCE.login = login;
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
    public boolean isLogin() {
        return login;
    }
}
