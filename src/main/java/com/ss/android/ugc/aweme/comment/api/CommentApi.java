/*
 * Declares the comment HTTP endpoints as a Retrofit interface with one shared proxy, along with
 * the Gson response types they return. Callers block on the returned Observable on a background
 * thread. Comment and reply pages are requested by passing back the cursor from the previous
 * CommentItemList.
 */
package com.ss.android.ugc.aweme.comment.api;

import com.google.gson.annotations.SerializedName;
import com.ss.android.constants.ApiConstants;
import com.ss.android.ugc.aweme.base.api.BaseResponse;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.comment.model.CommentAtSummonFriendItem;
import com.ss.android.ugc.aweme.services.RetrofitService;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 评论列表、回复列表与发评论
 */
public interface CommentApi {
    /**
     * Built once, when the interface is first used, so every caller shares this proxy and its base
     * URL.
     */
    CommentApi API = RetrofitService.createIRetrofitServicebyMonsterPlugin(false)
            .createNewRetrofit(ApiConstants.API_BASE_URL).create(CommentApi.class);

    /**
     * One page of comments or replies. The list fragment sends cursor as the next request's start
     * and treats hasMore == 1 as more pages.
     */
    class CommentItemList extends BaseResponse {
        @SerializedName("comments")
        public List<Comment> items;
        @SerializedName("cursor")
        public long cursor;
        @SerializedName("has_more")
        public int hasMore;
        @SerializedName("total")
        public long total;
    }

    class CommentResponse extends BaseResponse {
        @SerializedName("comment")
        public Comment comment;
    }

    class AtFriendList extends BaseResponse {
        @SerializedName("users")
        public List<CommentAtSummonFriendItem> items;
    }

    @GET("/aweme/v1/comment/at/search/")
    Observable<AtFriendList> searchAtFriends(@Query("keyword") String keyword);

    /**
     * Parent comments of one aweme, count at a time starting from cursor. A first page uses cursor
     * 0.
     */
    @GET("/aweme/v2/comment/list/")
    Observable<CommentItemList> fetchCommentList(@Query("aweme_id") String aid, @Query("cursor") long cursor, @Query("count") int count);

    @GET("/aweme/v1/comment/list/reply/")
    Observable<CommentItemList> fetchReplyList(@Query("comment_id") String cid, @Query("cursor") long cursor, @Query("count") int count);

    @FormUrlEncoded
    @POST("/aweme/v1/comment/publish/")
    Observable<CommentResponse> publishComment(@Field("aweme_id") String aid, @Field("text") String text, @Field("reply_id") String replyId, @Field("user_id") String userId);
}
