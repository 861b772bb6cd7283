/*
 * Drives a RoundCornerGestureLayout's clipping from a ValueAnimator. Each frame's animated value
 * becomes a progress, inverted when reverse is set. That progress moves the layout's start and end
 * rects toward its default rect and scales the corner radius down to zero at progress 1. The
 * results are written into the layout's clip fields, and the layout is then invalidated so it
 * redraws.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RoundCornerAnimationListener
  implements ValueAnimator.AnimatorUpdateListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * When true, an animated value f is used as 1 - f, so the same animator plays the transition
   * backwards.
   */
  final boolean reverse;
  final RoundCornerGestureLayout layout;
  
  RoundCornerAnimationListener(RoundCornerGestureLayout layout, boolean reverse)
  {
    this.layout = layout;
    this.reverse = reverse;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    // When the patch proxy reports the call as supported, the method returns without running its
    // body.
    if (PatchProxy.proxy(new Object[] { animator }, this, changeQuickRedirect, false, 177727).isSupported) {
      return;
    }
    // Assumes the animator yields Float values; any other value type throws ClassCastException
    // here.
    float f = ((Float) animator.getAnimatedValue()).floatValue();
    RoundCornerGestureLayout localLayout = this.layout;
    float progress = f;
    if (this.reverse) {
      // With reverse set, an animated 0.25 becomes progress 0.75.
      progress = 1.0F - f;
    }
    // Nothing can be interpolated until both the start and end rects are set.
    if (PatchProxy.proxy(new Object[] { Float.valueOf(progress) }, localLayout, RoundCornerGestureLayout.changeQuickRedirect, false, 177733).isSupported
        || localLayout.startRect == null || localLayout.endRect == null) {
      return;
    }
    // An empty default rect leaves no target to interpolate toward, so the frame is skipped.
    if (localLayout.defaultRect.isEmpty()) {
      return;
    }
    Rect localClipRect = localLayout.startEvaluator.evaluate(progress, localLayout.startRect, localLayout.defaultRect);
    Rect localRect = localLayout.endEvaluator.evaluate(progress, localLayout.endRect, localLayout.defaultRect);
    // The radius shrinks linearly: with cornerRadius 20, progress 0.25 gives 15 and progress 1
    // gives 0.
    f = localLayout.cornerRadius * (1.0F - progress);
    if (PatchProxy.proxy(new Object[] { localClipRect, localRect, Float.valueOf(f) }, localLayout, RoundCornerGestureLayout.changeQuickRedirect, false, 177728).isSupported) {
      return;
    }
    // Back at the resting bounds with no corner radius: drop all clipping.
    if ((localClipRect.equals(localLayout.defaultRect)) && (localRect.equals(localLayout.defaultRect)) && (f == 0.0F))
    {
      localLayout.isRectDrawing = false;
      localLayout.isRoundPath = false;
      localLayout.hasInnerClip = false;
      return;
    }
    localLayout.clipRect.set(localClipRect);
    // A rounded path is used only on API 18 and later with a positive radius; otherwise plain rect
    // drawing is flagged instead.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && (f > 0.0F))
    {
      localLayout.clipPath.rewind();
      localLayout.clipPath.addRoundRect(localLayout.clipRect, f, f, Path.Direction.CCW);
      localLayout.isRoundPath = true;
    }
    else
    {
      localLayout.isRectDrawing = true;
    }
    localLayout.overlayRect.set(localRect);
    // The inner clip is drawn only when the overlay rect differs from the clip rect.
    localLayout.hasInnerClip = !localLayout.overlayRect.equals(localLayout.clipRect);
    localLayout.invalidate();
  }
}
