/*
 * Crops the decoded bitmap to the rectangle given at construction by turning its edges into an
 * origin plus a size.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;

import com.bytedance.lighten.core.IntRect;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

// 后处理图片，根据图片的区域裁剪图片
final class CropPostprocessor extends BasePostprocessor {
	private IntRect rect;

	CropPostprocessor(IntRect rect) {
		this.rect = rect;
	}

	@Override
	public final CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
		int x = rect.left;
		int y = rect.top;
		// Example: left 10 and right 110 give width 100, taken from x = 10.
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;
		return bitmapFactory.createBitmap(sourceBitmap, x, y, width, height);
	}
}
