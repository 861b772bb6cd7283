/*
 * Immutable event whose four fields are set once in the constructor. pageHash lets a receiver tell
 * which page sent it.
 */
package com.ss.android.ugc.aweme.feed.event;

/**
 * 视频页要让出当前视频（如进了视觉搜索）：是否暂停、来源类型、动作、发出页面
 */
public class DislikeAwemeEvent {
    public final boolean pause;
    public final int type;
    public final int action;
    public final int pageHash;

    public DislikeAwemeEvent(boolean pause, int type, int action, int pageHash) {
        this.pause = pause;
        this.type = type;
        this.action = action;
        this.pageHash = pageHash;
    }
}
