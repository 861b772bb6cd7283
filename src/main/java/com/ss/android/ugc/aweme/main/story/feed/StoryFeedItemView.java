/*
 * Shows one story avatar with the author's name and a ring that marks read state. bind links the
 * view and the presenter both ways, so the presenter can call refreshState when its state changes,
 * and a click is forwarded to the presenter. refreshState redraws the ring, stores the state as
 * the view tag and, unless the view is big, dims read avatars.
 */
package com.ss.android.ugc.aweme.main.story.feed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.base.ImageLoader;
import com.ss.android.ugc.aweme.base.ui.AvatarImageView;

/**
 * 日常头像：未读时红色圈，已读灰色圈；大号（第一个）头像不透明，其余已读的半透明
 */
public class StoryFeedItemView extends FrameLayout {
    protected AvatarImageView mIvAvatar;
    protected TextView mName;
    protected StoryFeedPresenter presenter;
    private boolean isBig;

    public StoryFeedItemView(Context context) {
        super(context);
        // getItemLayout is called during construction, so a subclass picks its layout by
        // overriding it.
        LayoutInflater.from(context).inflate(getItemLayout(), this, true);
        mIvAvatar = findViewById(R.id.story_feed_avatar);
        mName = findViewById(R.id.story_feed_name);
        setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onClick();
            }
        });
    }

    public int getItemLayout() {
        return R.layout.item_story_feed;
    }

    public void setIsBig(boolean isBig) {
        this.isBig = isBig;
    }

    public void bind(StoryFeedPresenter presenter) {
        this.presenter = presenter;
        presenter.view = this;
        // With no author, the name and avatar are left unset and only the ring is drawn.
        if (presenter.aweme.getAuthor() != null) {
            mName.setText(presenter.aweme.getAuthor().getNickname());
            ImageLoader.bindImage(mIvAvatar, presenter.aweme.getAuthor().getAvatarThumb());
        }
        refreshState();
    }

    /** 头像圈颜色随状态 */
    void refreshState() {
        boolean unread = presenter.state == StoryFeedPresenter.StoryFeedState.UNREAD;
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // The stroke is 2 dp in pixels; at density 3.0 that gives 6 px.
        ring.setStroke((int) (2 * getResources().getDisplayMetrics().density), unread ? 0xFFFE2C55 : 0xFFB0B0B8);
        setBackground(ring);
        setTag(presenter.state);
        if (!isBig) {
            mIvAvatar.setAlpha(unread ? 1f : 0.5f);
        }
    }
}
