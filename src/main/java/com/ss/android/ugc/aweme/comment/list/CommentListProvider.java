/*
 * A single accessor that returns every row as a Comment, so expand rows appear as
 * CommentReplyButtonStruct instances.
 */
package com.ss.android.ugc.aweme.comment.list;

import com.ss.android.ugc.aweme.comment.model.Comment;

import java.util.List;

/**
 * 评论列表的数据行（父评论、回复、"展开更多回复"行）
 */
public interface CommentListProvider {
    List<Comment> getComments();
}
