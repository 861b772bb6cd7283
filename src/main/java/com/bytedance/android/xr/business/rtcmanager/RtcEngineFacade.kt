/*
 * Wraps a single call state machine behind a global object. Calls into this object become messages
 * sent to the engine, and the state queries check the class of its current state. The machine's
 * outward commands go through a proxy to whatever listener is currently set. When no engine
 * exists, every message is dropped and every state query returns false.
 */
package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xr.statemachine.RtcStateMachine
import com.bytedance.android.xr.statemachine.StateCommand
import com.bytedance.android.xr.statemachine.VoipReportData as VoipStatusEvent
import com.bytedance.android.xr.trace.Labeled
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.common.utility.NetworkUtils

object RtcEngineFacade {

    private val TAG: String = RtcEngineFacade::class.java.simpleName
    var engine: RtcStateMachine? = null
    var listener: StateCommand? = null
    val engineState: Labeled?
        get() = engine?.getCurrentState()

    /**
     * Each method reads RtcEngineFacade.listener at call time, so the listener can be set or
     * replaced after the engine is built, and commands are dropped while it is null.
     */
    class RtcEngineListenerProxy : StateCommand {
        override fun stopDialing() {
            RtcEngineFacade.listener?.stopDialing()
        }

        override fun stopAccepting() {
            RtcEngineFacade.listener?.stopAccepting()
        }

        override fun acceptIncoming() {
            RtcEngineFacade.listener?.acceptIncoming()
        }

        override fun reportVoipStatus(reportData: VoipStatusEvent) {
            RtcEngineFacade.listener?.reportVoipStatus(reportData)
        }

        override fun stopRinging() {
            RtcEngineFacade.listener?.stopRinging()
        }

        override fun stopOnTheCall() {
            RtcEngineFacade.listener?.stopOnTheCall()
        }

    }

    /**
     * Makes the state machine of a call if none is running.
     */
    fun ensureEngine() {
        if (engine == null) {
            engine = RtcStateMachine(RtcEngineListenerProxy())
        }
    }

    /**
     * This only reports whether ensureEngine has created the machine.
     */
    fun isRtcSupported(): Boolean = engine != null

    /**
     * The check reads the system audio manager's mute flag, not the state of the call.
     */
    fun isMicrophoneOn(): Boolean = !SystemInteractManager.instance.mAudioManager.isMicrophoneMute

    fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(XQContext.contextSecurity)

    /** The media of the call flows: the call is on. */
    fun notifyEngineStarted() {
        engine?.sendMessage(RtcStateMachine.STATE_MESSAGE_CONNECTED);
    }

    fun notifyEngineStateChanged(isRejoin: Boolean) {
        // The numeric codes here and below go to the state machine unchanged; their meaning is
        // defined by RtcStateMachine.
        engine?.sendMessage(2, isRejoin);
    }

    fun notifyEngineStopped() {
        engine?.sendMessage(3);
    }

    fun reportData(reportData: VoipStatusEvent) {
        engine?.sendMessage(5, reportData)
    }

    fun reportStats(reportData: VoipStatusEvent) {
        engine?.sendMessage(8, reportData)
    }

    /** The other side ended the call (TERMINATED). */
    fun reportError(reportData: VoipStatusEvent) {
        engine?.sendMessage(RtcStateMachine.STATE_MESSAGE_TERMINATED, reportData)
    }

    /** The other side declined the call (REFUSED). */
    fun reportWarning(reportData: VoipStatusEvent) {
        engine?.sendMessage(RtcStateMachine.STATE_MESSAGE_REFUSE, reportData)
    }

    fun reportInfo(reportData: VoipStatusEvent) {
        engine?.sendMessage(7, reportData)
    }

    fun isOnTheCall(): Boolean {
        return engine?.getCurrentState() is RtcStateMachine.OnTheCallState
    }

    fun isAccepted(): Boolean {
        return engine?.getCurrentState() is RtcStateMachine.AcceptedState
    }

    fun isCallingOrRinging(): Boolean {
        // This is true when the current state is either a calling state or a ringing state.
        return engine?.getCurrentState() is RtcStateMachine.CallingState || engine?.getCurrentState() is RtcStateMachine.RingingState
    }
}
