// Stand-in for the IM SDK's service locator: the live notification is a flag here; users are asked of the API server stand-in; deep links open by ACTION_VIEW.
package com.ss.android.ugc.aweme.im.sdk.providedservices;

import com.ss.android.ugc.aweme.im.service.IIMService;
import com.ss.android.ugc.aweme.im.service.IRelationService;
import com.ss.android.ugc.aweme.im.service.model.IMUser;
import com.ss.android.ugc.aweme.im.service.notification.BaseNotificationContent;
import com.ss.android.ugc.aweme.im.service.notification.INotificationService;

public class IMService implements IIMService {
    private static final IMService INSTANCE = new IMService();
    public boolean liveNotificationShown;
    /** The in-app banner in front: a new one hides the one before; a hidden one leaves none. */
    public BaseNotificationContent shownNotification;
    private final INotificationService notificationService = new INotificationService() {
        @Override
        public void addNotification(BaseNotificationContent content) {
            if (shownNotification != null) {
                shownNotification.onHide();
            }
            shownNotification = content;
            content.onShow();
        }

        @Override
        public void hideNotification(BaseNotificationContent content) {
            if (shownNotification == content) {
                shownNotification = null;
                content.onHide();
            }
        }
    };

    @Override
    public INotificationService getNotificationService() {
        return notificationService;
    }

    public static IMService inst() {
        return INSTANCE;
    }

    public static Object createIIMServicebyMonsterPlugin(boolean allowNull) {
        return INSTANCE;
    }

    /** Asks the API server for the user (`/aweme/v1/user/`) and answers on the main thread. */
    private final IRelationService relationService = (uid, secUid, listener) -> {
        okhttp3.HttpUrl url = okhttp3.HttpUrl.get(com.ss.android.constants.ApiConstants.API_BASE_URL + "/aweme/v1/user/")
                .newBuilder().addQueryParameter("user_id", uid).addQueryParameter("sec_user_id", secUid).build();
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                main.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
                com.google.gson.JsonObject body = new com.google.gson.Gson().fromJson(response.body().string(), com.google.gson.JsonObject.class);
                IMUser user = body.has("user") ? new com.google.gson.Gson().fromJson(body.get("user"), IMUser.class) : null;
                main.post(() -> listener.onSuccess(user));
            }
        });
    };

    /** Opens the link in the app (the conversation it came from is not tracked here). */
    @Override
    public void jumpToDeepLink(String conversationId, String schema) {
        android.content.Context context = com.bytedance.ies.ugc.appcontext.AppContextManager.INSTANCE.getApplicationContext();
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(schema))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public IRelationService getRelationService() {
        return relationService;
    }

    @Override
    public void hideLiveNotification() {
        liveNotificationShown = false;
    }
}
