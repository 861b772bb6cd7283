/*
 * Static helpers that hand an image URL to Lighten for display in an ImageView, and do nothing
 * when input is missing.
 */
package com.ss.android.ugc.aweme.base;

import android.view.View;
import android.widget.ImageView;

import com.bytedance.lighten.core.Lighten;
import com.ss.android.ugc.aweme.base.model.UrlModel;

/**
 * 把 UrlModel 的第一个地址加载进图片控件
 */
public class ImageLoader {
    public static void bindImage(View view, UrlModel model) {
        // Returns without changes for a non-ImageView, a null model, or a null or empty URL list,
        // leaving the view's current image in place; only the first URL is ever used.
        if (!(view instanceof ImageView) || model == null || model.getUrlList() == null || model.getUrlList().isEmpty()) {
            return;
        }
        // The URL also becomes the content description, so each loaded view carries its source
        // address.
        view.setContentDescription(model.getUrlList().get(0));
        Lighten.load(model.getUrlList().get(0)).into((ImageView) view).display();
    }

    /** Same as bindImage(view, model); the load listener gets no callbacks from this loader. */
    public static void bindImage(View view, UrlModel model, Object listener) {
        bindImage(view, model);
    }

    /** 按地址加载图片 */
    public static void loadImage(ImageView view, String url) {
        // A null view or a null or empty url returns early, like the model-based overload.
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        view.setContentDescription(url);
        Lighten.load(url).into(view).display();
    }
}
