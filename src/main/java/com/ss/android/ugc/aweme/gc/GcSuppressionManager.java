/*
 * Starts GcSuppression on old Android releases, off the calling thread. On API 19 or lower,
 * scheduleLegacyGcSuppression queues GcSuppressionTask on the background executor, and that task
 * calls runGcSuppression. runGcSuppression continues only when the gcsuppression_experiment lookup
 * yields true. On API 16 to 19 it first configures the shared GcSuppression singleton from
 * preferences. Then, if the singleton's b value is 1, it calls startGcSuppression and reports the
 * result to a listener.
 */
package com.ss.android.ugc.aweme.gc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;

import com.bytedance.dataplatform.d;
import com.bytedance.gcsuppression.GcSuppression;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.keva.KevaSharedPrefs;
import com.ss.android.ugc.aweme.lancet.loadlibrary.LoadLibraryMonitor;
import com.ss.android.ugc.aweme.setting.experiment.ExperimentParamsBuilder;
import com.ss.android.ugc.aweme.bo.ExecutorBuilder;
import com.ss.android.ugc.aweme.bo.ExecutorType;
import com.ss.android.ugc.aweme.bo.ThreadPoolFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class GcSuppressionManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void scheduleLegacyGcSuppression() {
        // Returns on any release above KITKAT (API 19), so the task is queued only on API 19 and
        // below.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 113540).isSupported || Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return;
        }
        ThreadPoolFactory.getBackgroundExecutor().execute(GcSuppressionTask.TASK);
    }

    static final void runGcSuppression() {
        // Stops here, before the singleton is touched, unless the experiment lookup yields true.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 113542).isSupported || !(Boolean) d.a("gcsuppression_experiment", Boolean.class, new ExperimentParamsBuilder().build(), false, true)) {
            return;
        }
        GcSuppression.a listener = GcSuppressionListener.INSTANCE;
        GcSuppression suppression = GcSuppression.a();
        Context applicationContext = AppContextManager.INSTANCE.getApplicationContext();
        ScheduledExecutorService scheduledService = ThreadPoolFactory.getScheduledExecutor();
        ExecutorService executorService = ThreadPoolFactory.getBackgroundExecutor();
        // Setup needs API 16 to 19, a non-null context and b still reading 0, so a singleton whose
        // b has already moved is not reconfigured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && applicationContext != null && suppression.b.get() == 0) {
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                // If this call or any later setup step throws UnsatisfiedLinkError, the rest of
                // setup is skipped silently. The uptime taken just before it is passed to
                // LoadLibraryMonitor.
                com.bytedance.j.a.a("gcsuppression");
                LoadLibraryMonitor.onLibraryLoaded(uptimeMillis, "gcsuppression");
                suppression.a = applicationContext;
                suppression.d = false;
                suppression.f = 90;
                // Missing shared executors are replaced with new single-thread ones, so the later
                // schedule call has an executor.
                if (scheduledService == null) {
                    scheduledService = (ScheduledExecutorService) ThreadPoolFactory.createExecutor(ExecutorBuilder.newBuilder(ExecutorType.SCHEDULED).setThreadCount(1).build());
                }
                suppression.g = scheduledService;
                if (executorService == null) {
                    executorService = ThreadPoolFactory.createExecutor(ExecutorBuilder.newBuilder(ExecutorType.FIXED).setThreadCount(1).build());
                }
                suppression.h = executorService;
                suppression.j = listener;
                SharedPreferences preferences = KevaSharedPrefs.getSharedPreferences(suppression.a, "gcsuppress", 0);
                // A newer version code resets the stored state
                if (1029 > preferences.getInt("vc", 0)) {
                    // Example: with no stored vc, 0 < 1029, so b goes from 0 to 1, and vc=1029,
                    // state=1 and hfs=false are committed synchronously.
                    suppression.b.compareAndSet(0, 1);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("vc", 1029);
                    edit.putInt("state", suppression.b.get());
                    edit.putBoolean("hfs", false);
                    edit.commit();
                } else {
                    // Otherwise b takes the stored state, or 3 when none was saved, and c takes
                    // the stored hfs flag.
                    suppression.b.compareAndSet(0, preferences.getInt("state", 3));
                    suppression.c.compareAndSet(false, preferences.getBoolean("hfs", false));
                }
            } catch (UnsatisfiedLinkError ignored) {
            }
        }
        // Fetched again, so the steps below still run when setup was skipped, using whatever
        // values the singleton already holds.
        GcSuppression currentSuppression = GcSuppression.a();
        if (currentSuppression.d) {
            currentSuppression.e = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.beginSection("GcSuppressionStart");
            }
        }
        // Only a b of 1 leads to a start; b moves to 2 before startGcSuppression is called.
        if (currentSuppression.b.get() == 1) {
            currentSuppression.b.compareAndSet(1, 2);
            int startGcSuppression = currentSuppression.startGcSuppression();
            // When a(code) is true, b moves to 3 and c() runs; otherwise k is scheduled on g after
            // f seconds, which setup sets to 90.
            if (GcSuppression.a(startGcSuppression)) {
                currentSuppression.b.compareAndSet(2, 3);
                currentSuppression.c();
            } else {
                currentSuppression.i = currentSuppression.g.schedule(currentSuppression.k, currentSuppression.f, TimeUnit.SECONDS);
            }
            if (currentSuppression.j != null) {
                currentSuppression.j.a(startGcSuppression, false, GcSuppression.a(startGcSuppression));
            }
        }
        // Closes the trace section opened above under the same two conditions.
        if (currentSuppression.d && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }
}
