/*
 * Keeps one shared, weakly held Context for the library, reached through a lazily created
 * singleton. setContext must be called first. Until then, or after the Context is collected,
 * getContext returns null and isInForeground returns false.
 */
package com.ss.video.rtc.oner.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

public class OnerContextManager {
    /**
     * The reference is weak so the manager does not keep the Context alive, which means it may
     * clear at any time.
     */
    private WeakReference<Context> mContextWeakReference;

    public static OnerContextManager instance() {
        return SingletonHelper.INSTANCE;
    }

    public Context getContext() {
        if (mContextWeakReference != null && mContextWeakReference.get() != null) {
            return mContextWeakReference.get();
        }

        return null;
    }

    public boolean isInForeground() {
        if (mContextWeakReference != null && mContextWeakReference.get() != null) {
            ActivityManager am = (ActivityManager) mContextWeakReference.get().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = mContextWeakReference.get().getPackageName();
            // Returns true only if a running process named like the package has foreground
            // importance. A null list counts as background.
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.processName.equals(packageName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setContext(Context context) {
        if (mContextWeakReference != null) {
            mContextWeakReference = null;
        }

        // This replaces any earlier reference. Passing null gives a reference whose get returns
        // null.
        mContextWeakReference = new WeakReference<>(context);
    }

    static class SingletonHelper {
        public static final OnerContextManager INSTANCE = new OnerContextManager();

        private SingletonHelper() {
        }
    }

}
