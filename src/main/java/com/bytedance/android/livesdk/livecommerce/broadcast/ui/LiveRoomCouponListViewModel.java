package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel;
import com.bytedance.android.livesdk.livecommerce.broadcast.CouponList;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.BindCouponLauncher;
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.LiveRoomNewCouponViewBinder;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The anchor's coupon list of the live room: pages of the room's coupons, sending one coupon to
 * the viewers (or stopping it) and binding a new coupon by its code.
 */
public class LiveRoomCouponListViewModel extends ECBaseViewModel implements DelayedHandler.MessageCallback,
        LiveRoomNewCouponViewBinder.CouponCallback, BindCouponLauncher.BindCouponCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Told once a further page is in (the list was empty before). */
    public interface OnCouponTextListener {
        void showEmptyCouponText();
    }

    public final CouponList couponList = new CouponList();
    public String roomId;
    public String anchorId;
    /** Type of the coupon being sent or stopped, for the events. */
    public int eventSource;
    public WeakReference<Context> contextRef;
    public boolean hasMore;
    /** The page the next request asks for. */
    public int nextPage;
    public boolean hasCoupons;
    public String extraTitle;
    public String extraDescription;
    public String extraHint;
    public String extraTip;
    public String couponExplain;
    public String guideText;
    public long bindTime;
    public Callback2 pendingCallback;
    public Callback2 cancelCallback;
    public Callback2 bindCallback;
    public Callback2 unbindCallback;

    private final MutableLiveData<Pair<Integer, Integer>> pageChangeEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> updateEvent = new MutableLiveData<>();
    private final MutableLiveData<String> guideTextEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> dismissEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> loadingEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> showLoadingEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> scrollEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> hideGuideEvent = new MutableLiveData<>();
    private final MutableLiveData<View> endCouponEvent = new MutableLiveData<>();
    private final MutableLiveData<Pair<Bundle, Boolean>> distributeEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> bindEvent = new MutableLiveData<>();

    /** Loads the room's first page of coupons. */
    public void init(Context context, String roomId, String anchorId) {
        this.contextRef = new WeakReference<>(context);
        this.roomId = roomId;
        this.anchorId = anchorId;
        load();
    }

    public void load() {
        nextPage = 0;
        ECLivePromotionManager.getInstance().requestAnchorCoupons(roomId, nextPage, new LiveRoomCouponListViewModel$2(this));
    }

    /** After a page replaced the list: whether the room has coupons, and where the sent one is. */
    public void refreshPanel() {
        List<CouponInfo> coupons = couponList.coupons;
        hasCoupons = !coupons.isEmpty();
        String currentId = ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId;
        for (int i = 0; i < coupons.size(); i++) {
            if (currentId != null && currentId.equals(coupons.get(i).metaId)) {
                ECLivePromotionManager.getInstance().couponRequestManager.currentCoupon = coupons.get(i);
                scrollEvent.postValue(i);
            }
        }
    }

    /** The room's coupon rules page, in the web sheet. */
    public void showCouponDetail(Context context, FragmentManager fragmentManager) {
        if (couponExplain != null && !couponExplain.isEmpty() && fragmentManager != null) {
            ECWebFragment.newInstance(null, couponExplain).show(fragmentManager, "ec_web_fragment");
        }
    }

    /** The bind button: the fragment opens the bind sheet (once: the value is cleared when it opens). */
    public void bindCoupon() {
        bindEvent.postValue(true);
    }

    public void showBindDialog(FragmentManager fragmentManager) {
        bindEvent.setValue(null);
        new BindCouponLauncher().show(fragmentManager, roomId, extraHint, extraDescription, this);
    }

    @Override
    public void onCouponsBound(List<CouponInfo> list) {
        load();
    }

    /** The coupon was sent to the viewers: the list shows it as sent. */
    public void onRequestSuccess() {
        getToastResId().postValue(R.string.ec_livesdk_coupons_update_success);
        load();
    }

    public void onRequestError() {
        getToastResId().postValue(R.string.ec_livesdk_coupons_update_failed);
    }

    /** The send confirmation was declined: the coupon picked for it is dropped, and it is not asked again. */
    public void onDialogDismiss() {
        distributeEvent.setValue(null);
        ECLivePromotionManager.getInstance().distributeCouponManager.mPromotionRef = null;
    }

    @Override
    public void handleTick(Message message) {
        hideGuideEvent.postValue(null);
    }

    @Override
    public String getCouponTitle() {
        return ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId;
    }

    @Override
    public void onViewClick(View view) {
        endCouponEvent.postValue(view);
    }

    @Override
    public void onCouponAction(Bundle extraData, boolean item, int type) {
        eventSource = type;
        distributeEvent.postValue(new Pair<>(extraData, item));
    }

    public MutableLiveData<Pair<Integer, Integer>> getPageChangeEvent() {
        return pageChangeEvent;
    }

    public MutableLiveData<Void> getUpdateEvent() {
        return updateEvent;
    }

    public MutableLiveData<String> getGuideTextEvent() {
        return guideTextEvent;
    }

    public MutableLiveData<Void> getDismissEvent() {
        return dismissEvent;
    }

    /** Hides the loading view. */
    public MutableLiveData<Void> getLoadingEvent() {
        return loadingEvent;
    }

    public MutableLiveData<Void> getShowLoadingEvent() {
        return showLoadingEvent;
    }

    public MutableLiveData<Integer> getScrollEvent() {
        return scrollEvent;
    }

    public MutableLiveData<Void> getHideGuideEvent() {
        return hideGuideEvent;
    }

    public MutableLiveData<View> getEndCouponEvent() {
        return endCouponEvent;
    }

    public MutableLiveData<Pair<Bundle, Boolean>> getDistributeEvent() {
        return distributeEvent;
    }

    public MutableLiveData<Boolean> getBindEvent() {
        return bindEvent;
    }
}
