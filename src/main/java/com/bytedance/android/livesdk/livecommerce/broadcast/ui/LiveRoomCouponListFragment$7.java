package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.CouponRequestManager;
import com.bytedance.android.livesdk.livecommerce.CouponRequestManager.StopCouponContinuation;
import com.bytedance.android.livesdk.livecommerce.DialogHelper;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.ProductStatusRequest;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.events.SendCouponsDurationEvent;
import com.bytedance.android.livesdk.livecommerce.events.StopSendCouponsEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

/**
 * Handles a bind or stop request. When pair.second is true, a confirmation dialog is shown first.
 * Otherwise the stop request goes out at once.
 */
public class LiveRoomCouponListFragment$7 implements Observer<Pair<Bundle, Boolean>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(Pair<Bundle, Boolean> bundle) {
        // Starts true, so only a redirect result or the state check below can clear it.
        boolean started = true;
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 32903)
            .isSupported) {
            return;
        }
        if (bundle == null || bundle.first == null)
            return;
        // A null second is treated as false.
        boolean isAuthor = bundle.second != null && (boolean) bundle.second;
        if (isAuthor) {
            Bundle args = bundle.first;
            if (!PatchProxy.proxy(new Object[]{args}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32921)
                .isSupported) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // The positive button binds with these args, while the negative button and
                    // cancel both just report the dismissal. The dialog is kept on the fragment.
                    fragment.confirmDialog = DialogHelper.showMessageDialog(activity, 2131562305, 2131562310,
                        new LiveRoomCouponListFragment$14(fragment, args), 2131562273,
                        new LiveRoomCouponListFragment$15(fragment));
                    fragment.confirmDialog.setOnCancelListener(new LiveRoomCouponListFragment$16(fragment));
                }
            }
        } else {
            // getString gives null if meta_id is absent.
            String metaId = bundle.first.getString("meta_id");
            if (!PatchProxy.proxy(new Object[]{metaId}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32915)
                .isSupported && fragment.viewModel != null) {
                LiveRoomCouponListViewModel viewModel = fragment.viewModel;
                // Handled: the list page made again after a turn of the phone does not stop again.
                viewModel.getDistributeEvent().setValue(null);
                if (!PatchProxy.proxy(new Object[]{metaId}, viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32943)
                    .isSupported) {
                    CouponRequestManager requestManager = ECLivePromotionManager.getInstance().couponRequestManager;
                    // Stored on the view model because the manager keeps only a WeakReference.
                    // Without this field, the callback could be collected before the reply
                    // arrives.
                    viewModel.unbindCallback = new LiveRoomCouponListViewModel.StopCouponCallback(viewModel);
                    Callback2 callback = viewModel.unbindCallback;
                    if (!PatchProxy.proxy(new Object[]{callback}, requestManager, CouponRequestManager.changeQuickRedirect, false, 32457)
                        .isSupported) {
                        requestManager.unbindCallbackRef = new WeakReference<>(callback);
                    }
                    String roomId = viewModel.roomId;
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, metaId}, requestManager,
                        CouponRequestManager.changeQuickRedirect, false, 32453);
                    // A redirect result decides on its own. Otherwise state 1 is the only state
                    // that starts a request. Any other state sets started to false, so no loading
                    // or events follow.
                    if (result.isSupported) {
                        started = (Boolean) result.result;
                    } else if (requestManager.state != 1) {
                        started = false;
                    } else {
                        // mark the manager busy until the request finishes
                        requestManager.state = 2;
                        PatchProxyResult apiResult = PatchProxy.proxy(new Object[]{roomId, metaId}, null,
                            CouponApi.changeRedirect, true, 33942);
                        Task task;
                        if (apiResult.isSupported) {
                            task = (Task) apiResult.result;
                        } else {
                            task = CouponApi.request("", new ProductStatusRequest(roomId, metaId));
                        }
                        // The result is handled on the UI thread.
                        task.continueWith(new StopCouponContinuation(requestManager), Task.UI_THREAD_EXECUTOR);
                    }
                    // The duration is elapsed realtime since bindTime, which is set when sending
                    // began. For example, bindTime 10000 ms and now 70000 ms report 60000 ms.
                    if (started) {
                        viewModel.getShowLoadingEvent().postValue(null);
                        new StopSendCouponsEvent(metaId, viewModel.anchorId, viewModel.roomId, viewModel.eventSource).send();
                        new SendCouponsDurationEvent(metaId, viewModel.anchorId, viewModel.roomId, viewModel.eventSource,
                            SystemClock.elapsedRealtime() - viewModel.bindTime).send();
                    }
                }
            }
        }
    }

    LiveRoomCouponListFragment$7(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
