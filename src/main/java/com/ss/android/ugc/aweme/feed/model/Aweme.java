/*
 * Gson-mapped feed item. Each annotated field takes its JSON key, and getters return the fields as
 * stored. The few derived answers are getAuthorUid, isCollected and isForwardAweme. forwardItem
 * nests a whole Aweme, and storyGroup links the item to a StoryGroupStruct, which
 * ProfileStoryRepository updates in place. Java serialization also applies, since every field here
 * is non-transient.
 */
package com.ss.android.ugc.aweme.feed.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.longvideo.LongVideoItem;
import com.ss.android.ugc.aweme.model.TextExtraStruct;
import com.ss.android.ugc.aweme.profile.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * 一条作品（视频/图集/日常）
 */
public class Aweme implements Serializable, Cloneable {
    @SerializedName("aweme_id")
    String aid;
    @SerializedName("desc")
    String desc;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("author")
    User author;
    @SerializedName("video")
    Video video;
    @SerializedName("long_video")
    List<LongVideoItem> longVideos;
    @SerializedName("statistics")
    AwemeStatistics statistics;
    @SerializedName("user_digged")
    int userDigg;
    @SerializedName("aweme_type")
    int awemeType;
    @SerializedName("is_delete")
    boolean isDelete;
    /**
     * Defaults to true. Gson builds this class through its implicit no-arg constructor, so a
     * response without can_play leaves the item playable.
     */
    @SerializedName("can_play")
    boolean canPlay = true;
    @SerializedName("is_image")
    boolean isImage;
    @SerializedName("is_story")
    boolean isStory;
    @SerializedName("is_ads")
    boolean isAd;
    /**
     * Only the value 1 counts as collected in isCollected. Any other number, including 0 or 2,
     * reads as not collected.
     */
    @SerializedName("collect_stat")
    int collectStatus;
    @SerializedName("promotable")
    boolean promotable;
    @SerializedName("raw_ad_data")
    AwemeRawAd awemeRawAd;
    @SerializedName("forward_item")
    Aweme forwardItem;
    @SerializedName("text_extra")
    List<TextExtraStruct> textExtra;
    /**
     * Declared as Object, so Gson fills it with its generic map, list or primitive types rather
     * than a model class.
     */
    @SerializedName("stream_url")
    Object streamUrlModel;
    /** 日常合集条目：作者的这组日常 */
    @SerializedName("story_group")
    StoryGroupStruct storyGroup;

    String requestId;
    int awemePosition;

    public StoryGroupStruct getStoryGroup() {
        return storyGroup;
    }

    public void setStoryGroup(StoryGroupStruct storyGroup) {
        this.storyGroup = storyGroup;
    }

    @SerializedName("vision_search")
    private com.ss.android.ugc.aweme.feed.model.search.VisionSearch visionSearch;

    /** 视觉搜索入口的样式（没有则不显示入口） */
    public com.ss.android.ugc.aweme.feed.model.search.VisionSearch getVisionSearch() {
        return visionSearch;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<TextExtraStruct> getTextExtra() {
        return textExtra;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getAuthorUid() {
        // Returns "" when there is no author. Otherwise it returns whatever the author's getUid
        // returns.
        return author == null ? "" : author.getUid();
    }

    public List<LongVideoItem> getLongVideos() {
        return longVideos;
    }

    public Video getVideo() {
        return video;
    }

    public AwemeStatistics getStatistics() {
        return statistics;
    }

    public int getUserDigg() {
        return userDigg;
    }

    public void setUserDigg(int userDigg) {
        this.userDigg = userDigg;
    }

    public int getAwemeType() {
        return awemeType;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isStory() {
        return isStory;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isCollected() {
        return collectStatus == 1;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    /** 可投 DOU+ 推广 */
    public boolean isPromotable() {
        return promotable;
    }

    public AwemeRawAd getAwemeRawAd() {
        return awemeRawAd;
    }

    public boolean isForwardAweme() {
        // True for any non-null forward_item, whatever the nested item contains.
        return forwardItem != null;
    }

    public Aweme getForwardItem() {
        return forwardItem;
    }

    public Object getStreamUrlModel() {
        return streamUrlModel;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getAwemePosition() {
        return awemePosition;
    }

    public void setAwemePosition(int awemePosition) {
        this.awemePosition = awemePosition;
    }

    @Override
    public Aweme clone() {
        try {
            return (Aweme) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
