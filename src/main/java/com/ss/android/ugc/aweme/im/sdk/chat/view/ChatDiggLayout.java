package com.ss.android.ugc.aweme.im.sdk.chat.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 聊天里双击点赞：在消息上方放一遍点赞动图，放完藏起来
 */
public class ChatDiggLayout extends FrameLayout {
    final SimpleDraweeView likeView;

    public ChatDiggLayout(Context context) {
        this(context, null);
    }

    public ChatDiggLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        likeView = new SimpleDraweeView(context);
        likeView.setVisibility(View.GONE);
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        addView(likeView, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** 加载点赞动图，加载好后只放一遍 */
    public void showLikeView(Uri animation) {
        likeView.setVisibility(View.VISIBLE);
        likeView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(animation)
                .setControllerListener(new ChatDiggLayout$1(this))
                .build());
    }
}
