// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): error text helpers of the red box.
package com.zenlafen.tasm.redbox;

import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceHelper {
    /**
     * The first line is the message; each following "at method (file:line)" line is a frame.
     */
    public static Pair<String, StackFrame[]> convertStackTrace(String error) {
        String[] lines = error == null ? new String[] {""} : error.split("\n");
        StackFrame[] frames = new StackFrame[lines.length - 1];
        for (int i = 1; i < lines.length; i++) {
            String l = lines[i].trim().replaceFirst("^at ", "");
            int p = l.indexOf(" (");
            String method = p > 0 ? l.substring(0, p) : l;
            String file = p > 0 ? l.substring(p + 2, l.length() - 1) : "";
            int line = 0;
            int c = file.lastIndexOf(':');
            if (c > 0) {
                try {
                    line = Integer.parseInt(file.substring(c + 1));
                    file = file.substring(0, c);
                } catch (NumberFormatException ignored) {
                }
            }
            frames[i - 1] = new StackFrame(method, file, line);
        }
        return new Pair<>(lines[0], frames);
    }

    public static String formatException(Exception e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
