package com.bytedance.android.xr.business.push

import androidx.collection.LongSparseArray
import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.business.RtcAckResponse

object CallAckCache {

    /**
     * Two-level cache keyed by longs. An inner array may be null.
     */
    @JvmField
    val ackCache = LongSparseArray<LongSparseArray<Int>?>()

    /**
     * On success with data, the key is set to 0. On an error or an empty response, the key is
     * removed, so no entry is left.
     */
    class AckRequestCallback(
        private val ackMsgCache: LongSparseArray<Int>,
        private val key: Long
    ) : ErrorReportingCallback<ResultData<RtcAckResponse?>>() {
        override fun onError(errorData: ErrorData) {
            XrLogger.i(tag = "PushMessageChecker", msg = "requestAck onError $errorData")
            ackMsgCache.remove(key)
        }

        // A null result, or a result with null data, counts the same as a failure.
        override fun onSuccess(resultData: ResultData<RtcAckResponse?>?) {
            XrLogger.i(tag = "PushMessageChecker", msg = "requestAck onSuccess $resultData")
            val data = resultData?.data
            if (data != null) {
                ackMsgCache.put(key, 0)
            } else {
                ackMsgCache.remove(key)
            }
        }
    }
}
