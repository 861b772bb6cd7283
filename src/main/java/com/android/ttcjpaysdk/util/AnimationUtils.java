package com.android.ttcjpaysdk.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Small text and view effects of the bind-card pages.
 */
public final class AnimationUtils {
    private AnimationUtils() {
    }

    /**
     * text with [start, end) drawn dark and bold; a range outside the text leaves it plain.
     */
    public static SpannableString highlightText(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        if (start >= 0 && end <= text.length() && start < end) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Endless turn about the view's centre, one turn of `degrees` per `duration` ms (loading icons).
     */
    public static RotateAnimation createRotateAnimation(long duration, float degrees) {
        RotateAnimation animation = new RotateAnimation(0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * Background colour fade of a view from one colour to another over 300 ms; the caller starts it.
     */
    public static ObjectAnimator createColorAnimator(View view, int fromColor, int toColor) {
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(300);
        return animator;
    }
}
