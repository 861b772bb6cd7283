/*
 * Shows the video's own description, collapsed to two lines when it is longer. bind resets the
 * text view to unlimited lines and wrap-content height, sets the text with mention spans, shows
 * the ad link only for ads with raw ad data, and registers a one-shot layout listener. After
 * layout, DescLayoutListener posts three tasks in order, the last being collapse, which pins the
 * two-line height and records the targets. toggleDescription animates the height between those
 * targets, and DescToggleListener switches the label and line cap around the animation.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;
import com.ss.android.ugc.aweme.model.TextExtraStruct;
import com.ss.android.ugc.aweme.views.MentionTextView;

import java.util.Map;

/**
 * 视频文案：超过两行时收起并显示"展开/收起"，@ 段可点，广告作品带落地页链接
 */
public class VideoDescView extends AsyncBaseVideoItemView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the collapsed line count and also the threshold for showing the label.
     */
    static final int COLLAPSED_LINES = 2;

    Context context;
    MentionTextView descTextView;
    TextView expandTextView;
    TextView adLinkView;
    ViewGroup descContainer;
    /** 展开/收起后的文案高度 */
    Integer expandTarget;
    /**
     * Both targets are null after bind. collapse sets expandTarget from viewHeight and
     * collapseTarget from descHeight.
     */
    Integer collapseTarget;
    int descHeight;
    int scaledHeight;
    /**
     * viewHeight is the expand target, and descHeight is both the collapsed target and the height
     * pinned by collapse. Both must be set before collapse runs.
     */
    int viewHeight;
    Aweme adModel;
    Map<String, String> adParams;
    String adLink;
    String adLinkExtra;

    public VideoDescView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        context = mContext;
        descContainer = view.findViewById(R.id.feed_desc_container);
        descTextView = view.findViewById(R.id.feed_desc);
        expandTextView = view.findViewById(R.id.feed_desc_expand);
        adLinkView = view.findViewById(R.id.feed_desc_ad_link);
        expandTextView.setOnClickListener(new VideoDescClickListener(this));
        adLinkView.setOnClickListener(new VideoDescLinkClickListener(this));
        descTextView.setOnSpanClickListener(new VideoDescMentionListener(this));
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        // aweme is used right away with no null check, so super.bind has to leave mAweme non-null.
        Aweme aweme = mAweme;
        // This clears the previous item: targets are emptied, the label is hidden with the expand
        // text, and the line cap, minimum and fixed height are removed, so the next layout
        // measures all lines.
        expandTarget = null;
        collapseTarget = null;
        expandTextView.setVisibility(View.GONE);
        expandTextView.setText(R.string.feed_desc_expand);
        descTextView.setMaxLines(Integer.MAX_VALUE);
        descTextView.setMinHeight(0);
        descTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        descTextView.setTextWithExtras(aweme.getDesc(), aweme.getTextExtra());
        adModel = aweme;
        // The link comes only from ads with raw ad data, and the log extra is read only when a
        // link exists. An empty URL still makes the view visible, while isLinkDisabled reports
        // true.
        adLink = aweme.isAd() && aweme.getAwemeRawAd() != null ? aweme.getAwemeRawAd().getWebUrl() : null;
        adLinkExtra = adLink == null ? null : aweme.getAwemeRawAd().getLogExtra();
        adLinkView.setVisibility(adLink == null ? View.GONE : View.VISIBLE);
        // The listener removes itself on its first call, so each bind measures exactly one layout
        // of the new text.
        descTextView.getViewTreeObserver().addOnGlobalLayoutListener(new DescLayoutListener(this, aweme));
    }

    int getDescLineCount() {
        return descTextView.getLineCount();
    }

    /** 文案总行数，最少 1 */
    int calcDescHeight(Aweme aweme) {
        // Unboxes the line count from measureLines and clamps it to at least 1. For example, text
        // that laid out to 0 lines counts as 1.
        return Math.max(1, (Integer) measureLines());
    }

    Object measureLines() {
        return descTextView.getLineCount();
    }

    Object measureCount() {
        return descTextView.getText().length();
    }

    void collapse() {
        expandTarget = viewHeight;
        collapseTarget = descHeight;
        // The view is held at the collapsed height while maxLines drops to two lines.
        descTextView.setHeight(descHeight);
        descTextView.setMaxLines(COLLAPSED_LINES);
        expandTextView.setText(R.string.feed_desc_expand);
        // The label line grows from 0 to one line height over 150ms through
        // VideoDescExpandUpdater.
        ValueAnimator labelIn = ValueAnimator.ofInt(0, expandTextView.getLineHeight());
        labelIn.addUpdateListener(new VideoDescExpandUpdater(this));
        labelIn.setDuration(150);
        labelIn.start();
    }

    /** 文案高度动画到 target；结束时行数上限放开（展开）或收回两行 */
    void toggleDescription(Integer target, boolean expand) {
        // The animation starts from the current on-screen height, so reversing mid-animation does
        // not jump.
        ValueAnimator animator = ValueAnimator.ofInt(descTextView.getHeight(), target);
        animator.addUpdateListener(new VideoDescHeightUpdater(this));
        animator.addListener(new DescToggleListener(this, expand, expand ? Integer.MAX_VALUE : COLLAPSED_LINES));
        animator.setDuration(200);
        // On expand the cap is lifted first so the hidden lines exist while the height grows. On
        // collapse the cap is applied only at the end by DescToggleListener.
        if (expand) {
            descTextView.setMaxLines(Integer.MAX_VALUE);
        }
        animator.start();
        descTextView.post(new VideoDescInvalidateTask(this));
    }

    boolean isLinkDisabled() {
        // Returns true when the link is either null or empty.
        return TextUtils.isEmpty(adLink);
    }

    void onMentionClick(View view, TextExtraStruct struct) {
        // Sends the mentioned user's id to the data center under "on_mention_click", and skips
        // this when none is attached.
        if (mDataCenter != null) {
            mDataCenter.put("on_mention_click", struct.getUserId());
        }
    }

    /**
     * 文案排版完成后：超过收起行数时，先按全部行数定高，再算出收起高度，收起并显示"展开"
     */
    public static final class DescLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect patchRedirect;
        final VideoDescView descView;
        final Aweme aweme;

        DescLayoutListener(VideoDescView descView, Aweme aweme) {
            this.descView = descView;
            this.aweme = aweme;
        }

        @Override
        public final void onGlobalLayout() {
            // Removing the listener first stops the posted height changes from re-entering it.
            descView.descTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Text of two lines or fewer is never collapsed, and its label stays hidden.
            if (descView.getDescLineCount() <= VideoDescView.COLLAPSED_LINES) {
                descView.expandTextView.setVisibility(View.GONE);
                return;
            }
            // The posts run in queue order, so the line and height tasks complete before collapse
            // reads descHeight and viewHeight.
            descView.descTextView.post(new VideoDescLineUpdater(this));
            descView.descTextView.post(new VideoDescHeightUpdater2(this, VideoDescView.COLLAPSED_LINES, aweme));
            descView.descTextView.post(descView::collapse);
        }
    }

    /**
     * Animation listener for expanding or collapsing the video description.
     */
    public static final class DescToggleListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect patchRedirect;
        final boolean expanded;
        /**
         * Holds Integer.MAX_VALUE for an expand and COLLAPSED_LINES for a collapse. It is applied
         * in onAnimationEnd.
         */
        final int maxLines;
        final VideoDescView descView;

        DescToggleListener(VideoDescView descView, boolean expanded, int maxLines) {
            super();
            this.descView = descView;
            this.expanded = expanded;
            this.maxLines = maxLines;
        }

        public final void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 105348).isSupported) {
                return;
            }
            // The new line limit applies only once the animation has finished, then the label shows
            // again.
            this.descView.descTextView.setMaxLines(this.maxLines);
            this.descView.expandTextView.setVisibility(View.VISIBLE);
        }

        public final void onAnimationStart(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 105347).isSupported) {
                return;
            }
            // At start the label switches to the text for the new state and stays invisible, keeping
            // its space.
            TextView textView = this.descView.expandTextView;
            int textId;
            if (this.expanded) {
                textId = 2131563015;
            } else {
                textId = 2131562725;
            }
            textView.setText(textId);
            this.descView.expandTextView.setVisibility(View.INVISIBLE);
        }
    }
}
