/*
 * Shows a feed item's live banner: the author's name as a title, plus a "living" animation and
 * label whose live-state rendering is handed to a FeedUserConsumer. initView inflates the layout,
 * binds the views and registers for events, and release undoes the registration. Per item,
 * addLiveParams must run first: it writes a show flag and the shared controller into a map.
 * updateLiveAuthor reads that same map back to set accessibility text and the title and to drive
 * the controller. Each method except the constructor first offers the call to patchRedirect and
 * returns at once when the redirect handles it.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.AccessibilityUtil;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.abmock.ABMockManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.LiveAvManager;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.commercialize.splash.livesplash.LiveSplashUtils;
import com.ss.android.ugc.aweme.commercialize.utils.AdUtils;
import com.ss.android.ugc.aweme.commercialize.utils.AdVisibilityUtils;
import com.ss.android.ugc.aweme.feed.experiment.FeedLiveAvatarAB;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.utils.FeedVideoLiveUtils;
import com.ss.android.ugc.aweme.framework.log.AppLog;
import com.ss.android.ugc.aweme.lego.Lego;
import com.ss.android.ugc.aweme.legoImp.inflate.X2CItemFeed;
import com.ss.android.ugc.aweme.login.utils.LoginUtils;
import com.ss.android.ugc.aweme.profile.model.FollowStatus;
import com.ss.android.ugc.aweme.profile.model.User;
import com.ss.android.ugc.aweme.story.StoryHelper;
import com.ss.android.ugc.aweme.utils.EventBusHelper;
import com.ss.android.ugc.aweme.utils.FollowUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class FeedLiveIndicatorViewV3 extends AbsFeedLiveIndicatorView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 底部banner中的用户昵称
     */
    @BindView(2131429174)
    TextView mTitle;

    /**
     * 直播中动图
     */
    @BindView(2131428751)
    LottieAnimationView mLottieAnimationView;

    /**
     * 直播中文字
     */
    @BindView(2131430330)
    TextView mTvLiving;

    /**
     * Not touched here except to hand it to the FeedUserConsumer, together with the title,
     * animation and label views.
     */
    @BindView(2131427988)
    View divider;

    public FeedLiveIndicatorViewV3(View view) {
        super(view);
    }

    @Override
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104434).isSupported) {
            return;
        }
        // Pairs with the register call in initView; without it the event bus keeps a reference to
        // this view and keeps delivering FollowStatus events to it.
        EventBusHelper.unregister(this);
    }

    @Override
    public final void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 104429).isSupported) {
            return;
        }
        // mContentView must exist before ButterKnife.bind, which looks up the annotated views
        // inside it; onFollowEvent also posts through it.
        this.mContentView = ((X2CItemFeed) Lego.INSTANCE.getInflate(X2CItemFeed.class)).getView(this.mContext, 2131690185);
        ButterKnife.bind(this, this.mContentView);
        EventBusHelper.register(this);
    }

    @Override
    public final void updateLiveAuthor(User user, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{user, map}, this, patchRedirect, false, 104428).isSupported) {
            return;
        }
        // This map is the one addLiveParams filled. Note that the title block below uses
        // this.mAweme, not this aweme.
        Aweme aweme = (Aweme)map.get("aweme_state");
        // This is the showLive flag from addLiveParams; when it is false, nothing in the view is
        // updated. Unboxing needs the key to be present, and addLiveParams always writes it.
        if ((Boolean)map.get("step_one_state")) {
            String nickname;
            // A non-empty remark name wins over the nickname, so an empty remark falls back to the
            // nickname.
            if (TextUtils.isEmpty(user.getRemarkName())) {
                nickname = user.getNickname();
            } else {
                nickname = user.getRemarkName();
            }
            // Screen readers get the name as the description, and the delegate reports the label
            // as a Button, with the name formatted into a resource string.
            if (!PatchProxy.proxy(new Object[]{nickname}, this, patchRedirect, false, 104435).isSupported) {
                this.mTvLiving.setContentDescription(nickname);
                AccessibilityUtil.setAccessibilityDelegate(this.mTvLiving, new AccessibilityUtil.AccessibilityDelegateCallBack() {
                    public static ChangeQuickRedirect patchRedirect;

                    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                        if (PatchProxy.proxy(new Object[]{view, accessibilityNodeInfoCompat}, this, patchRedirect, false, 104422).isSupported) {
                            return;
                        }
                        accessibilityNodeInfoCompat.setClassName(Button.class.getName());
                        accessibilityNodeInfoCompat.setContentDescription(String.format(FeedLiveIndicatorViewV3.this.mContext.getResources().getString(2131564724), new Object[] { nickname }));
                    }
                });
            }
            // The title is only updated when mAweme and its author are both present.
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104424).isSupported && this.mAweme != null && this.mAweme.getAuthor() != null) {
                User author = this.mAweme.getAuthor();
                boolean hideTitle;
                // The title is hidden when the video can't play or is deleted, unless LoginUtils
                // says to keep it. INVISIBLE still keeps its layout space.
                if (this.mAweme != null && (!this.mAweme.isCanPlay() || this.mAweme.isDelete()) && !LoginUtils.shouldKeepVisible(this.mAweme)) {
                    hideTitle = true;
                } else {
                    hideTitle = false;
                }
                // In teen mode the title text is cleared and its visibility is left as it was.
                if (!com.ss.android.ugc.aweme.compliance.api.ComplianceServiceProvider.teenModeService().isTeenModeON()) {
                    if (author != null) {
                        User curUser = AccountProxy.userService().getCurUser();
                        // For the signed-in user's own video, the roomId is copied from the
                        // current account, so the author carries the live room known to the
                        // account.
                        if (StringUtils.equal(author.getUid(), curUser.getUid())) {
                            author.roomId = curUser.roomId;
                        }
                        String remarkName;
                        if (!TextUtils.isEmpty(author.getRemarkName())) {
                            remarkName = author.getRemarkName();
                        } else {
                            remarkName = author.getNickname();
                        }
                        Aweme authorAweme = this.mAweme;
                        boolean isFloatLiveAllowed;
                        // This decides whether the floating live entry shows. It is false when
                        // feed live is off or there is no author. A live splash is allowed unless
                        // it is a feed video live, and a live ad is always allowed. Any other item
                        // needs a live author, live not hidden, the author public or viewable, the
                        // live entry enabled, and the author not blocked.
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{authorAweme}, this, patchRedirect, false, 104431);
                        if (result.isSupported) {
                            isFloatLiveAllowed = (Boolean) result.result;
                        } else {
                            if (LiveAvManager.isFeedLiveEnabled() && authorAweme != null && authorAweme.getAuthor() != null) {
                                if (LiveSplashUtils.isLiveSplashAweme(authorAweme)) {
                                    if (FeedVideoLiveUtils.isFeedVideoLive(authorAweme)) {
                                        isFloatLiveAllowed = false;
                                    } else {
                                        isFloatLiveAllowed = true;
                                    }
                                } else if (!AdUtils.isLiveAd(authorAweme)) {
                                    boolean isLive = authorAweme.getAuthor().isLive();
                                    if (isLive && !FollowUtils.isLiveHidden() && (!authorAweme.getAuthor().isSecret() || FollowUtils.canViewSecretUser(authorAweme.getAuthor())) && isLive && StoryHelper.isLiveEntryEnabled() && !authorAweme.getAuthor().isBlock()) {
                                        isFloatLiveAllowed = true;
                                    } else {
                                        isFloatLiveAllowed = false;
                                    }
                                } else {
                                    isFloatLiveAllowed = true;
                                }
                            } else {
                                isFloatLiveAllowed = false;
                            }
                        }
                        // Names are cut shorter when the floating live entry takes room
                        String displayName;
                        int maxLength;
                        if (isFloatLiveAllowed) {
                            maxLength = 6;
                        } else {
                            maxLength = 10;
                        }
                        // Because the check is >=, a name of exactly maxLength chars also gets an
                        // ellipsis. With maxLength 6, "ABCDEFGH" becomes "ABCDEF...", "ABCDEF"
                        // becomes "ABCDEF...", and "ABCDE" is unchanged.
                        if (remarkName.length() >= maxLength) {
                            String substring = remarkName.substring(0, maxLength);
                            StringBuilder sb = new StringBuilder();
                            sb.append(substring);
                            sb.append("...");
                            displayName = sb.toString();
                        } else {
                            displayName = remarkName;
                        }
                        this.mTitle.setText(this.mContext.getString(2131562926, new Object[]{displayName}));
                        this.mTitle.getPaint().setFakeBoldText(true);
                    } else {
                        this.mTitle.setText("");
                    }
                    if (hideTitle) {
                        this.mTitle.setVisibility(View.INVISIBLE);
                    } else {
                        this.mTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.mTitle.setText("");
                }
            }
            // This is the FeedUserConsumer that addLiveParams stored, and it is only present when
            // the show flag was true.
            FeedUserConsumer borderView = (FeedUserConsumer) map.get("border_view_state");
            // Skipped when there is no aweme or no author. The consumer gets the user, this class,
            // liveStatusConsumer, the aweme and whether it is a feed video live.
            if (!PatchProxy.proxy(new Object[]{user, aweme, borderView}, this, patchRedirect, false, 104432).isSupported && aweme != null) {
                if (aweme.getAuthor() == null) return;
                borderView.accept(user, getClass(), this.liveStatusConsumer, aweme, FeedVideoLiveUtils.isFeedVideoLive(aweme));
            }
        }
    }

    @Override
    public final void addLiveParams(User user, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{user, map}, this, patchRedirect, false, 104423).isSupported) {
            return;
        }
        // Live state shows only for a non-null user whose item AdVisibilityUtils does not hide for
        // mode 3.
        boolean showLive = false;
        if (user != null) {
            if (AdVisibilityUtils.isHidden(this.mAweme, 3)) {
                showLive = false;
            } else {
                showLive = true;
            }
        }
        // The flag is written even when false, so updateLiveAuthor can always unbox it.
        map.put("step_one_state", showLive);
        if (showLive) {
            // This is the same own-account roomId sync that the title path does.
            if (AccountProxy.userService().isMe(user.getUid())) {
                user.roomId = AccountProxy.userService().getCurUser().roomId;
            }

            // The controller is created once and reused for later items, so its initial live flag
            // comes from the first user it saw. liveAvatarEnabled comes from the FeedLiveAvatarAB
            // experiment, defaulting to false.
            if (this.liveController == null) {
                this.liveController = new FeedUserConsumer(user.isLive(), this.mContentView, this.mTitle, this.mLottieAnimationView, this.mTvLiving, this.divider);
                this.liveController.liveAvatarEnabled = ABMockManager.getInstance().getBooleanValue(FeedLiveAvatarAB.class, true, "feed_live_avatar_opt", 31744, false);
            }
            observeRoomChange(user);
            // The controller and event type go into the map only when live state is shown.
            map.put("border_view_state", this.liveController);
            map.put("event_type_state", this.mEventType);
        }
    }

    @Override
    public void onLiveShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104426).isSupported) {
            return;
        }
        reportLiveShow();
    }

    @OnClick({2131427796})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 104425).isSupported) {
            return;
        }
        // The whole banner opens the live room, tagged "nick_name" as the entry point.
        enterLiveRoom("nick_name");
    }

    @Subscribe
    public void onFollowEvent(FollowStatus followStatus) {
        if (PatchProxy.proxy(new Object[]{followStatus}, this, patchRedirect, false, 104433).isSupported) {
            return;
        }
        // The runnable captures mAweme as it is now. The event may arrive on any thread: on the
        // main thread it runs at once, otherwise it is posted to the content view. Before
        // inflation, the event is only logged and dropped.
        FollowStatusRunnable followRunnable = new FollowStatusRunnable(this, followStatus, this.mAweme);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            followRunnable.run();
            return;
        }
        if (this.mContentView != null) {
            this.mContentView.post(followRunnable);
            return;
        }
        AppLog.log("onFollowEvent mContent is null!");
    }

    @OnClick(2131429174)
    public void onTitleClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 104430).isSupported) {
            return;
        }
        // The title click only records a flag in mDataCenter; it does not open the room itself.
        this.mDataCenter.put("click_user_name", Boolean.TRUE);
    }
}
