/*
 * Shows the like button and like count for a feed video. bind draws the liked state and count from
 * the item. A click switches the icon at once, sends the request on an IO thread, and on the main
 * thread stores the server's state and count, posts a DiggEvent, and redraws only if the view
 * still shows the same item. The view is registered on the event bus in initView and unregistered
 * in release. DiggEvents for the same aid from other copies of the video update this copy's model
 * and display.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.ar.AwemeUtils;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.event.DiggEvent;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;
import com.ss.android.ugc.aweme.feed.widget.DiggAnimationView;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频右侧的点赞按钮：点一下点赞（播放点赞动画）或取消，数量以服务端返回为准
 */
public class VideoDiggView extends AsyncBaseVideoItemView {
    public static ChangeQuickRedirect patchRedirect;

    DiggAnimationView diggIcon;
    TextView diggCountView;
    Drawable normalIcon;

    public VideoDiggView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        diggIcon = view.findViewById(R.id.feed_digg);
        diggCountView = view.findViewById(R.id.feed_digg_count);
        normalIcon = ContextCompat.getDrawable(mContext, R.drawable.feed_digg_normal);
        diggIcon.setOnClickListener(v -> onDiggClick());
        EventBusHelper.register(this);
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        updateIcon();
        updateCount();
    }

    /** 赞过的显示红心，没赞的显示普通图标 */
    private void updateIcon() {
        // A userDigg of 1 means liked; any other value is shown as not liked.
        diggIcon.setSelected(mAweme.getUserDigg() == 1);
        if (mAweme.getUserDigg() == 1) {
            diggIcon.resetDiggIcon();
        } else {
            WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new VideoDiggTagReset(this)));
        }
    }

    private void updateCount() {
        // Missing statistics show a count of 0.
        long count = mAweme.getStatistics() == null ? 0 : mAweme.getStatistics().getDiggCount();
        diggCountView.setText(String.valueOf(count));
    }

    void onDiggClick() {
        Aweme aweme = mAweme;
        // Clicking a liked item unlikes it, and any other state likes it. The icon switches before
        // the request returns.
        boolean digg = aweme.getUserDigg() != 1;
        if (digg) {
            // The like animation plays only when liking, not when unliking.
            diggIcon.onDiggClicked(diggIcon);
            WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new VideoDiggTask(this, aweme)));
        } else {
            WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new VideoDiggIconRefresher(this)));
        }
        diggIcon.setSelected(digg);
        // Sends 1 to like and 0 to unlike. The result is observed on the main thread.
        FeedApi.API.digg(aweme.getAid(), digg ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only a successful response changes the model and broadcasts. The icon is
                    // re-synced from the model in every case, so a response that is not a success
                    // puts back the state the click replaced.
                    if (response.isSuccess()) {
                        aweme.setUserDigg(response.isDigg);
                        if (aweme.getStatistics() != null) {
                            aweme.getStatistics().setDiggCount(response.diggCount);
                        }
                        EventBusHelper.post(new DiggEvent(aweme.getAid(), response.isDigg, response.diggCount));
                    }
                    // The view may have been bound to another item while the request ran. The
                    // reference check keeps a late response from drawing over that item.
                    if (aweme == mAweme) {
                        diggIcon.setSelected(aweme.getUserDigg() == 1);
                        updateCount();
                    }
                }, throwable -> {
                    // On error the model is untouched, so the icon returns to the stored state.
                    // The toast shows even if the view has moved to another item.
                    if (aweme == mAweme) {
                        diggIcon.setSelected(aweme.getUserDigg() == 1);
                    }
                    UIUtils.displayToast(mContext, R.string.feed_network_error);
                });
    }

    /** 别的列表里赞了/取消赞了这条视频（另一份数据） */
    @Subscribe
    public void onDiggEvent(DiggEvent event) {
        // Events for other aids are ignored, as are events that arrive when the view has no item
        // or no statistics. This includes the event this view posts itself after a successful
        // click.
        if (mAweme == null || mAweme.getStatistics() == null || !TextUtils.equals(mAweme.getAid(), event.aid)) {
            return;
        }
        mAweme.setUserDigg(event.userDigg);
        mAweme.getStatistics().setDiggCount(event.diggCount);
        // 点的那份已换过图标（别打断它的点赞动画），别的那份换成红心/普通图标
        if (diggIcon.isSelected() != (event.userDigg == 1)) {
            updateIcon();
        }
        // The count is redrawn from the event's value whether or not the icon changed.
        updateCount();
    }

    @Override
    public void release() {
        // Pairs with the register in initView; otherwise the event bus keeps delivering to this
        // view.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onUnbind() {
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new VideoDiggIconReset(this)));
    }

    void putDiggParams(boolean digg, Aweme aweme, Map<String, Object> params) {
        params.put("group_id", AwemeUtils.getGroupId(aweme));
        params.put("author_id", AwemeUtils.getAuthorId(aweme));
        // enter_from takes the view's current event type.
        params.put("enter_from", mEventType);
    }

    void sendDiggLog(boolean digg, Aweme aweme, Map<String, Object> params) {
        // Logs "like" for a like and "like_cancel" for an unlike.
        EventLogger.logEvent(digg ? "like" : "like_cancel", params);
    }
}
