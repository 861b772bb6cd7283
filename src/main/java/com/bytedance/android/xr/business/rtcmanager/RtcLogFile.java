/*
 * Provides a single shared RtcLogFile whose logFile points at rtclog/bytertc.log under the app's
 * external files directory, or under internal files storage as a fallback. It only builds the path
 * and creates no file or directory.
 */
package com.bytedance.android.xr.business.rtcmanager;

import com.bytedance.android.xferrari.context.XQContext;

import java.io.File;

public class RtcLogFile {

    private static final String TAG = RtcLogFile.class.getSimpleName();
    public File logFile;

    /**
     * This holder is initialized on the first getInstance call, so the instance is built lazily
     * and only once.
     */
    static final class InstanceHolder {
        public static final RtcLogFile INSTANCE = new RtcLogFile();
    }

    public static RtcLogFile getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RtcLogFile() {
        try {
            File dir = XQContext.INSTANCE.getContextSecurity().getExternalFilesDir(null);
            if (dir == null) {
                dir = XQContext.INSTANCE.getContextSecurity().getFilesDir();
            }
            logFile = new File(dir, "/rtclog/bytertc.log");
        } catch (Exception e) {
            // 外部存储不可用时退回到内部存储
            logFile = new File(XQContext.INSTANCE.getContextSecurity().getFilesDir(), "/rtclog/bytertc.log");
        }

    }

}
