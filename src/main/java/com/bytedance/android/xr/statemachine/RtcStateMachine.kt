/*
 * Tracks one call's signalling as a state machine. It starts in Calling, and messages move it
 * through Ringing and Accepted to OnTheCall, or into the end states Occupied, Canceled, Refused,
 * Unavailable or Terminated. All states share one StateCommand, and leaving Calling, Ringing,
 * Accepted or OnTheCall calls the matching stop hook. Every move into an end state queues
 * STATE_MESSAGE_REPORT with the original message.obj, and the end state turns it into
 * reportVoipStatus.
 */
package com.bytedance.android.xr.statemachine

import android.os.Message
import com.bytedance.android.xr.trace.Labeled
import com.bytedance.android.xr.statemachine.trace.TraceStateMachine
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus

class RtcStateMachine(command: StateCommand) : TraceStateMachine(RTC_STATE_MACHINE) {

  private val callingState: BaseState = CallingState(command)
  val occupiedState: BaseState = OccupiedState(command)
  val ringingState: BaseState = RingingState(command)
  val canceledState: BaseState = CanceledState(command)
  val refusedState: BaseState = RefusedState(command)
  val unavailableState: BaseState = UnavailableState(command)
  val acceptedState: BaseState = AcceptedState(command)
  val onTheCallState: BaseState = OnTheCallState(command)
  val terminatedState: BaseState = TerminatedState(command)

  /**
   * States are registered as a tree: Calling at the root, Occupied and Ringing under it, the four
   * ringing outcomes under Ringing, OnTheCall under Accepted and Terminated under OnTheCall.
   * start() runs here, so a new machine is already in Calling.
   */
  init {
    addState(callingState)
    addState(occupiedState, callingState)

    addState(ringingState, callingState)
    addState(refusedState, ringingState)
    addState(canceledState, ringingState)
    addState(unavailableState, ringingState)
    addState(acceptedState, ringingState)

    addState(onTheCallState, acceptedState)

    addState(terminatedState, onTheCallState)

    setInitialState(callingState)
    setDbg(false)
    setLogLimit(3000)
    start()
  }

  /**
   * If currentState() throws, terminatedState is returned, so callers get a Labeled value rather
   * than an exception.
   */
  fun getCurrentState(): Labeled {
    return try {
      currentState()
    } catch (e: Exception) {
      terminatedState
    }
  }

  fun quit() {
    halt()
  }

  /**
   * Outgoing-call state. Cancel, refuse and occupy end the call with a report, ringing moves on to
   * Ringing with no report, and accept goes directly to Accepted.
   */
  inner class CallingState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Calling"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_CANCEL -> {
          transitionTo(canceledState)
          // The REPORT is queued after the transition, so it reaches the new state, here Canceled,
          // carrying the same message.obj.
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        STATE_MESSAGE_RINGING -> {
          transitionTo(ringingState)
          return true
        }
        STATE_MESSAGE_ACCEPT -> {
          transitionTo(acceptedState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        // The other side may decline before any ringing reached this side.
        STATE_MESSAGE_REFUSE -> {
          transitionTo(refusedState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        STATE_MESSAGE_OCCUPY -> {
          transitionTo(occupiedState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        else -> {
          // Any other code, REPORT included, is not handled by Calling.
          return false
        }
      }
    }

    /**
     * Runs whenever Calling is left, so dialing stops for every outcome, including the direct jump
     * to Accepted.
     */
    override fun onExit() {
      super.onExit()
      // 停止呼叫
      command.stopDialing()
    }
  }

  /**
   * End state for a busy line; it can be reached from Calling, Ringing and OnTheCall.
   */
  inner class OccupiedState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Occupied"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_REPORT -> {
          val obj = message.obj
          // A VoipReportData in obj is reported unchanged. Anything else, null included, becomes a
          // new VoipReportData with only status OCCUPIED; for example, OCCUPY sent with obj null
          // reports VoipReportData(status = OCCUPIED).
          if (obj is VoipReportData) command.reportVoipStatus(obj) else command.reportVoipStatus(
            VoipReportData(
              status = VoipStatus.OCCUPIED
            )
          )
          return true
        }
        // Repeated cancel or terminate messages are absorbed, so they produce no further report.
        STATE_MESSAGE_CANCEL, STATE_MESSAGE_TERMINATED -> {
          return true
        }
        else -> {
          return false
        }
      }
    }
  }

  /**
   * Ringing state, where cancel and terminate both end as Canceled.
   */
  inner class RingingState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Ringing"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_CANCEL, STATE_MESSAGE_TERMINATED -> {
          transitionTo(canceledState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        STATE_MESSAGE_REFUSE -> {
          transitionTo(refusedState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        STATE_MESSAGE_UNAVAILABLE -> {
          transitionTo(unavailableState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        STATE_MESSAGE_ACCEPT -> {
          // acceptIncoming runs before the transition and no REPORT is queued; stopRinging then
          // follows from onExit.
          command.acceptIncoming()
          transitionTo(acceptedState)
          return true
        }
        STATE_MESSAGE_OCCUPY -> {
          transitionTo(occupiedState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        else -> {
          return false
        }
      }
    }

    /**
     * Every exit from Ringing stops the ringing, whether or not the call was accepted.
     */
    override fun onExit() {
      super.onExit()
      command.stopRinging()
    }
  }

  inner class CanceledState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Canceled"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_REPORT -> {
          val obj = message.obj
          // Same rule as Occupied, with CANCELLED as the fallback status.
          if (obj is VoipReportData) command.reportVoipStatus(obj) else command.reportVoipStatus(
            VoipReportData(
              status = VoipStatus.CANCELLED
            )
          )
          return true
        }
        STATE_MESSAGE_CANCEL, STATE_MESSAGE_TERMINATED -> {
          return true
        }
        else -> {
          return false
        }
      }
    }
  }

  /**
   * Refused can be reached from Calling or Ringing.
   */
  inner class RefusedState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Refused"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_REPORT -> {
          val obj = message.obj
          // Falls back to status REFUSED when obj is not a VoipReportData.
          if (obj is VoipReportData) command.reportVoipStatus(obj) else command.reportVoipStatus(
            VoipReportData(
              status = VoipStatus.REFUSED
            )
          )
          return true
        }
        STATE_MESSAGE_CANCEL, STATE_MESSAGE_TERMINATED -> {
          return true
        }
        else -> {
          return false
        }
      }
    }
  }

  /**
   * Ringing is the only state that leads here.
   */
  inner class UnavailableState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Unavailable"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_REPORT -> {
          val obj = message.obj
          // The fallback status here is UNAVAILABLE.
          if (obj is VoipReportData) command.reportVoipStatus(obj) else command.reportVoipStatus(
            VoipReportData(
              status = VoipStatus.UNAVAILABLE
            )
          )
          return true
        }
        STATE_MESSAGE_CANCEL, STATE_MESSAGE_TERMINATED -> {
          return true
        }
        else -> {
          return false
        }
      }
    }
  }

  /**
   * Waits for CONNECTED only, which moves the call to OnTheCall; every other code returns false.
   */
  inner class AcceptedState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Accepted"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_CONNECTED -> {
          transitionTo(onTheCallState)
          return true
        }
        else -> {
          return false
        }
      }
    }

    /**
     * Leaving Accepted calls stopAccepting, whichever state comes next.
     */
    override fun onExit() {
      super.onExit()
      command.stopAccepting()
    }
  }

  /**
   * Live-call state, which ends in Terminated or, on occupy, in Occupied; both paths queue a
   * report.
   */
  inner class OnTheCallState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "OnTheCall"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_TERMINATED -> {
          transitionTo(terminatedState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        STATE_MESSAGE_OCCUPY -> {
          transitionTo(occupiedState)
          sendMessage(obtainMessage(STATE_MESSAGE_REPORT, message.obj))
          return true
        }
        // Duplicate accept or connected messages during the call are absorbed without a
        // transition.
        STATE_MESSAGE_ACCEPT, STATE_MESSAGE_CONNECTED -> {
          return true
        }
        else -> {
          return false
        }
      }
    }

    /**
     * stopOnTheCall runs on both exits, to Terminated and to Occupied.
     */
    override fun onExit() {
      super.onExit()
      command.stopOnTheCall()
    }

  }

  /**
   * End state reached only from OnTheCall.
   */
  inner class TerminatedState(iCommand: StateCommand) : BaseState(iCommand) {
    override fun getName(): String {
      return "Terminated"
    }

    override fun handleMessage(message: Message?): Boolean {
      when (message?.what) {
        STATE_MESSAGE_REPORT -> {
          val obj = message.obj
          // The fallback status here is TERMINATED.
          if (obj is VoipReportData) command.reportVoipStatus(obj) else command.reportVoipStatus(
            VoipReportData(
              status = VoipStatus.TERMINATED
            )
          )
          return true
        }
        STATE_MESSAGE_CANCEL, STATE_MESSAGE_TERMINATED -> {
          return true
        }
        else -> {
          return false
        }
      }
    }
  }

  /**
   * The codes are matched only by value, so they must stay distinct. REPORT is the message the
   * machine posts to itself after moving to an end state.
   */
  companion object {
    const val STATE_MESSAGE_RINGING = 1// 响铃
    const val STATE_MESSAGE_ACCEPT = 2// 接听
    const val STATE_MESSAGE_CONNECTED = 3// 通话建立
    const val STATE_MESSAGE_REFUSE = 6// 拒绝
    const val STATE_MESSAGE_UNAVAILABLE = 7// 未接听
    const val STATE_MESSAGE_TERMINATED = 4// 通话终止
    const val STATE_MESSAGE_CANCEL = 5// 取消呼叫
    const val STATE_MESSAGE_OCCUPY = 8// 占线
    const val STATE_MESSAGE_REPORT = 10 // 上报VoipStatus状态

    const val RTC_STATE_MACHINE = "rtc-state-machine"
  }

}
