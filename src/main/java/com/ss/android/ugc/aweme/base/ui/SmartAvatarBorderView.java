/*
 * SmartImageView that binds an avatar UrlModel: it sets its own layout size and loads the first
 * URL through Lighten at a requested decode size.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.lighten.core.Lighten;
import com.bytedance.lighten.loader.SmartImageView;
import com.ss.android.ugc.aweme.base.model.UrlModel;

/**
 * 带描边的圆形头像
 */
public class SmartAvatarBorderView extends SmartImageView {
    public SmartAvatarBorderView(Context context) {
        super(context);
    }

    public SmartAvatarBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按 imageSize 请求头像，显示为 width x height
     */
    public void bindAvatar(UrlModel avatar, int[] imageSize, int width, int height, String tag, boolean circle) {
        // The tag is set even when there is no URL, so a reused view is relabeled before the early
        // return.
        setTag(tag);
        if (avatar == null || avatar.getUrlList() == null || avatar.getUrlList().isEmpty()) {
            return;
        }
        // getLayoutParams is null until the view has been given params, so calling this earlier
        // throws NullPointerException.
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        setContentDescription(avatar.getUrlList().get(0));
        // imageSize must hold at least two entries, width then height.
        Lighten.load(avatar.getUrlList().get(0)).into(this).resize(imageSize[0], imageSize[1]).display();
    }
}
