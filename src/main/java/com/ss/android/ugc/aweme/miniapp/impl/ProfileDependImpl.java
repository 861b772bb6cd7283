/*
 * Answers whether a profile is followed. It queries the IM relation service with the two given
 * strings and passes the answer to the caller's callback through a FollowRelationListener. A
 * redirect check comes first, and when it reports the call as handled the query is skipped.
 */
package com.ss.android.ugc.aweme.miniapp.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.im.IMManager;
import com.ss.android.ugc.aweme.im.service.callbacks.FollowRelationListener;
import com.ss.android.ugc.aweme.im.service.model.IMUser;
import com.ss.android.ugc.aweme.miniapp_api.depend.IProfileDepend;
import com.ss.android.ugc.aweme.miniapp_api.listener.IFollowStatusCallback;

public final class ProfileDependImpl implements IProfileDepend {
    public static ChangeQuickRedirect patchRedirect;

    public final void hasFollowedProfile(String str, String str2, final IFollowStatusCallback iFollowStatusCallback) {
        if (!PatchProxy.proxy(new Object[]{str, str2, iFollowStatusCallback}, this, patchRedirect, false, 139631).isSupported) {
            // With a null callback no query is made at all, since nobody could receive the answer.
            if (iFollowStatusCallback != null) {
                IMManager.getIMService().getRelationService().queryUser(str, str2, new FollowRelationListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    public final void onError(Throwable th) {
                        // A failed query is handed to onFailed with its throwable unchanged.
                        if (!PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, 139630).isSupported && iFollowStatusCallback != null) {
                            iFollowStatusCallback.onFailed(th);
                        }
                    }

                    public final void onSuccess(IMUser iMUser) {
                        // A null user drops the result, so in that case the callback gets neither
                        // onResult nor onFailed. Otherwise it receives the user's follow status as
                        // reported by IMUser.
                        if (!PatchProxy.proxy(new Object[]{iMUser}, this, patchRedirect, false, 139629).isSupported && iFollowStatusCallback != null && iMUser != null) {
                            iFollowStatusCallback.onResult(iMUser.getFollowStatus());
                        }
                    }
                });
            }
        }
    }
}
