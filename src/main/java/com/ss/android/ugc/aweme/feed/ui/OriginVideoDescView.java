/*
 * Shows the description of the item a forwarded post points to, and hides its container when there
 * is no forwarded item. bind resets the text view to unlimited lines and wrap-content height,
 * fills in the text with mention spans, shows the ad link only for ads with raw ad data, and then
 * waits for one global layout. DescLayoutListener posts three tasks in order, ending with
 * collapse, which pins the view to its two-line height and stores the heights to toggle between.
 * toggleDescription later animates between those heights, and DescToggleListener applies the line
 * limit and label once the animation runs and ends.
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
 * 转发视频里原视频的文案：超过两行时收起并显示"展开/收起"，@ 段可点，广告作品带落地页链接；不是转发时隐藏
 */
public class OriginVideoDescView extends AsyncBaseVideoItemView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the line count shown while collapsed. It is also the threshold: text needs more
     * lines than this before the label appears.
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
     * Both targets are null after bind until collapse runs. collapse then sets expandTarget to
     * descHeight and collapseTarget to scaledHeight.
     */
    Integer collapseTarget;
    /**
     * collapse reads descHeight as the full height and scaledHeight as the two-line height, so
     * both must be filled before collapse runs.
     */
    int descHeight;
    int scaledHeight;
    Aweme adModel;
    Map<String, String> adParams;
    String adLink;
    String adLinkExtra;

    public OriginVideoDescView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        context = mContext;
        descContainer = view.findViewById(R.id.feed_origin_desc_container);
        descTextView = view.findViewById(R.id.feed_origin_desc);
        expandTextView = view.findViewById(R.id.feed_origin_desc_expand);
        adLinkView = view.findViewById(R.id.feed_origin_desc_ad_link);
        expandTextView.setOnClickListener(new OriginVideoDescClickListener(this));
        adLinkView.setOnClickListener(new OriginVideoDescLinkClickListener(this));
        descTextView.setOnSpanClickListener(new OriginVideoDescMentionListener(this));
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        // Only forwarded posts have a forward item. Without one, the container is hidden and none
        // of the state below is reset.
        Aweme aweme = mAweme.getForwardItem();
        descContainer.setVisibility(aweme == null ? View.GONE : View.VISIBLE);
        if (aweme == null) {
            return;
        }
        // This clears the previous item's state: targets are emptied, the label is hidden and
        // reset to the expand text, and the line cap, minimum height and fixed height are removed.
        // The next layout then measures the full new text.
        expandTarget = null;
        collapseTarget = null;
        expandTextView.setVisibility(View.GONE);
        expandTextView.setText(R.string.feed_desc_expand);
        descTextView.setMaxLines(Integer.MAX_VALUE);
        descTextView.setMinHeight(0);
        descTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        descTextView.setTextWithExtras(aweme.getDesc(), aweme.getTextExtra());
        adModel = aweme;
        // A link is taken only from an ad that carries raw ad data, and its log extra is read only
        // when a link was found. An empty URL still shows the link view, but isLinkDisabled then
        // reports true.
        adLink = aweme.isAd() && aweme.getAwemeRawAd() != null ? aweme.getAwemeRawAd().getWebUrl() : null;
        adLinkExtra = adLink == null ? null : aweme.getAwemeRawAd().getLogExtra();
        adLinkView.setVisibility(adLink == null ? View.GONE : View.VISIBLE);
        // The listener is added after the text is set, so the layout it observes has the new line
        // count. It removes itself on its first call.
        descTextView.getViewTreeObserver().addOnGlobalLayoutListener(new DescLayoutListener(this, aweme));
    }

    int getDescLineCount() {
        return descTextView.getLineCount();
    }

    Object measureLines() {
        return descTextView.getLineCount();
    }

    Object measureCount() {
        return descTextView.getText().length();
    }

    void collapse() {
        expandTarget = descHeight;
        collapseTarget = scaledHeight;
        // The fixed height stays in place while maxLines drops to the collapsed count.
        descTextView.setHeight(scaledHeight);
        descTextView.setMaxLines(COLLAPSED_LINES);
        expandTextView.setText(R.string.feed_desc_expand);
        // The animation runs from 0 to one label line height over 150ms and is driven by
        // OriginVideoDescExpandUpdater.
        ValueAnimator labelIn = ValueAnimator.ofInt(0, expandTextView.getLineHeight());
        labelIn.addUpdateListener(new OriginVideoDescExpandUpdater(this));
        labelIn.setDuration(150);
        labelIn.start();
    }

    /** 文案高度动画到 target；结束时行数上限放开（展开）或收回两行 */
    void toggleDescription(Integer target, boolean expand) {
        // The animation starts from the height currently on screen, so a toggle during a running
        // animation continues from where the view is.
        ValueAnimator animator = ValueAnimator.ofInt(descTextView.getHeight(), target);
        animator.addUpdateListener(new OriginVideoDescHeightUpdater(this));
        animator.addListener(new DescToggleListener(this, expand, expand ? Integer.MAX_VALUE : COLLAPSED_LINES));
        animator.setDuration(200);
        // Expanding lifts the line cap before the height grows so the extra lines are there to
        // reveal. Collapsing keeps every line until the end, when DescToggleListener applies the
        // two-line cap.
        if (expand) {
            descTextView.setMaxLines(Integer.MAX_VALUE);
        }
        animator.start();
        descTextView.post(new OriginVideoDescInvalidateTask(this));
    }

    boolean isLinkDisabled() {
        // Returns true for both a null link and an empty one.
        return TextUtils.isEmpty(adLink);
    }

    void onMentionClick(View view, TextExtraStruct struct) {
        // Passes the mentioned user's id to the data center under "on_mention_click". Nothing
        // happens when no data center is attached.
        if (mDataCenter != null) {
            mDataCenter.put("on_mention_click", struct.getUserId());
        }
    }

    /**
     * 文案排版完成后：超过收起行数时，先按全部行数定高，再按行数比例算出收起高度，收起并显示"展开"
     */
    public static final class DescLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final OriginVideoDescView descView;
        final Aweme aweme;

        DescLayoutListener(OriginVideoDescView descView, Aweme aweme) {
            this.descView = descView;
            this.aweme = aweme;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first, so the height changes made by the posted tasks do
            // not trigger it again.
            descView.descTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // At two lines or fewer there is nothing to collapse, and the label stays hidden.
            if (descView.getDescLineCount() <= OriginVideoDescView.COLLAPSED_LINES) {
                descView.expandTextView.setVisibility(View.GONE);
                return;
            }
            // These three posts run in order on the view's message queue, so the line and height
            // tasks finish before collapse reads the heights.
            descView.descTextView.post(new OriginVideoDescLinesTask(this));
            descView.descTextView.post(new OriginVideoDescLayoutTask(this, OriginVideoDescView.COLLAPSED_LINES));
            descView.descTextView.post(descView::collapse);
        }
    }

    /**
     * Animation listener for expanding or collapsing the description.
     */
    public static final class DescToggleListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect patchRedirect;
        final boolean expanded;
        /**
         * Holds Integer.MAX_VALUE when expanding and COLLAPSED_LINES when collapsing. It is
         * applied only in onAnimationEnd.
         */
        final int maxLines;
        final OriginVideoDescView descView;

        DescToggleListener(OriginVideoDescView descView, boolean expanded, int maxLines) {
            super();
            this.descView = descView;
            this.expanded = expanded;
            this.maxLines = maxLines;
        }

        public final void onAnimationEnd(Animator animator) {
            // When the proxy call reports the call as supported, the normal end handling below is
            // skipped.
            if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 104926).isSupported) {
                return;
            }
            // The line limit changes only after the animation ends, and then the toggle label
            // reappears.
            this.descView.descTextView.setMaxLines(this.maxLines);
            this.descView.expandTextView.setVisibility(View.VISIBLE);
        }

        public final void onAnimationStart(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 104925).isSupported) {
                return;
            }
            // During the animation the toggle label is set for the new state and kept invisible,
            // holding its space.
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
