package com.bytedance.android.livesdkapi.commerce;

/**
 * A commerce message from the live room: its type (2 promotion state, 3 action, 4, 5 screenshot,
 * 6 jump to a room, 7 off-shelf...), its state (0 normal, 2 highlighted) and its payload.
 */
public class ActionEvent {
    private final int type;
    private final int state;
    private final long eventId;
    private final String extra;
    private final String target;
    private final String detail;

    public ActionEvent(int type, int state, long eventId, String extra, String target, String detail) {
        this.type = type;
        this.state = state;
        this.eventId = eventId;
        this.extra = extra;
        this.target = target;
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    public boolean isNormal() {
        return state == 0;
    }

    public boolean isHighlighted() {
        return state == 2;
    }

    public long getEventId() {
        return eventId;
    }

    public String getExtra() {
        return extra;
    }

    public String getTarget() {
        return target;
    }

    public String getDetail() {
        return detail;
    }
}
