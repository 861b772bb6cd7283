package com.ss.android.ugc.aweme.comment.model;

/**
 * 转发页评论列表里的一项
 */
public class CommentItem {
}
