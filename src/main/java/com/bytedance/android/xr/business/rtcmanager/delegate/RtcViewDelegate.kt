/*
 * Fans each InteractView call out to a set of other InteractView objects, so one caller can drive
 * several views through one object. Views are kept in a name-keyed map, where the key is each
 * view's getName(). Registration, unregistration, clearing and every forwarded call are wrapped in
 * the inherited execute. The forwarded calls then go through forEachDelegate, which sets the
 * inherited isRunning flag while it loops over the current views.
 */
package com.bytedance.android.xr.business.rtcmanager.delegate

import android.view.View
import com.bytedance.android.xr.xrsdk_api.business.interact.InteractView
import java.util.concurrent.ConcurrentHashMap

class RtcViewDelegate : DelegateBase(), InteractView {

    /**
     * Holds one view per name, so a second view with the same getName() takes the first one's
     * slot. A ConcurrentHashMap's value iterator does not throw ConcurrentModificationException if
     * the map changes during a forEachDelegate loop.
     */
    @JvmField
    val delegates = ConcurrentHashMap<String, InteractView>()

    override fun getName(): String {
        return "RtcViewDelegate"
    }


    /**
     * 注册代理
     */
    fun registerDelegate(interactView: InteractView) {
        execute {
            // Put overwrites by name: if views A and B both return "X", registering B after A
            // leaves only B to receive calls.
            delegates[interactView.getName()] = interactView
        }
    }

    /**
     * 解注册代理
     */
    fun unregisterDelegate(interactView: InteractView) {
        execute {
            val registered = delegates[interactView.getName()]
            // Equality check stops a stale view from removing a newer one of the same name: if B
            // replaced A under "X", unregisterDelegate(A) leaves B registered.
            if (interactView == registered) {
                delegates.remove(interactView.getName())
            }
        }
    }

    /**
     * 清空代理
     */
    fun clearDelegates() {
        execute {
            delegates.clear()
        }
    }

    /**
     * Runs the callback on the calling thread for each registered view in map order, with
     * isRunning set to true for the loop and back to false after it.
     */
    fun forEachDelegate(runnable: (InteractView) -> Unit) {
        isRunning = true
        delegates.values.forEach(runnable)
        isRunning = false
    }

    override fun setSurfaceView(surfaceView: View) {
        execute {
            forEachDelegate {
                it.setSurfaceView(surfaceView)
            }
        }
    }

    override fun setLocalRemoteView(localView: View, remoteView: View, remoteSmall: Boolean?) {
        execute {
            forEachDelegate {
                it?.setLocalRemoteView(localView, remoteView, remoteSmall)
            }
        }
    }

    override fun setSmallSurfaceView(smallSurfaceView: View, connect: Boolean) {
        execute {
            forEachDelegate {
                it.setSmallSurfaceView(smallSurfaceView, connect)
            }
        }
    }

    override fun setFeature(feature: Long?) {
        execute {
            forEachDelegate {
                it?.setFeature(feature)
            }
        }
    }

    override fun setSpeakerEnable(speakerEnable: Boolean) {
        execute {
            forEachDelegate {
                it.setSpeakerEnable(speakerEnable)
            }
        }
    }

    override fun setSmallOrUp(isSmallOrUp: Boolean, toVideo: Boolean) {
        execute {
            forEachDelegate {
                it.setSmallOrUp(isSmallOrUp, toVideo)
            }
        }
    }

    override fun setFloatSurfaceView(floatSurfaceView: View) {
        execute {
            forEachDelegate {
                it.setFloatSurfaceView(floatSurfaceView)
            }
        }
    }

    /**
     * The same source callback object is handed to every registered view.
     */
    override fun setSource(source: (String) -> Unit) {
        execute {
            forEachDelegate {
                it.setSource(source)
            }
        }
    }

    override fun setRecord(isRecord: Boolean) {
        execute {
            forEachDelegate {
                it.setRecord(isRecord)
            }
        }
    }

    /**
     * Forwards release to each view but leaves the map as is, so views stay registered until
     * unregisterDelegate or clearDelegates removes them.
     */
    override fun release() {
        execute {
            forEachDelegate {
                it.release()
            }
        }
    }

    override fun setView(view: View) {
        execute {
            forEachDelegate {
                it.setView(view)
            }
        }
    }

    override fun setAutoEffect(autoEffect: (Boolean) -> Unit) {
        execute {
            forEachDelegate {
                it.setAutoEffect(autoEffect)
            }
        }
    }

    override fun resume() {
        execute {
            forEachDelegate {
                it.resume()
            }
        }
    }

    override fun pause() {
        execute {
            forEachDelegate {
                it.pause()
            }
        }
    }

    override fun reset() {
        execute {
            forEachDelegate {
                it.reset()
            }
        }
    }

    override fun refresh() {
        execute {
            forEachDelegate {
                it.refresh()
            }
        }
    }

    override fun hide() {
        execute {
            forEachDelegate {
                it.hide()
            }
        }
    }

    override fun show() {
        execute {
            forEachDelegate {
                it.show()
            }
        }
    }

}
