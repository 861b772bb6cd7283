/*
 * Wraps the VoIP server endpoints used by calls. Each method logs its request under LOG_TAG and
 * then hands it to NetworkClient.request. The call carries the CallConfig base URL, a fixed
 * endpoint path, an empty list, the request, the caller's callback and a Gson type. That type says
 * how the ResultData response is parsed. Results reach the caller only through the callback, and
 * the object keeps no state besides its tag.
 */
package com.bytedance.android.xr.business.api

import com.bytedance.android.xferrari.network.NetworkCallback
import com.bytedance.android.xferrari.network.NetworkClient
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.business.config.CallConfig
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.business.RtcAckResponse
import com.bytedance.android.xr.xrsdk_api.model.KeepAliveRequest
import com.bytedance.android.xr.xrsdk_api.model.KeepAliveResponse
import com.bytedance.android.xr.xrsdk_api.model.MultiJoinRoomRequest
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest
import com.bytedance.android.xr.xrsdk_api.model.PatchVoipRequestV2
import com.bytedance.android.xr.xrsdk_api.model.PullRequest
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.google.gson.reflect.TypeToken

object XrApiManager {

    const val LOG_TAG = "XrApiManager"

    /**
     * The caller decides whether the request is signed, and signAuthToken is passed on unchanged.
     * The reply is parsed as ResultData<Any> through ObjectResponseType, so its payload is not
     * mapped to a model class.
     */
    fun patchXrApiV2(
        request: PatchVoipRequestV2,
        callback: NetworkCallback<ResultData<Any>>,
        signAuthToken: Boolean
    ) {
        XrLogger.log(
            LOG_TAG,
            "patchXrApiV2 $request"
        )
        NetworkClient.request(
            CallConfig.getBaseUrl(), "/im/voip/patch/v2/", ArrayList(),
            request, callback, ObjectResponseType().type, signAuthToken
        )
    }

    /**
     * This is the only method that passes no signing flag. Its type token is an inline anonymous
     * subclass, so the nested List<VoipInfoV2> argument survives erasure.
     */
    fun pullXrApiV3(request: PullRequest, callback: NetworkCallback<ResultData<List<VoipInfoV2>>>) {
        XrLogger.log(
            LOG_TAG,
            "pullXrApiV3 $request"
        )
        NetworkClient.request(
            CallConfig.getBaseUrl(), "/im/voip/pull/v3/", ArrayList(),
            request, callback, object : TypeToken<ResultData<List<VoipInfoV2>>>() {}.type
        )
    }

    /**
     * This call and joinRoomXrApi both parse ResultData<VoipInfoV2>, through two token classes
     * declared the same way.
     */
    fun putXrApiV2(request: PutVoipRequest, callback: NetworkCallback<ResultData<VoipInfoV2>>) {
        XrLogger.log(LOG_TAG, "putXrApiV2 $request")
        NetworkClient.request(
            CallConfig.getBaseUrl(), "/im/voip/put/v2/", ArrayList(),
            request, callback, VoipInfoResultType().type, true
        )
    }

    fun keepAliveXrApi(request: KeepAliveRequest, callback: NetworkCallback<ResultData<KeepAliveResponse>>) {
        XrLogger.log(LOG_TAG, "keepAliveXrApi $request")
        NetworkClient.request(
            CallConfig.getBaseUrl(), "/im/voip/keepalive/", ArrayList(),
            request, callback, KeepAliveResultType().type, true
        )
    }

    fun joinRoomXrApi(request: MultiJoinRoomRequest, callback: NetworkCallback<ResultData<VoipInfoV2>>) {
        XrLogger.log(LOG_TAG, "joinRoomXrApi $request")
        NetworkClient.request(
            CallConfig.getBaseUrl(), "/im/voip/join_room/", ArrayList(),
            request, callback, VoipInfoDataType().type, true
        )
    }

    /**
     * Each class is an empty TypeToken subclass. Subclassing lets Gson read the full generic
     * ResultData<...> type at runtime, which erasure would otherwise lose.
     */
    class RtcAckResultType : TypeToken<ResultData<RtcAckResponse>>()
    class VoipInfoResultType : TypeToken<ResultData<VoipInfoV2>>()
    class KeepAliveResultType : TypeToken<ResultData<KeepAliveResponse>>()
    class ObjectResultType : TypeToken<ResultData<Any>>()

    class VoipInfoDataType : TypeToken<ResultData<VoipInfoV2>>()
    class ObjectResponseType : TypeToken<ResultData<Any>>()
}
