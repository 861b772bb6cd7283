/*
 * Groups a parent comment with its loaded replies and its expand row. Equality and hash come only
 * from the parent's cid, so items work as hash keys per parent.
 */
package com.ss.android.ugc.aweme.comment.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个父评论与其回复、"展开更多"行；同一父评论（cid 相同）视为同一项
 */
public class CommentReplyListItem {
    public Comment mComment;
    public List<Comment> mReplyComments = new ArrayList<>();
    public CommentReplyButtonStruct mButtonStruct;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommentReplyListItem)) {
            return false;
        }
        CommentReplyListItem other = (CommentReplyListItem) o;
        // An item without a parent comment equals no other item, only itself.
        return mComment != null && other.mComment != null && TextUtils.equals(mComment.getCid(), other.mComment.getCid());
    }

    @Override
    public int hashCode() {
        // Equal items share a cid and so get the same hash. A missing parent or cid hashes to 0.
        return mComment == null || mComment.getCid() == null ? 0 : mComment.getCid().hashCode();
    }
}
