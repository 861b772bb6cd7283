/*
 * A Comment subclass for the expand-replies row, so it can sit in the same row list as real
 * comments. It tracks how many of its parent's replies are loaded against the parent's total. The
 * list fragment adds to expandSize after each fetched page and drops the row once getRemaining
 * reaches 0.
 */
package com.ss.android.ugc.aweme.comment.model;

/**
 * "展开更多回复"行：属于第 itemIndex 个父评论（cid 记的是这个序号）；topSize 为随父评论下发的回复数，
 * expandSize 为已展开的回复数
 */
public class CommentReplyButtonStruct extends Comment {
    public static final int STATUS_COLLAPSED = 0;
    public static final int STATUS_EXPANDED = 1;

    private final int itemIndex;
    private final String parentCid;
    private int topSize;
    private int expandSize;
    private int status = STATUS_COLLAPSED;

    public CommentReplyButtonStruct(Comment parent, int itemIndex) {
        this.itemIndex = itemIndex;
        // cid holds the index as text, not a server id. The parent's real id is kept in parentCid
        // for reply requests.
        this.cid = String.valueOf(itemIndex);
        this.parentCid = parent.getCid();
        this.topSize = parent.getReplyComments() == null ? 0 : parent.getReplyComments().size();
        // Replies that arrived with the parent count as already expanded, so the first fetch
        // starts after them.
        this.expandSize = topSize;
        setReplyCommentTotal(parent.getReplyCommentTotal());
        setCommentType(3);
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getParentCid() {
        return parentCid;
    }

    public int getTopSize() {
        return topSize;
    }

    public void setTopSize(int topSize) {
        this.topSize = topSize;
    }

    public int getExpandSize() {
        return expandSize;
    }

    public void setExpandSize(int expandSize) {
        this.expandSize = expandSize;
    }

    public void addExpandSize(int count) {
        this.expandSize += count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 还没展开的回复数 */
    public long getRemaining() {
        // Example: a total of 10 with expandSize 3 gives 7. The result is clamped so extra
        // returned replies never make it negative.
        return Math.max(0, getReplyCommentTotal() - expandSize);
    }
}
