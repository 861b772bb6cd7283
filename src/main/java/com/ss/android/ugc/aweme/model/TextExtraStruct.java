/*
 * A serializable span of caption text that Gson maps from JSON: start and end bound the span and
 * userId names the linked user. The three-argument constructor leaves type at 0, while the
 * no-argument one lets Gson fill every field.
 */
package com.ss.android.ugc.aweme.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文案中的一段特殊文字（@某人、话题）：[start, end) 与对应的用户
 */
public class TextExtraStruct implements Serializable {
    @SerializedName("start")
    int start;
    @SerializedName("end")
    int end;
    @SerializedName("user_id")
    String userId;
    @SerializedName("type")
    int type;

    public TextExtraStruct() {
    }

    public TextExtraStruct(int start, int end, String userId) {
        this.start = start;
        this.end = end;
        this.userId = userId;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
