// Stand-in for Alibaba SecurityGuard (a native SDK): initialisation reads the app key from the
// security image the app ships (raw resource yw_1222); without it init fails with 123.
package com.alibaba.wireless.security.open;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private static final Initializer INITIALIZER = new Initializer();

    private final String appKey;
    private boolean reportSwitch;

    private SecurityGuardManager(String appKey) {
        this.appKey = appKey;
    }

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            throw new SecException("SecurityGuard is not initialized", 103);
        }
        return instance;
    }

    public void setReportSwitch(boolean on) {
        reportSwitch = on;
    }

    public boolean getReportSwitch() {
        return reportSwitch;
    }

    public StaticDataStoreComp getStaticDataStoreComp() {
        return new StaticDataStoreComp(appKey);
    }

    public static final class Initializer {
        public int initialize(Context context) throws SecException {
            synchronized (SecurityGuardManager.class) {
                if (instance != null) {
                    return 0;
                }
                int id = context.getResources().getIdentifier("yw_1222", "raw", context.getPackageName());
                if (id == 0) {
                    throw new SecException("no security image", 123);
                }
                try (InputStream in = context.getResources().openRawResource(id)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[256];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    String key = out.toString("UTF-8").trim();
                    if (key.isEmpty()) {
                        throw new SecException("security image holds no app key", 124);
                    }
                    instance = new SecurityGuardManager(key);
                    return 0;
                } catch (java.io.IOException e) {
                    throw new SecException(e.getMessage(), 123);
                }
            }
        }
    }

    public static final class StaticDataStoreComp {
        private final String appKey;

        StaticDataStoreComp(String appKey) {
            this.appKey = appKey;
        }

        /**
         * The authCode argument is ignored here, and index 0 always gives the one key read from
         * yw_1222. In the real SecurityGuard SDK, the auth code picks which security image the key
         * is read from.
         */
        public String getAppKeyByIndex(int index, String authCode) throws SecException {
            if (index != 0) {
                throw new SecException("no app key at index " + index, 1201);
            }
            return appKey;
        }
    }
}
