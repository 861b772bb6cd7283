/*
 * Checks the startup tracing path. With tracing enabled, starting splash and then main stops the
 * tracer, turns tracing off and writes a trace file named after the tracer's start time under
 * files/rhea. With tracing disabled, nothing is written. A flush uploads queued traces and
 * dispatches once per call. Trace work runs on the Rhea executor, so drainRhea waits for it before
 * the assertions.
 */
package com.ss.android.ugc.rhea.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.rhea.atrace.ATraceManager;
import com.bytedance.rhea.atrace.tracer.AtraceTracer;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.splash.SplashActivity;
import com.ss.android.ugc.rhea.RheaExecutors;
import com.ss.android.ugc.rhea.RheaSettings;
import com.ss.android.ugc.rhea.config.RheaConfig;
import com.ss.android.ugc.rhea.queue.TraceQueue;
import com.ss.android.ugc.rhea.trace.TraceBuffer;
import com.ss.android.ugc.rhea.trace.TraceDispatcher;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTraceTest {
    /**
     * Queues a latch countdown on the Rhea executor and waits up to 30 s for it; if the executor
     * runs tasks in order, everything queued earlier has finished by then.
     */
    private static void drainRhea() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        RheaExecutors.executor().execute(latch::countDown);
        latch.await(30, TimeUnit.SECONDS);
    }

    @Test
    public void startupTraceIsRecordedWhenMainShows() throws Exception {
        // RheaConfig.enabled is static and shared; the traced startup must clear it, as asserted
        // below.
        RheaConfig.enabled = true;
        AtraceTracer tracer = ATraceManager.getInstance().getTracer(AtraceTracer.class);
        tracer.start();
        // The file name uses the tracer's start time in ms, captured before the activities run.
        String label = String.valueOf(tracer.getStartTimeMs());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The activity the splash asked to start is launched as main with that same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        drainRhea();
        assertFalse(tracer.isRunning());
        assertFalse(RheaConfig.enabled);
        File trace = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rhea/startup_" + label + ".trace");
        assertTrue(trace.exists());
    }

    @Test
    public void disabledTracingRecordsNothing() throws Exception {
        RheaConfig.enabled = false;
        StartupTracer.INSTANCE.startTrace(RuntimeEnvironment.getApplication(), false);
        drainRhea();
        // With tracing off, the rhea directory is never created.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rhea").exists());
    }

    @Test
    public void flushUploadsPendingTracesOnceAndDispatchesOnce() throws Exception {
        // Static settings: the first flush runs in non-direct mode, and the flag is set back to
        // false at the end.
        RheaSettings.directMode = false;
        TraceQueue.pendingTraces.add("a");
        TraceQueue.pendingTraces.add("b");
        // Counts are compared against the value before the flush, because the static counter can
        // carry over from other tests.
        int before = TraceDispatcher.dispatchCount;
        TraceCollector.flush(RuntimeEnvironment.getApplication(), false);
        drainRhea();
        assertTrue(TraceQueue.pendingTraces.isEmpty());
        assertTrue(TraceBuffer.uploaded.contains("a") && TraceBuffer.uploaded.contains("b"));
        assertEquals(before + 1, TraceDispatcher.dispatchCount);

        RheaSettings.directMode = true;
        // The check right after this call has no drain, so direct mode must dispatch before flush
        // returns.
        TraceCollector.flush(RuntimeEnvironment.getApplication(), false);
        assertEquals(before + 2, TraceDispatcher.dispatchCount);
        RheaSettings.directMode = false;
    }
}
