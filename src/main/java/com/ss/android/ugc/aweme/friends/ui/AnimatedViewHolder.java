package com.ss.android.ugc.aweme.friends.ui;

/**
 * 由 CustomItemAnimator 做进出动画的 ViewHolder
 */
public interface AnimatedViewHolder {
}
