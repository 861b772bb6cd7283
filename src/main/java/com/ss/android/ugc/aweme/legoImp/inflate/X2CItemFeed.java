/*
 * Inflates a layout by resource id with no parent, so the root's layout_* attributes are not
 * applied.
 */
package com.ss.android.ugc.aweme.legoImp.inflate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 首页视频条目里的布局加载
 */
public class X2CItemFeed {
    public View getView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
