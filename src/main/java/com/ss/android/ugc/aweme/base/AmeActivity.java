/*
 * Gives every AbsActivity-based screen a login prompt. The positive button calls
 * AccountProxy.setLogin(true). The cancel button has a null listener, so it only dismisses the
 * dialog.
 */
package com.ss.android.ugc.aweme.base;

import android.app.AlertDialog;

import com.bytedance.ies.uikit.base.AbsActivity;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;

/**
 * 应用页面的基类：需要登录时弹登录框，确认后由账号服务登录
 */
public class AmeActivity extends AbsActivity {
    public void showLoginDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.feeda_login_message)
                .setPositiveButton(R.string.feeda_login, (dialog, which) -> AccountProxy.setLogin(true))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
