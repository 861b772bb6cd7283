/*
 * Drives RtcStateMachine with messages and reads its current state label after each step. A
 * Recorder logs, in order, every command the machine issues, so tests can check which actions ran
 * and which status was reported.
 */
package com.bytedance.android.xr.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The call's states: ringing, accepted, on the call, and the status each end reports. */
@RunWith(RobolectricTestRunner.class)
public class RtcStateMachineTest {

    /**
     * Logs each command by name, and each report as "report " plus its status.
     */
    static class Recorder implements StateCommand {
        final List<String> log = new ArrayList<>();
        @Override public void stopAccepting() { log.add("stopAccepting"); }
        @Override public void stopDialing() { log.add("stopDialing"); }
        @Override public void stopRinging() { log.add("stopRinging"); }
        @Override public void reportVoipStatus(VoipReportData status) { log.add("report " + status.getStatus()); }
        @Override public void acceptIncoming() { log.add("acceptIncoming"); }
        @Override public void stopOnTheCall() { log.add("stopOnTheCall"); }
    }

    @Test
    public void answeredCallGoesOnTheCallAndReportsItsEnd() {
        Recorder command = new Recorder();
        RtcStateMachine machine = new RtcStateMachine(command);
        // A new machine starts in Calling.
        assertEquals("Calling", machine.getCurrentState().getLabel());

        // Ringing and then accept moves the machine to Accepted and runs acceptIncoming.
        machine.sendMessage(RtcStateMachine.STATE_MESSAGE_RINGING);
        machine.sendMessage(RtcStateMachine.STATE_MESSAGE_ACCEPT);
        assertEquals("Accepted", machine.getCurrentState().getLabel());
        assertTrue(command.log.contains("acceptIncoming"));

        machine.sendMessage(RtcStateMachine.STATE_MESSAGE_CONNECTED);
        assertEquals("OnTheCall", machine.getCurrentState().getLabel());

        // Ending carries explicit report data, and the report is the last command logged.
        machine.sendMessage(RtcStateMachine.STATE_MESSAGE_TERMINATED, new VoipReportData(VoipStatus.TERMINATED, true, true));
        assertEquals("Terminated", machine.getCurrentState().getLabel());
        assertEquals("report TERMINATED", command.log.get(command.log.size() - 1));
    }

    @Test
    public void ringingCallEndsWithItsOwnDefaultStatus() {
        Recorder refused = new Recorder();
        RtcStateMachine machine = new RtcStateMachine(refused);
        machine.sendMessage(RtcStateMachine.STATE_MESSAGE_RINGING);
        // Refusing while ringing passes no report data; the machine reports REFUSED by itself.
        machine.sendMessage(RtcStateMachine.STATE_MESSAGE_REFUSE);
        assertEquals("Refused", machine.getCurrentState().getLabel());
        assertTrue(refused.log.contains("report REFUSED"));

        // A late cancel after the call ended is swallowed without a second report.
        machine.sendMessage(RtcStateMachine.STATE_MESSAGE_CANCEL);
        // Only one report is logged in total.
        assertEquals(1, refused.log.stream().filter(s -> s.startsWith("report")).count());

        Recorder cancelled = new Recorder();
        RtcStateMachine caller = new RtcStateMachine(cancelled);
        // A cancel straight from Calling, with no ringing, reports CANCELLED.
        caller.sendMessage(RtcStateMachine.STATE_MESSAGE_CANCEL);
        assertEquals("Canceled", caller.getCurrentState().getLabel());
        assertTrue(cancelled.log.contains("report CANCELLED"));
        caller.quit();
    }
}
