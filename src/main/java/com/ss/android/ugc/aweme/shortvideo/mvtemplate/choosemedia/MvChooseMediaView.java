/*
 * Keeps its own ordered list of chosen items and shows it as one numbered line of file names in
 * the primary view. Each addition or removal copies the old text into the secondary view and
 * animates the primary view in from 160 dp, from the right for an addition and from the left for a
 * removal; which listeners are attached depends on whether the bar was already showing. Emptying
 * the list posts a slide-out, and onSlideOutEnd resets both views. computeViewPositions and
 * setViewPositions scroll the line so a given slot stays in view.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar under the gallery that lists the chosen media. A change slides the new list in while the old
 * one (the secondary view) slides away; when nothing is chosen any more the bar slides out.
 */
public class MvChooseMediaView extends FrameLayout {
    public static ChangeQuickRedirect redirect;
    ValueAnimator translateAnimator;
    ViewPropertyAnimator slideOutAnimator;
    /**
     * True while a slide-out runs; showChange cancels that slide-out and treats the bar as not
     * shown.
     */
    boolean isSlidingOut;
    /**
     * Set when the bar was already visible, so the secondary view holds the previous line.
     */
    boolean hasSecondaryView;
    boolean isReversed;
    final TextView primaryView;
    final TextView secondaryView;
    /** dp */
    float primarySlideDistance = 160f;
    /** dp */
    float secondarySlideDistance = 80f;
    int selectedIndex;
    float currentTranslation;
    View translationTarget;
    private final List<ChooseMediaItem> chosen = new ArrayList<>();
    /**
     * Width of one chosen slot in pixels, 72 dp.
     */
    private final float slotWidth;

    public MvChooseMediaView(Context context) {
        this(context, null);
    }

    public MvChooseMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slotWidth = UIUtils.dip2Px(context, 72f);
        setBackgroundColor(Color.rgb(22, 24, 35));
        primaryView = new TextView(context);
        primaryView.setTextColor(Color.WHITE);
        primaryView.setSingleLine(true);
        secondaryView = new TextView(context);
        secondaryView.setTextColor(Color.LTGRAY);
        secondaryView.setSingleLine(true);
        secondaryView.setVisibility(View.INVISIBLE);
        int padding = (int) UIUtils.dip2Px(context, 12f);
        setPadding(padding, padding, padding, padding);
        // Secondary is added first, so the primary view draws on top of it.
        addView(secondaryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(primaryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public List<ChooseMediaItem> getChosen() {
        return chosen;
    }

    public CharSequence getText() {
        return primaryView.getText();
    }

    public void onMediaSelected(ChooseMediaItem item) {
        // Null and repeated items are ignored, so each item appears at most once.
        if (item == null || chosen.contains(item)) {
            return;
        }
        chosen.add(item);
        showChange(false);
    }

    public void onMediaUnselected(ChooseMediaItem item) {
        if (!chosen.remove(item)) {
            return;
        }
        if (chosen.isEmpty()) {
            post(new MvSlideOutRunnable(this));
            return;
        }
        showChange(true);
    }

    private void showChange(boolean reversed) {
        if (slideOutAnimator != null && isSlidingOut) {
            slideOutAnimator.cancel();
        }
        // Read before the bar is made visible; a bar that is sliding out counts as not shown.
        boolean wasShown = getVisibility() == View.VISIBLE && !isSlidingOut;
        setVisibility(View.VISIBLE);
        primaryView.setAlpha(1f);
        secondaryView.setAlpha(1f);
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        hasSecondaryView = wasShown;
        // The previous line moves to the secondary view, which is only shown when a line was on
        // screen.
        secondaryView.setText(primaryView.getText());
        secondaryView.setVisibility(wasShown ? View.VISIBLE : View.INVISIBLE);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < chosen.size(); i++) {
            if (i > 0) {
                text.append("  ");
            }
            // Each entry is its number and the name after the last '/', e.g. "1. a.jpg  2. b.mp4";
            // a path with no '/' is used whole, since lastIndexOf then gives -1.
            text.append(i + 1).append(". ").append(chosen.get(i).getPath().substring(chosen.get(i).getPath().lastIndexOf('/') + 1));
        }
        primaryView.setText(text);
        isReversed = reversed;
        translationTarget = primaryView;
        // A positive offset starts the line to the right and a negative one to the left; both end
        // at 0 after 300 ms.
        float startOffset = UIUtils.dip2Px(getContext(), primarySlideDistance) * (reversed ? -1 : 1);
        translateAnimator = ValueAnimator.ofFloat(startOffset, 0f);
        translateAnimator.setDuration(300);
        if (reversed) {
            translateAnimator.addUpdateListener(new MvTranslateRepeatUpdateListener(this, startOffset));
        } else {
            translateAnimator.addUpdateListener(new MvTranslateUpdateListener(this, startOffset));
        }
        if (hasSecondaryView) {
            translateAnimator.addListener(new MvHideViewAnimatorListener(this));
        } else {
            translateAnimator.addListener(new MvResetViewAnimatorListener(this));
            translateAnimator.addListener(new MvClearAnimatorListener(this));
        }
        translateAnimator.start();
        // chosen is never empty here, so this is always its last index.
        selectedIndex = chosen.size() - 1;
        post(new MvLayoutRunnable(this));
    }

    /** Scroll position that keeps the chosen slot `index` in view. */
    float computeViewPositions(int index) {
        // Example: 72 dp slots at 216 px and 928 px of width inside the padding. Index 4 needs
        // 1080 px and overflows by 152, so -152 is returned; index 3 needs 864 px and gives 0.
        float overflow = (index + 1) * slotWidth - (getWidth() - getPaddingLeft() - getPaddingRight());
        return overflow > 0 ? -overflow : 0f;
    }

    void setViewPositions(float x) {
        // A position of -152 becomes scrollX 152, which moves the text left to reveal its end.
        primaryView.setScrollX((int) -x);
    }

    void applyTranslation(View target, float translation) {
        if (target != null) {
            target.setTranslationX(translation);
        }
    }

    void onSlideOutEnd() {
        isSlidingOut = false;
        slideOutAnimator = null;
        // An item chosen during the slide-out keeps the bar visible with its new line.
        if (chosen.isEmpty()) {
            setVisibility(View.GONE);
            primaryView.setText("");
        }
        primaryView.setTranslationX(0f);
        primaryView.setAlpha(1f);
        secondaryView.setTranslationX(0f);
        secondaryView.setAlpha(1f);
        secondaryView.setVisibility(View.INVISIBLE);
    }
}
