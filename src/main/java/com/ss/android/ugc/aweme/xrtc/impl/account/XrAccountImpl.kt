package com.ss.android.ugc.aweme.xrtc.impl.account

import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.base.user.UserQueryListener
import com.bytedance.android.xr.xrsdk_api.base.user.XrUserApi
import com.ss.android.ugc.aweme.IAccountService
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.im.IMManager
import com.ss.android.ugc.aweme.im.service.callbacks.FollowRelationListener
import com.ss.android.ugc.aweme.im.service.model.IMUser

/**
 * The host's account for the call SDK: the signed-in user, and any other user as the app's user
 * API knows them.
 */
class XrAccountImpl : XrUserApi, IAccountService.LoginOrLogoutListener {

    override val currentUser: CallListener
        get() = toCallUser(AccountProxy.userService().curUser)

    override val isLoggedIn: Boolean
        get() = AccountProxy.userService().isLogin

    /**
     * Asked of the IM relation service (the app's user API); a user it does not know is answered
     * with no user.
     */
    override fun queryUser(uid: String, secUid: String, listener: UserQueryListener) {
        IMManager.getIMService().relationService.queryUser(uid, secUid, object : FollowRelationListener {
            override fun onSuccess(user: IMUser?) {
                listener.onSuccess(user?.let { toCallUser(it) })
            }

            override fun onError(throwable: Throwable) {
                listener.onError(throwable)
            }
        })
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

    /**
     * A friend is a user followed both ways (follow status 2).
     */
    private fun toCallUser(user: IMUser) = CallListener(
            userId = user.uid,
            secUid = user.secUid,
            name = user.nickName,
            avatar = CallListener.UrlModel(user.avatarThumb?.urlList?.firstOrNull()),
            friend = user.followStatus == 2
    )
}
