/*
 * Maps VoIP call kinds to integer codes and tells which codes are supported: video (1) and audio
 * (2) are, while the unused 0 is not.
 */
package com.bytedance.android.xr.xrsdk_api.business;

public enum VoipType {
    VOIP_TYPE_NOT_USED(0),
    VOIP_TYPE_VIDEO(1),
    VOIP_TYPE_AUDIO(2);

    private final int value;

    private VoipType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Unknown codes return null, so callers must check the result before using it.
     */
    public static VoipType fromValue(int value) {
        switch (value) {
            case 0:
                return VOIP_TYPE_NOT_USED;
            case 1:
                return VOIP_TYPE_VIDEO;
            case 2:
                return VOIP_TYPE_AUDIO;
            default:
                return null;
        }
    }

    public static boolean isSupportType(int type) {
        return VOIP_TYPE_VIDEO.value == type || VOIP_TYPE_AUDIO.value == type;
    }

    /**
     * Passing null throws NullPointerException because the field is read directly.
     */
    public static boolean isSupportType(VoipType voipType) {
        return isSupportType(voipType.value);
    }

    public boolean isSupportType() {
        return isSupportType(this.value);
    }
}
