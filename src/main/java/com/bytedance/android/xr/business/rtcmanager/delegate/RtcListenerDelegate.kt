/*
 * Forwards user-update and clear-users callbacks to every UserService listener in a map keyed by
 * interact id. Each public callback wraps forEachListener in the base class's execute.
 * onPullFailed shows a failure toast, then clears users through the same path. The add, remove and
 * clear action objects are the only code here that changes the map.
 */
package com.bytedance.android.xr.business.rtcmanager.delegate

import com.bytedance.android.xr.xrsdk_api.business.interact.UserService
import com.bytedance.android.xr.utils.ToastUtils
import java.util.concurrent.ConcurrentHashMap

class RtcListenerDelegate : DelegateBase(), UserService {
    @JvmField
    val listeners: ConcurrentHashMap<String, UserService> = ConcurrentHashMap()

    public override fun getInteractId(): String {
        return "rtcListenerDelegate"
    }

    /**
     * Runs the callbacks directly rather than through execute, so the public callbacks supply that
     * wrapping themselves.
     */
    fun forEachListener(runnable: (UserService) -> Unit) {
        this.isDispatching = true

        for (value in listeners.values) {
            runnable(value)
        }

        this.isDispatching = false
    }

    override fun onUserUpdate(audioTimeout: Boolean, msg: String, isCallingCancelled: Boolean) {
        this.execute { this.forEachListener { it.onUserUpdate(audioTimeout, msg, isCallingCancelled) } }
    }

    /**
     * The callee could not pull the call: the user sees the failure and the listeners drop the call's users.
     */
    fun onPullFailed() {
        // The toast is shown right away, while the clearing that follows is handed to execute.
        ToastUtils.showFailureToast()
        clearUsers()
    }

    override fun clearUsers() {
        this.execute { this.forEachListener { it.clearUsers() } }
    }

    class ClearListenerAction(val owner: RtcListenerDelegate) : () -> Unit {
        override operator fun invoke() {
            owner.listeners.clear()
        }
    }

    class AddListenerAction(val owner: RtcListenerDelegate, val listener: UserService) : () -> Unit {
         override operator fun invoke() {
            // A listener with the same interact id is overwritten.
            owner.listeners[listener.getInteractId()] = listener
        }
    }

    class RemoveListenerAction(val owner: RtcListenerDelegate, val listener: UserService) : () -> Unit {
         override operator fun invoke() {
            val other = owner.listeners[listener.getInteractId()]
            // Uses equals, so a newer listener registered later under the same id is not removed
            // by a stale remove action.
            if (listener == other) {
                owner.listeners.remove(listener.getInteractId())
            }
        }
    }

}
