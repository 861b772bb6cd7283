/*
 * Shared counter of promoted goods that keeps total equal to a fixed offset plus promoteCount,
 * pushing total to a weakly held DataCenter after setCounts and incrementCount.
 */
package com.bytedance.android.livesdk.livecommerce.promote

import com.bytedance.ies.sdk.widgets.DataCenter
import com.meituan.robust.ChangeQuickRedirect
import java.lang.ref.WeakReference

/**
 * 计数器，维护推广商品计数，并通过 dataCenter 同步总数
 */
object PromoteCounter {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private var dataCenterRef: WeakReference<DataCenter>? = null
    @JvmField
    var promoteCount: Int = 0
    @JvmField
    var total: Int = 0
    @JvmField
    var offset: Int = 0

    @JvmStatic
    fun resetCounts() {
        promoteCount = 0
        offset = 0
        total = 0
    }

    fun setCounts(total: Int, promoteCount: Int) {
        this.promoteCount = promoteCount
        this.total = total
        // offset is the non-promoted part of total; setCounts(10, 4) gives 6, and one
        // incrementCount then makes 5 and 11.
        offset = total - promoteCount
        pushTotal()
    }

    fun setDataCenter(dataCenter: DataCenter) {
        dataCenterRef = WeakReference(dataCenter)
    }

    fun incrementCount() {
        promoteCount++
        total = offset + promoteCount
        pushTotal()
    }

    fun pushTotal() {
        // Skipped when no DataCenter was set or it has been collected.
        dataCenterRef?.get()?.put("data_int_promote_goods_total", total)
    }
}
