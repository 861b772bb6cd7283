// Stand-in for the Rhea tracing SDK: names the running trace and writes the recorded sections
// of the tracer to files/rhea/<label>.trace.
package com.ss.android.ugc.rhea.util;

import android.content.Context;

import com.bytedance.rhea.atrace.ATraceManager;
import com.bytedance.rhea.atrace.tracer.AtraceTracer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class TraceUtils {
    public static String currentLabel() {
        return String.valueOf(ATraceManager.getInstance().getTracer(AtraceTracer.class).getStartTimeMs());
    }

    public static File record(Context context, String label) {
        File dir = new File(context.getFilesDir(), "rhea");
        dir.mkdirs();
        File file = new File(dir, label + ".trace");
        try (FileWriter writer = new FileWriter(file)) {
            for (String section : ATraceManager.getInstance().getTracer(AtraceTracer.class).getSections()) {
                writer.write(section);
                writer.write('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
