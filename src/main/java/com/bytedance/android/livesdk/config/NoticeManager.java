package com.bytedance.android.livesdk.config;

/**
 * The live room's notice settings: how long a pop-up notice (card) stays before it closes itself.
 */
public final class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    public final NoticeSetting noticeSetting = new NoticeSetting();

    public static NoticeManager inst() {
        return INSTANCE;
    }

    public static final class NoticeSetting {
        /** Seconds a pop-up stays. */
        public long duration = 10;
    }
}
