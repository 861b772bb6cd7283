/*
 * Builds a Fresco drawee hierarchy for an ImageView from an ImageRequest2, covering rounding,
 * background, scale type, placeholder, failure and retry images and fade, and it sets each of
 * these only when the request supplies it. DraweeHolderListener passes a view's attach, detach and
 * touch events on to a DraweeHolder.
 */
package com.bytedance.lighten.loader;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.lighten.core.ImageRequest2;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;

final class HierarchyBuilder {

	/**
	 * 根据提供的ImageRequest配置，构造一个默认的占位图层级.
	 */
	 static GenericDraweeHierarchy createHierarchy(ImageView image, ImageRequest2 request) {
		// A null view or request returns null before any builder work.
		if (image == null || request == null) {
			return null;
		}

		RoundingParams roundingParams;
		// The hierarchy always receives rounding params; without rounding options they keep their
		// defaults.
		RoundingParams freshParams = new RoundingParams();
		if (request.roundingOptions != null) {
			roundingParams = RoundingParamsHelper.applyOptions(freshParams, request.roundingOptions);
		} else {
			roundingParams = freshParams;
		}

		GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(image.getResources())
				.setBackground(request.background)
				.setRoundingParams(roundingParams);

		if (request.actualScaleType != null) {
			hierarchyBuilder.setActualImageScaleType(ScaleTypeMapper.toScaleType(request.actualScaleType));
		}

		// A positive quality is used as the placeholder resource id and wins over
		// request.placeholder, and placeholderOptions applies only in this branch; with quality 0
		// and a placeholder drawable set, the drawable is used.
		if (request.quality > 0) {
			hierarchyBuilder.setPlaceholderImage(request.quality);
			if (request.placeholderOptions != null) {
				hierarchyBuilder.setPlaceholderImageScaleType(ScaleTypeMapper.toScaleType(request.placeholderOptions));
			}
		} else {
			// 默认占位图片设置
			if (request.placeholder != null) {
				hierarchyBuilder.setPlaceholderImage(request.placeholder);
			}
		}

		// Only ids above zero are applied, and the failure scale type is set only together with
		// the image.
		if (request.failureRes > 0) {
			hierarchyBuilder.setFailureImage(request.failureRes);
			if (request.failureOptions != null) {
				hierarchyBuilder.setFailureImageScaleType(ScaleTypeMapper.toScaleType(request.failureOptions));
			}
		}

		// The same rule holds for the retry image: an id of zero or less leaves the builder's
		// default.
		if (request.retryRes > 0) {
			hierarchyBuilder.setRetryImage(request.retryRes);
			if (request.retryOptions != null) {
				hierarchyBuilder.setRetryImageScaleType(ScaleTypeMapper.toScaleType(request.retryOptions));
			}
		}

		// A fade of zero or less keeps the builder's default duration.
		if (request.fadeDuration > 0) {
			hierarchyBuilder.setFadeDuration(request.fadeDuration);
		}

		return hierarchyBuilder.build();
	}

	/**
	 * One instance serves as both listeners on a view, so the holder's attach state follows the
	 * view's.
	 */
	static final class DraweeHolderListener implements View.OnAttachStateChangeListener, View.OnTouchListener {
		DraweeHolder<DraweeHierarchy> holder;

		public DraweeHolderListener(DraweeHolder<DraweeHierarchy> draweeHolder) {
			this.holder = draweeHolder;
		}

		public final boolean onTouch(View view, MotionEvent motionEvent) {
			// Returns false when there is no holder or the holder does not consume the event,
			// leaving the view free to handle it.
			if (this.holder == null || !holder.onTouchEvent(motionEvent)) {
				return false;
			}
			return true;
		}

		public final void onViewAttachedToWindow(View view) {
			if (holder != null) {
				holder.onAttach();
			}
		}

		public final void onViewDetachedFromWindow(View view) {
			if (this.holder != null) {
				holder.onDetach();
			}
		}
	}
}
