/*
 * Hooks that RtcStateMachine states call on exit, on accepting and when reporting.
 */
package com.bytedance.android.xr.statemachine

/**
 * 状态机各状态调用的公共行为
 */
interface StateCommand {
  /**
   * 结束接听中的行为
   */
  fun stopAccepting()

  /**
   * 停止呼叫时的行为
   */
  fun stopDialing()

  /**
   * 停止响铃（来电）时的行为
   */
  fun stopRinging()

  /**
   * 上报VoipStatus状态
   */
  fun reportVoipStatus(status: VoipReportData)

  /**
   * 响铃中接听时的行为
   */
  fun acceptIncoming()

  /**
   * Called when OnTheCall is left.
   */
  fun stopOnTheCall()
}
