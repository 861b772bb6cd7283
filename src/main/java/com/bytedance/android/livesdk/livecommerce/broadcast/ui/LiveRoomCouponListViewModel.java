/*
 * Holds the state behind the anchor's coupon panel and turns server replies into LiveData events
 * that a fragment observes. load resets nextPage and asks ECLivePromotionManager for page 0.
 * FirstPageCallback then replaces couponList, stores the extra texts and the current coupon id,
 * and runs refreshPanel. It also posts the update, loading-done and guide events, and starts
 * applyCoupon when liveStatus is 2. NextPageCallback appends later pages and reports the old size
 * and the added count through pageChangeEvent. Row actions from the view binder arrive as
 * distributeEvent and endCouponEvent, and the current coupon id and object live in the shared
 * CouponRequestManager rather than here.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.android.livesdk.livecommerce.CouponRequestManager;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.ActionResponse;
import com.bytedance.android.livesdk.livecommerce.api2.Coupon;
import com.bytedance.android.livesdk.livecommerce.api2.CouponListResponse;
import com.bytedance.android.livesdk.livecommerce.api2.ResultResponse;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel;
import com.bytedance.android.livesdk.livecommerce.broadcast.CouponList;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.BindCouponLauncher;
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.LiveRoomNewCouponViewBinder;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.util.PreferenceUtils;
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The anchor's coupon list of the live room: pages of the room's coupons, sending one coupon to
 * the viewers (or stopping it) and binding a new coupon by its code.
 */
public class LiveRoomCouponListViewModel extends ECBaseViewModel implements DelayedHandler.MessageCallback,
        LiveRoomNewCouponViewBinder.CouponCallback, BindCouponLauncher.BindCouponCallback {
    /**
     * Passed to PatchProxy.proxy by the clearing step inside StopCouponCallback; when that call
     * reports the patch as supported, the local clearing is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Told once a further page is in (the list was empty before). */
    public interface OnCouponTextListener {
        void showEmptyCouponText();
    }

    /**
     * Shared by the callbacks: FirstPageCallback clears and refills it, NextPageCallback appends
     * to it, and refreshPanel reads it.
     */
    public final CouponList couponList = new CouponList();
    public String roomId;
    public String anchorId;
    /** Type of the coupon being sent or stopped, for the events. */
    public int eventSource;
    /**
     * Weak, so the view model does not keep the context alive; FirstPageCallback skips the guide
     * text when the context has been collected or init never ran.
     */
    public WeakReference<Context> contextRef;
    /**
     * Copied from the latest page reply by both page callbacks.
     */
    public boolean hasMore;
    /** The page the next request asks for. */
    public int nextPage;
    /**
     * Only refreshPanel writes it, so it reflects the first-page list and not pages appended
     * later.
     */
    public boolean hasCoupons;
    public String extraTitle;
    public String extraDescription;
    public String extraHint;
    public String extraTip;
    /**
     * Overwritten by each successful first-page reply, even with null; showCouponDetail opens it
     * only when it is non-empty.
     */
    public String couponExplain;
    public String guideText;
    public long bindTime;
    /**
     * Holds the apply or set callback while its request runs; both callbacks set it back to null
     * on success and on error.
     */
    public Callback2 pendingCallback;
    /**
     * StopCouponCallback sets it back to null when its request ends, whatever the outcome.
     */
    public Callback2 cancelCallback;
    public Callback2 bindCallback;
    public Callback2 unbindCallback;

    /**
     * First value is the list size before the append, second is how many coupons the page added.
     */
    private final MutableLiveData<Pair<Integer, Integer>> pageChangeEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> updateEvent = new MutableLiveData<>();
    private final MutableLiveData<String> guideTextEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> dismissEvent = new MutableLiveData<>();
    /**
     * Posted by every callback that ends a request, so the fragment can hide its loading view.
     */
    private final MutableLiveData<Void> loadingEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> showLoadingEvent = new MutableLiveData<>();
    /**
     * Carries the list index of the coupon whose metaId matches the current coupon id.
     */
    private final MutableLiveData<Integer> scrollEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> hideGuideEvent = new MutableLiveData<>();
    private final MutableLiveData<View> endCouponEvent = new MutableLiveData<>();
    /**
     * Carries the extra data and item flag of a row action until onDialogDismiss clears it.
     */
    private final MutableLiveData<Pair<Bundle, Boolean>> distributeEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> bindEvent = new MutableLiveData<>();

    /** Loads the room's first page of coupons. */
    public void init(Context context, String roomId, String anchorId) {
        // load reads roomId, so these fields must be set before it runs.
        this.contextRef = new WeakReference<>(context);
        this.roomId = roomId;
        this.anchorId = anchorId;
        load();
    }

    public void load() {
        // Reset to 0 so the request asks for the first page, whatever earlier paging reached.
        nextPage = 0;
        ECLivePromotionManager.getInstance().requestAnchorCoupons(roomId, nextPage, new FirstPageCallback(this));
    }

    /** After a page replaced the list: whether the room has coupons, and where the sent one is. */
    public void refreshPanel() {
        List<CouponInfo> coupons = couponList.coupons;
        // With an empty list this is false and the loop below does nothing.
        hasCoupons = !coupons.isEmpty();
        String currentId = ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId;
        // The loop has no break, so each matching index posts a scroll; because postValue delivers
        // only the last pending value, the last match usually wins if ids repeat.
        for (int i = 0; i < coupons.size(); i++) {
            // A null current id matches nothing, so currentCoupon keeps whatever it held before.
            if (currentId != null && currentId.equals(coupons.get(i).metaId)) {
                ECLivePromotionManager.getInstance().couponRequestManager.currentCoupon = coupons.get(i);
                scrollEvent.postValue(i);
            }
        }
    }

    /** The room's coupon rules page, in the web sheet. */
    public void showCouponDetail(Context context, FragmentManager fragmentManager) {
        // The page opens only with a non-empty couponExplain and a fragment manager; otherwise the
        // call does nothing.
        if (couponExplain != null && !couponExplain.isEmpty() && fragmentManager != null) {
            ECWebFragment.newInstance(null, couponExplain).show(fragmentManager, "ec_web_fragment");
        }
    }

    /** The bind button: the fragment opens the bind sheet (once: the value is cleared when it opens). */
    public void bindCoupon() {
        // postValue lets this run off the main thread; the observer sees true and calls
        // showBindDialog.
        bindEvent.postValue(true);
    }

    public void showBindDialog(FragmentManager fragmentManager) {
        // setValue must run on the main thread; clearing to null stops a re-attached observer from
        // opening the sheet again.
        bindEvent.setValue(null);
        // This object is passed as the bind callback, so a successful bind reaches onCouponsBound.
        new BindCouponLauncher().show(fragmentManager, roomId, extraHint, extraDescription, this);
    }

    @Override
    public void onCouponsBound(List<CouponInfo> list) {
        // Reloads from page 0, which replaces couponList through FirstPageCallback.
        load();
    }

    /** The coupon was sent to the viewers: the list shows it as sent. */
    public void onRequestSuccess() {
        getToastResId().postValue(R.string.ec_livesdk_coupons_update_success);
        // Reloads from page 0 so the list and current coupon id come back from the server.
        load();
    }

    public void onRequestError() {
        getToastResId().postValue(R.string.ec_livesdk_coupons_update_failed);
    }

    /** The send confirmation was declined: the coupon picked for it is dropped, and it is not asked again. */
    public void onDialogDismiss() {
        // setValue must run on the main thread; the null value keeps observers from showing the
        // confirmation again.
        distributeEvent.setValue(null);
        ECLivePromotionManager.getInstance().distributeCouponManager.mPromotionRef = null;
    }

    @Override
    public void handleTick(Message message) {
        // Any tick from the delayed handler hides the guide; the message content is not read.
        hideGuideEvent.postValue(null);
    }

    @Override
    public String getCouponTitle() {
        // Returns the id held by CouponRequestManager, which is null when no coupon is current.
        return ECLivePromotionManager.getInstance().couponRequestManager.currentCouponId;
    }

    @Override
    public void onViewClick(View view) {
        // Forwards the clicked view so the fragment can ask to end the coupon it belongs to.
        endCouponEvent.postValue(view);
    }

    @Override
    public void onCouponAction(Bundle extraData, boolean item, int type) {
        // Kept so later events can report the coupon's type.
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

    /**
     * Handles a further page: on status 0 it appends the coupons, updates paging and the current
     * id, posts pageChangeEvent and tells the listener.
     */
    static final class NextPageCallback implements Callback2 {
        public static ChangeQuickRedirect quickRedirect;
        final LiveRoomCouponListViewModel model;
        final LiveRoomCouponListViewModel.OnCouponTextListener listener;

        NextPageCallback(LiveRoomCouponListViewModel liveRoomCouponListViewModel,
                LiveRoomCouponListViewModel.OnCouponTextListener onCouponTextListener) {
            this.model = liveRoomCouponListViewModel;
            this.listener = onCouponTextListener;
        }

        @Override
        public final void onSuccess(Object o) {
            CouponListResponse couponListResponse = (CouponListResponse) o;
            // A non-zero statusCode is ignored, so the listener is not told. Only status 0 and onError
            // reach showEmptyCouponText.
            if (!PatchProxy.proxy(new Object[]{couponListResponse}, this, quickRedirect, false, 32928).isSupported
                    && couponListResponse.statusCode == 0) {
                this.model.hasMore = couponListResponse.hasMore;
                this.model.nextPage = couponListResponse.page + 1;
                // Size before the append, so it is the index where the new rows start: with 20
                // held and 10 arriving, the event carries (20, 10).
                int size = this.model.couponList.coupons.size();
                CouponList couponList = this.model.couponList;
                // Append the loaded page to the list
                if (!PatchProxy.proxy(new Object[]{couponListResponse}, couponList, CouponList.quickRedirect, false, 32680)
                        .isSupported && couponListResponse != null) {
                    List<Coupon> list = couponListResponse.coupons;
                    // A null page list leaves the list as it was, and the added count below is 0.
                    if (list != null) {
                        for (Coupon coupon : list) {
                            CouponInfo couponInfo = LiveCommerceUtils.toCouponInfo(coupon);
                            couponList.coupons.add(couponInfo);
                        }
                    }
                }
                int size2 = couponListResponse.coupons != null ? couponListResponse.coupons.size() : 0;
                // The current coupon id is refreshed from every successful page, not only the
                // first.
                ECLivePromotionManager.getInstance().couponRequestManager.setCurrentCouponId(couponListResponse.currentCouponId);
                this.model.getPageChangeEvent().postValue(new Pair(Integer.valueOf(size), Integer.valueOf(size2)));
                this.listener.showEmptyCouponText();
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32927).isSupported) {
                return;
            }
            // A failed page still tells the listener, just as a status-0 reply does.
            this.listener.showEmptyCouponText();
        }
    }

    /**
     * Handles the first-page reply: status 0 rebuilds the panel state, and any other status or a
     * failure asks for a retry or shows the server message.
     */
    static final class FirstPageCallback implements Callback2 {
        public static ChangeQuickRedirect quickRedirect;
        final LiveRoomCouponListViewModel viewModel;

        FirstPageCallback(LiveRoomCouponListViewModel liveRoomCouponListViewModel) {
            this.viewModel = liveRoomCouponListViewModel;
        }

        @Override
        public final void onSuccess(Object o) {
            CouponListResponse couponListResponse = (CouponListResponse) o;
            // Starts true and becomes false below unless liveStatus is 2.
            boolean needApply = true;
            if (PatchProxy.proxy(new Object[]{couponListResponse}, this, quickRedirect, false, 32932).isSupported) {
                return;
            }
            if (couponListResponse.statusCode == 0) {
                // Without extra the earlier texts stay in place.
                if (couponListResponse.extra != null) {
                    this.viewModel.extraTitle = couponListResponse.extra.endCouponToast;
                    this.viewModel.extraDescription = couponListResponse.extra.bindNotice;
                    this.viewModel.extraHint = couponListResponse.extra.cipherText;
                    this.viewModel.extraTip = couponListResponse.extra.endCouponNotice;
                }
                this.viewModel.hasMore = couponListResponse.hasMore;
                this.viewModel.nextPage = couponListResponse.page + 1;
                LiveRoomCouponListViewModel liveRoomCouponListViewModel = this.viewModel;
                // Set even when the reply has no explain text, which hides the detail page until a
                // later reply brings one.
                liveRoomCouponListViewModel.couponExplain = couponListResponse.couponExplain;
                CouponList couponList = this.viewModel.couponList;
                // Replace the list with the loaded coupons
                if (!PatchProxy.proxy(new Object[]{couponListResponse}, couponList, CouponList.quickRedirect, false, 32682)
                        .isSupported && couponListResponse != null) {
                    List<Coupon> list = couponListResponse.coupons;
                    // The old coupons are cleared only when the reply carries a list, so a null
                    // list keeps the previous rows.
                    if (list != null) {
                        couponList.coupons.clear();
                        for (Coupon coupon : list) {
                            CouponInfo couponInfo = LiveCommerceUtils.toCouponInfo(coupon);
                            couponList.coupons.add(couponInfo);
                        }
                    }
                }
                CouponRequestManager couponRequestManager = ECLivePromotionManager.getInstance().couponRequestManager;
                couponRequestManager.setCurrentCouponId(couponListResponse.currentCouponId);
                // The panel, update and loading-done events follow the list and current coupon id
                // updates, so observers read the new state.
                this.viewModel.refreshPanel();
                this.viewModel.getUpdateEvent().postValue(null);
                this.viewModel.getLoadingEvent().postValue(null);
                if (this.viewModel.contextRef != null) {
                    Context context = this.viewModel.contextRef.get();
                    // The guide appears once: the preference flag is written right after posting,
                    // so later loads skip it.
                    if (context != null && !PreferenceUtils.getBoolean(context, "ec_coupon_detail_guide")
                            && couponListResponse.extra != null && !TextUtils.isEmpty(couponListResponse.extra.detailNotice)) {
                        this.viewModel.getGuideTextEvent().postValue(couponListResponse.extra.detailNotice);
                        PreferenceUtils.putBoolean(context, "ec_coupon_detail_guide", true);
                    }
                }
                // Only liveStatus 2 leads to applyCoupon; any other value leaves needApply false.
                if (couponRequestManager.liveStatus != 2) {
                    needApply = false;
                }
                if (needApply) {
                    // The dismiss event goes out before the apply request starts.
                    this.viewModel.getDismissEvent().postValue(null);
                    // Kept in pendingCallback until the request ends; ApplyCouponCallback then
                    // sets it back to null.
                    this.viewModel.pendingCallback = new ApplyCouponCallback(this);
                    couponRequestManager.applyCoupon(this.viewModel.pendingCallback);
                }
            } else if (couponListResponse.statusCode != 11272 || couponListResponse.statusMessage == null) {
                this.viewModel.getRetryEvent().postValue(null);
            } else {
                this.viewModel.getErrorMessage().postValue(couponListResponse.statusMessage);
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32931).isSupported) {
                return;
            }
            // A failed request gets the same retry event as a bad status.
            this.viewModel.getRetryEvent().postValue(null);
        }
    }

    /**
     * Handles the applyCoupon result started by FirstPageCallback. Either outcome hides
     * loading, forwards to the view model and drops pendingCallback, so the view model holds it only
     * while the request is open.
     */
    static final class ApplyCouponCallback implements Callback2 {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Reaches the view model through the page callback that created it.
         */
        final FirstPageCallback outer;

        ApplyCouponCallback(FirstPageCallback liveRoomCouponListViewModel$2) {
            this.outer = liveRoomCouponListViewModel$2;
        }

        @Override
        public final void onSuccess(Object o) {
            ActionResponse actionResponse = (ActionResponse) o;
            if (PatchProxy.proxy(new Object[]{actionResponse}, this, quickRedirect, false, 32930).isSupported) {
                return;
            }
            this.outer.viewModel.getLoadingEvent().postValue(null);
            // onRequestSuccess toasts and reloads the first page.
            this.outer.viewModel.onRequestSuccess();
            this.outer.viewModel.pendingCallback = null;
        }

        @Override
        public final void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32929).isSupported) {
                return;
            }
            this.outer.viewModel.getLoadingEvent().postValue(null);
            this.outer.viewModel.onRequestError();
            this.outer.viewModel.pendingCallback = null;
        }
    }

    /**
     * Handles the stop request: on success it clears the current coupon and refreshes the panel,
     * and on error it only resets the loading state and guide text.
     */
    static final class StopCouponCallback implements Callback2 {
        public static ChangeQuickRedirect quickRedirect;
        final LiveRoomCouponListViewModel viewModel;

        StopCouponCallback(LiveRoomCouponListViewModel liveRoomCouponListViewModel) {
            this.viewModel = liveRoomCouponListViewModel;
        }

        @Override
        public final void onSuccess(Object o) {
            ResultResponse resultResponse = (ResultResponse) o;
            if (PatchProxy.proxy(new Object[]{resultResponse}, this, quickRedirect, false, 32933).isSupported) {
                return;
            }
            // Loading is hidden before the clearing step, which posts loadingEvent again itself.
            this.viewModel.getLoadingEvent().postValue(null);
            LiveRoomCouponListViewModel liveRoomCouponListViewModel = this.viewModel;
            // Clear the current coupon
            if (!PatchProxy.proxy(new Object[0], liveRoomCouponListViewModel, LiveRoomCouponListViewModel.changeQuickRedirect,
                    false, 32961).isSupported) {
                liveRoomCouponListViewModel.guideText = null;
                CouponRequestManager couponRequestManager = ECLivePromotionManager.getInstance().couponRequestManager;
                // When refreshPanel picked this coupon, it is the same object as the row in
                // couponList, so the isShow change shows in the list after the update event.
                CouponInfo currentCoupon = couponRequestManager.currentCoupon;
                if (currentCoupon != null) {
                    currentCoupon.isShow = 0;
                    couponRequestManager.currentCoupon = null;
                }
                liveRoomCouponListViewModel.getLoadingEvent().postValue(null);
                liveRoomCouponListViewModel.getUpdateEvent().postValue(null);
            }
            // Cleared last, after the panel events are posted.
            this.viewModel.cancelCallback = null;
        }

        @Override
        public final void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32934).isSupported) {
                return;
            }
            // On failure the current coupon is kept; only loading, the guide text and the callback
            // field are reset.
            this.viewModel.getLoadingEvent().postValue(null);
            this.viewModel.guideText = null;
            this.viewModel.cancelCallback = null;
        }
    }

    /**
     * Same outcome handling as ApplyCouponCallback: hide loading, forward success or
     * error, then drop pendingCallback. Both write the same field, so only the most recently stored
     * callback is held.
     */
    static final class SetCouponCallback implements Callback2 {
        /**
         * Passed to PatchProxy.proxy; when it reports support, the handler returns before doing
         * its own work.
         */
        public static ChangeQuickRedirect quickRedirect;
        final LiveRoomCouponListViewModel viewModel;

        SetCouponCallback(LiveRoomCouponListViewModel liveRoomCouponListViewModel) {
            this.viewModel = liveRoomCouponListViewModel;
        }

        @Override
        public final void onSuccess(Object o) {
            ActionResponse actionResponse = (ActionResponse) o;
            if (PatchProxy.proxy(new Object[]{actionResponse}, this, quickRedirect, false, 32936).isSupported) {
                return;
            }
            this.viewModel.getLoadingEvent().postValue(null);
            // onRequestSuccess toasts and reloads, so the list shows the server's view of the
            // coupon.
            this.viewModel.onRequestSuccess();
            this.viewModel.pendingCallback = null;
        }

        @Override
        public final void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32935).isSupported) {
                return;
            }
            this.viewModel.getLoadingEvent().postValue(null);
            // The error path only toasts; the list is not reloaded.
            this.viewModel.onRequestError();
            this.viewModel.pendingCallback = null;
        }
    }
}
