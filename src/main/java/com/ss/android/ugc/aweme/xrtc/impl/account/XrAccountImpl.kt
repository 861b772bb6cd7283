package com.ss.android.ugc.aweme.xrtc.impl.account

import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.base.user.UserQueryListener
import com.bytedance.android.xr.xrsdk_api.base.user.XrUserApi
import com.ss.android.ugc.aweme.IAccountService
import com.ss.android.ugc.aweme.account.AccountProxy

/**
 * The host's account for the call SDK: the signed-in user, as the SDK asks for it.
 */
class XrAccountImpl : XrUserApi, IAccountService.LoginOrLogoutListener {

    override val currentUser: CallListener
        get() = toCallUser(AccountProxy.userService().curUser)

    override val isLoggedIn: Boolean
        get() = AccountProxy.userService().isLogin

    /**
     * Only the signed-in user is known to the host here; any other id is answered with no user.
     */
    override fun queryUser(uid: String, secUid: String, listener: UserQueryListener) {
        val service = AccountProxy.userService()
        listener.onSuccess(if (service.isLogin && service.isMe(uid)) toCallUser(service.curUser) else null)
    }

    /**
     * Nothing is cached here: the SDK reads the account on each call, so a login or logout shows
     * at once.
     */
    override fun onLoginOrLogout(login: Boolean) {
    }

    private fun toCallUser(user: com.ss.android.ugc.aweme.profile.model.User) = CallListener(
            userId = user.uid,
            secUid = user.secUid,
            name = user.nickname,
            avatar = CallListener.UrlModel(user.avatarThumb?.urlList?.firstOrNull())
    )
}
