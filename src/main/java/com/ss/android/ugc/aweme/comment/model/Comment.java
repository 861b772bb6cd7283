/*
 * Gson data model for one comment, also Java Serializable. Fields with SerializedName are filled
 * from the server. The transient tracking fields are dropped by Java serialization, so they do not
 * survive a serialized copy. Besides the types 1 and 2 noted below, list rows use commentType 3
 * for an expand row.
 */
package com.ss.android.ugc.aweme.comment.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.profile.model.User;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一条评论；commentType 1 父评论，2 回复
 */
public class Comment implements Serializable {
    @SerializedName("cid")
    String cid;
    @SerializedName("text")
    String text;
    @SerializedName("aweme_id")
    String awemeId;
    @SerializedName("reply_id")
    String replyId;
    @SerializedName("user")
    User user;
    @SerializedName("label_type")
    int labelType;
    @SerializedName("label_text")
    String labelText;
    /**
     * Replies sent along with the parent. This may be null, which CommentReplyButtonStruct counts
     * as zero replies.
     */
    @SerializedName("reply_comment")
    List<Comment> replyComments;
    /**
     * Full reply count on the server, which can exceed replyComments.size(). Expand rows subtract
     * the replies already loaded from it.
     */
    @SerializedName("reply_comment_total")
    long replyCommentTotal;

    /**
     * Has no SerializedName and is not transient, so unlike the tracking fields it is kept by Java
     * serialization.
     */
    String fakeId;
    /** 埋点参数（Builder 填，不随服务端数据走） */
    public transient String enterFrom;
    public transient String groupId;
    public transient String authorId;
    public transient String commentId;
    public transient String enterMethod;
    public transient int type;
    public transient String pageType;
    public transient String requestId;
    public transient String logPb;
    public transient String previousPage;
    public transient boolean forward;
    transient Map<String, String> params;
    /**
     * Set by the list code: 1 in onCommentPublished, 2 for fetched replies, 3 in the expand-row
     * constructor.
     */
    int commentType;
    boolean needHint;

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAwemeId() {
        return awemeId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public List<Comment> getReplyComments() {
        return replyComments;
    }

    public void setReplyComments(List<Comment> replyComments) {
        this.replyComments = replyComments;
    }

    public long getReplyCommentTotal() {
        return replyCommentTotal;
    }

    public void setReplyCommentTotal(long replyCommentTotal) {
        this.replyCommentTotal = replyCommentTotal;
    }

    public String getFakeId() {
        return fakeId;
    }

    public void setFakeId(String fakeId) {
        this.fakeId = fakeId;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public boolean isNeedHint() {
        return needHint;
    }

    public void setNeedHint(boolean needHint) {
        this.needHint = needHint;
    }
}
