/*
 * Bridge method that maps a numeric status from JSON to a ProjectState and drives the shared
 * countdown timer and LiveDataBus events. COUNT starts a countdown of remain_time seconds, UNFETCH
 * and NORMAL stop it, and CONTENT does nothing. Each handled state increments its own counter and
 * posts the new value, so observers see a changed value on every call, even when the same state
 * repeats.
 */
package com.ss.android.ugc.aweme.fe.method

import com.bytedance.ies.web.bridge.BridgeHost
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.base.livedata.LiveDataBus
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod
import com.ss.android.ugc.aweme.ug.timer.UgTimerManager
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class UpdateKProjectStateMethod(host:BridgeHost? = null) : BaseCommonJavaMethod(host) {

	/**
	 * These are per-instance counters that only increase, so the first post of each event carries
	 * 1.
	 */
	private val countCounter = AtomicInteger(0)
	private val unfetchCounter = AtomicInteger(0)
	private val normalCounter = AtomicInteger(0)

	companion object {
		@JvmField
		var patchRedirect: ChangeQuickRedirect? = null
	}

	override fun handle(params: JSONObject?, callback: BaseCommonJavaMethod.Callback?) {

		if(PatchProxy.proxy(arrayOf<Any?>(params, callback), this, patchRedirect, false, 97774).isSupported){
			return
		}

		// Null params or a missing status resolve to 0, which is CONTENT and falls into the no-op
		// branch.
		val projectState = ProjectState.fromStatus(params?.optInt("status") ?: 0)
		val remainTime = params?.optLong("remain_time") ?: 0L
		val totalTime = params?.optLong("total_time")

		when {
			projectState == ProjectState.UNFETCH -> {
				UgTimerManager.getInstance().stopCountDown()
				LiveDataBus.get().with("on_enter_unfetch", Int::class.java).value = unfetchCounter.incrementAndGet()
			}

			projectState == ProjectState.COUNT -> {
				LiveDataBus.get().with("on_living_expens_received", Int::class.java).value = countCounter.incrementAndGet()
				// remain_time is in seconds, so 90 becomes 90000 ms; a missing value gives 0.
				UgTimerManager.getInstance().startCountDown(TimeUnit.SECONDS.toMillis(remainTime))
			}

			projectState == ProjectState.NORMAL -> {
				UgTimerManager.getInstance().stopCountDown()
				LiveDataBus.get().with("on_video_expense_received", Int::class.java).value = normalCounter.incrementAndGet()
			}

			else -> {
			}
		}
	}

	enum class ProjectState constructor(val status: Int) {

		CONTENT(0), COUNT(1), UNFETCH(2), NORMAL(3);

		companion object {

			@JvmField
			var changeQuickRedirect: ChangeQuickRedirect? = null
			var patchRedirect: ChangeQuickRedirect? = null

			/**
			 * Unknown codes such as 7 or -1 fall back to CONTENT instead of failing.
			 */
			fun fromStatus(status: Int): ProjectState {

				val result = PatchProxy.proxy(arrayOf<Any?>(status), this, patchRedirect, false, 97771)
				if(result.isSupported){
					return result.result as ProjectState
				}

				return when (status) {
					COUNT.status -> COUNT
					UNFETCH.status -> UNFETCH
					NORMAL.status -> NORMAL
					else -> CONTENT
				}
			}
		}
	}
}
