/*
 * Shows the @ search list above the input inside a frame layout and fades it in and out over 150
 * ms. show and hide set isAnimating for the duration of the fade, and hide also sets isClosing
 * until the view is GONE; KeyboardDialogFragment reads both flags to ignore picks and skip
 * searches mid-fade. Each call cancels the running fade first, and an end action cancelled this
 * way does not run, so calling show during a hide keeps the view visible.
 */
package com.ss.android.ugc.aweme.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.comment.adapter.CommentAtSearchAdapter;

/**
 * 输入框上方的 @ 搜索列表；显示/收起有一小段动画，动画中 isAnimating，收起中 isClosing
 */
public class CommentAtSearchLayout extends FrameLayout {
    /**
     * True from the start of a fade until its end action runs.
     */
    public boolean isAnimating;
    /**
     * True only while a hide fade is in progress.
     */
    public boolean isClosing;
    public final CommentAtSearchAdapter adapter = new CommentAtSearchAdapter();

    public CommentAtSearchLayout(Context context) {
        this(context, null);
    }

    public CommentAtSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show() {
        // A visible layout is left alone unless it is in the middle of hiding, and in that case it
        // fades back in from alpha 0.
        if (getVisibility() == View.VISIBLE && !isClosing) {
            return;
        }
        isClosing = false;
        isAnimating = true;
        setVisibility(View.VISIBLE);
        setAlpha(0f);
        animate().cancel();
        animate().alpha(1f).setDuration(150).withEndAction(() -> isAnimating = false).start();
    }

    public void hide() {
        // Only a visible layout hides, so calling hide on a GONE layout leaves both flags false.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        isClosing = true;
        isAnimating = true;
        animate().cancel();
        animate().alpha(0f).setDuration(150).withEndAction(() -> {
            setVisibility(View.GONE);
            isAnimating = false;
            isClosing = false;
        }).start();
    }
}
