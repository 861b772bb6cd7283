/*
 * Puts the overlay into message mode when run on the UI thread. Setting isShowingMessage makes
 * setProgress leave the percent alone. The percent text gives way to the message text, and the
 * icon and title are refreshed. When hasAction is set, a localized action text is appended, and
 * tapping it calls the listener's onActionClick with info. The background then loads and the
 * overlay is shown.
 */
package com.lanrotec.wgame;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

final class ShowActionMessageRunnable implements Runnable {

    final MessageView view;
    final MessageInfo info;
    final boolean hasAction;
    final Activity activity;
    final String message;

    ShowActionMessageRunnable(MessageView view, MessageInfo info, boolean hasAction, Activity activity,
                                     String message) {
        this.view = view;
        this.info = info;
        this.hasAction = hasAction;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        view.initView();
        view.isShowingMessage = true;
        view.percentText.setVisibility(View.INVISIBLE);
        view.loadingText.setVisibility(View.VISIBLE);
        view.setBackground(info);
        view.setTitle(info);
        if (hasAction) {
            String actionText = activity.getString(R.string.wgame_message_click_to_nearby);
            String newMessage = message + " " + actionText;
            // 计算文本长度
            TextPaint paint = view.loadingText.getPaint();
            float textWidth = paint.measureText(newMessage);
            // 获取内容部分可用宽度
            float density = activity.getResources().getDisplayMetrics().density;
            // Subtracts 150 dp from the container width, with 0.5 px added. At density 2 and a
            // 1080 px container that is 1080 − 300.5 = 779.5 px, so an 800 px text wraps. Before
            // layout the measured width is 0, which always puts the action text on a new line.
            float availableContentWidth = view.container.getMeasuredWidth() - (150.0f * density + 0.5f);
            SpannableString message;
            // 如果字符超过了一行，添加换行符，另起一行显示
            if (availableContentWidth > textWidth) {
                // The width compared above was measured with a space, which is what this branch
                // uses.
                message = new SpannableString(this.message + " " + actionText);
            } else {
                message = new SpannableString(this.message + "\n" + actionText);
            }
            // 设置可点击
            view.loadingText.setMovementMethod(LinkMovementMethod.getInstance());
            // The span covers the last actionText.length() characters, which is exactly the action
            // text after either separator. A 20-character message, a separator and a 5-character
            // action give length 26 and a span from 21 to 26.
            message.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    MessageView.MessageListener messageListener = ShowActionMessageRunnable.this.view.listener.get();
                    if (messageListener != null) {
                        messageListener.onActionClick(info);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 设置文字颜色
                    ds.setColor(0xFF2A90D7);
                    // 去除下划线
                    ds.setUnderlineText(false);
                }
            }, message.length() - actionText.length(), message.length(), Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            // 消除点击后的背景色
            view.loadingText.setHighlightColor(Color.TRANSPARENT);
            view.loadingText.setText(message);
        } else {
            view.loadingText.setText(message);
        }
        view.loadBackground(info);
        view.show();
    }
}
