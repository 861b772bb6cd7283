/*
 * Shows the anchor's coupon sheet. onActivityCreated finds the views, builds an adapter over the
 * view model's coupon list, ties one observer per view-model event to this fragment, and then
 * starts the view model with the room and anchor ids. Almost everything reaches the screen through
 * those events: page inserts, loading on and off, scrolling to a card, the guide bubbles, the
 * end-coupon bubble, the error state and the send or stop request. A send waits for a confirmation
 * dialog and a stop starts at once; both go through the shared coupon request manager, which takes
 * a new request only while its state is 1. The nested classes are those observers, listeners and
 * posted runnables, and each one first lets its redirect take the call, returning at once when the
 * redirect reports that it handled it.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.CouponRequestManager.SetCouponContinuation;
import com.bytedance.android.livesdk.livecommerce.CouponRequestManager.StopCouponContinuation;
import com.bytedance.android.livesdk.livecommerce.CouponRequestManager;
import com.bytedance.android.livesdk.livecommerce.DialogHelper;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.ProductRequest;
import com.bytedance.android.livesdk.livecommerce.api.ProductStatusRequest;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.LiveRoomNewCouponViewBinder;
import com.bytedance.android.livesdk.livecommerce.events.ClickGuideBubbleEvent;
import com.bytedance.android.livesdk.livecommerce.events.GuideBubbleEvent;
import com.bytedance.android.livesdk.livecommerce.events.SendCouponsDurationEvent;
import com.bytedance.android.livesdk.livecommerce.events.SendCouponsEvent;
import com.bytedance.android.livesdk.livecommerce.events.StopSendCouponsEvent;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.multitype.BaseMultiTypeAdapter;
import com.bytedance.android.livesdk.livecommerce.multitype.MultiTypeAdapter;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.BaseScrollCouponLayout;
import com.bytedance.android.livesdk.livecommerce.view.ECHostNoCouponLayoutImpl;
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler.MessageCallback;
import com.bytedance.android.livesdk.livecommerce.view.countdown.DelayedHandler;
import com.bytedance.android.livesdk.livecommerce.view.guide.CouponBubbleView;
import com.bytedance.android.livesdk.livecommerce.view.guide.GuideContainerLayout;
import com.bytedance.android.livesdk.livecommerce.view.guide.GuideCouponView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

import bolts.Task;

/**
 * The anchor's coupon sheet of the live room (arguments "room_id", "anchor_id"): the room's coupons,
 * each with a send / stop button, an add button that opens the bind sheet, and an empty view.
 */
public class LiveRoomCouponListFragment extends ECBaseDialogFragment<LiveRoomCouponListViewModel> {
    /**
     * Room id from the "room_id" argument; it is passed to the view model's init and sent with the
     * guide-click events.
     */
    public String roomId;
    /**
     * Anchor id from the "anchor_id" argument; it goes to the view model's init and to the guide
     * events alongside roomId.
     */
    public String anchorId;
    public RecyclerView recyclerView;
    /**
     * Kept so ScrollToPositionRunnable can move a card to the top of the list.
     */
    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    /**
     * Status line. It shows the general error tip on a retry event and, through EmptyListListener,
     * one of two texts when the adapter reports an empty list.
     */
    public TextView statusText;
    public View loadingView;
    /**
     * The coupon-detail button. The detail guide is placed under it, and the guide view forwards
     * its taps to this button.
     */
    public View anchorView;
    /**
     * Layer that holds the guide bubbles; getViewRect measures view positions relative to it, so
     * bubble coordinates are in its space.
     */
    public GuideContainerLayout bubbleContainer;
    /**
     * The send confirmation opened by DistributeObserver, kept so onDestroyView can close it.
     */
    public Dialog confirmDialog;
    /**
     * Shown when the coupon list is empty and when a load asks for a retry; it also carries the
     * bind button and the bind notice.
     */
    private ECHostNoCouponLayoutImpl emptyLayout;

    /**
     * Both ids go into the arguments bundle, which handleArguments reads back. A fragment that the
     * system rebuilds therefore gets them again without a new call here.
     */
    public static LiveRoomCouponListFragment newInstance(String roomId, String anchorId) {
        LiveRoomCouponListFragment fragment = new LiveRoomCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("anchor_id", anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttlc_fragment_live_room_coupon_list;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        if (bundle != null) {
            roomId = bundle.getString("room_id");
            anchorId = bundle.getString("anchor_id");
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        View view = getView();
        // Without a view or a view model nothing is wired and no load starts, so the sheet stays
        // as it was inflated.
        if (view == null || viewModel == null) {
            return;
        }
        recyclerView = view.findViewById(R.id.coupon_list_recycler);
        statusText = view.findViewById(R.id.coupon_list_status);
        loadingView = view.findViewById(R.id.coupon_list_loading);
        anchorView = view.findViewById(R.id.coupon_list_detail);
        bubbleContainer = view.findViewById(R.id.coupon_list_bubble_container);
        emptyLayout = view.findViewById(R.id.coupon_list_empty);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        // Coupon rows are drawn by LiveRoomNewCouponViewBinder, which is given the view model so
        // its row buttons can reach it.
        adapter.register(CouponInfo.class, new LiveRoomNewCouponViewBinder(viewModel));
        // The view model's coupon list is registered as a group of the adapter's type pool; the
        // same list is what showList checks for emptiness.
        adapter.typePool.addGroup(viewModel.couponList.coupons);
        // The adapter calls this when its list is empty; EmptyListListener then picks the status
        // text and may fetch another page.
        adapter.setOnEmptyListener(new EmptyListListener(this));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.coupon_list_add).setOnClickListener(new AddCouponClickListener(this));
        // The detail button opens the coupon detail through the view model, using this fragment's
        // manager.
        anchorView.setOnClickListener(v -> viewModel.showCouponDetail(getContext(), getFragmentManager()));
        emptyLayout.setBindCouponClickListener(new BindCouponClickListener(this));

        // Each observer is bound to this fragment's lifecycle, so it gets values only while the
        // fragment is started and is removed when the fragment is destroyed.
        viewModel.getPageChangeEvent().observe(this, new ItemsInsertedObserver(this));
        viewModel.getDistributeEvent().observe(this, new DistributeObserver(this));
        viewModel.getShowLoadingEvent().observe(this, new ShowLoadingObserver(this));
        viewModel.getLoadingEvent().observe(this, new HideLoadingObserver(this));
        viewModel.getScrollEvent().observe(this, new ScrollObserver(this));
        viewModel.getGuideTextEvent().observe(this, new GuideTextObserver(this));
        viewModel.getHideGuideEvent().observe(this, new HideGuideObserver(this));
        viewModel.getEndCouponEvent().observe(this, new EndCouponObserver(this));
        // Full refresh: hides loading, updates the empty view and redraws every row.
        viewModel.getUpdateEvent().observe(this, v -> showList());
        // Only a non-null value opens the bind dialog, so a null posted to this event opens
        // nothing.
        viewModel.getBindEvent().observe(this, tapped -> {
            if (tapped != null) {
                viewModel.showBindDialog(getFragmentManager());
            }
        });
        viewModel.getDismissEvent().observe(this, v -> dismiss());
        viewModel.getErrorMessage().observe(this, message -> LiveCommerceUtils.showToast(getContext(), message));
        // A failed load hides the spinner, shows the general error tip and brings up the empty
        // layout, whose bind button stays usable.
        viewModel.getRetryEvent().observe(this, v -> {
            loadingView.setVisibility(View.GONE);
            statusText.setText(R.string.ttlc_coupon_general_client_error_tip);
            emptyLayout.setVisibility(View.VISIBLE);
        });
        // A bind sheet made again after a turn of the phone tells this list of its coupon, as the launcher set it.
        Fragment bindSheet = getFragmentManager().findFragmentByTag("bind_coupon_fragment");
        if (bindSheet instanceof ECBindCouponFragment) {
            ((ECBindCouponFragment) bindSheet).LISTENER = new WeakReference<>(viewModel);
        }
        // The spinner stays until an update, retry or hide-loading event arrives. init runs last
        // so every observer above is already in place when the view model posts its first events.
        loadingView.setVisibility(View.VISIBLE);
        viewModel.init(getContext(), roomId, anchorId);
    }

    /** The view's bounds in the guide container's coordinates. */
    public Rect getViewRect(View view) {
        // Both locations are window coordinates; their difference puts the view into the guide
        // container's space. Example: view at (300, 800), container at (0, 200), size 100 by 40
        // gives Rect(300, 600, 400, 640).
        int[] viewLocation = new int[2];
        int[] containerLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        bubbleContainer.getLocationInWindow(containerLocation);
        int left = viewLocation[0] - containerLocation[0];
        int top = viewLocation[1] - containerLocation[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /**
     * Runs on each update event. The bind notice is set before the empty layout's visibility, so
     * it is current when the layout appears; the layout shows only when the coupon list has no
     * items.
     */
    private void showList() {
        loadingView.setVisibility(View.GONE);
        emptyLayout.setBindNotice(viewModel.extraDescription);
        emptyLayout.setVisibility(viewModel.couponList.coupons.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // An open confirmation is closed here so it does not stay on screen after the fragment's
        // view is gone.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Add button: asks the view model to bind a coupon.
     */
    static final class AddCouponClickListener implements android.view.View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32883)
                .isSupported) {
                return;
            }
            LiveRoomCouponListViewModel viewModel = fragment.viewModel;
            // bindCoupon runs only when the view model's own redirect does not take the call.
            if (!PatchProxy.proxy(new Object[0], viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32953)
                .isSupported) {
                viewModel.bindCoupon();
            }
        }

        AddCouponClickListener(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Posted on a coupon row's view. It shows one bubble centred under that view with the
     * end-coupon tip, and then hands message 2 to the view model after five seconds.
     */
    static final class ShowEndCouponBubbleRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32889)
                .isSupported) {
                return;
            }
            Context mContext = fragment.getContext();
            // A fragment that is no longer attached has no context, so no bubble is shown.
            if (mContext == null) {
                return;
            }
            Rect rect = fragment.getViewRect(view);
            // The bubble points at the middle of the row's bottom edge; with the rect from
            // getViewRect's example, that is x 350 and y 640.
            int x = (rect.left + rect.right) / 2;
            int y = rect.bottom;
            // Earlier bubbles and guides are removed so only this one shows, and the container is
            // made visible in case HideGuideObserver hid it.
            fragment.bubbleContainer.removeAllViews();
            fragment.bubbleContainer.setVisibility(View.VISIBLE);
            CouponBubbleView bubbleView = new CouponBubbleView(mContext);
            bubbleView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32888)
                        .isSupported) {
                        return;
                    }
                    v.setVisibility(View.GONE);
                }

            });
            String textId;
            // The view model's extra tip is used when it is set; otherwise the string resource is
            // the fallback.
            if (fragment.viewModel != null && fragment.viewModel.extraTip != null) {
                textId = fragment.viewModel.extraTip;
            } else {
                textId = fragment.getString(2131562271);
            }
            bubbleView.show(x, y, textId, "end_coupon");
            fragment.bubbleContainer.addGuideView(bubbleView);
            Message msg = Message.obtain();
            msg.what = 2;
            // A new handler on the main looper delivers message 2 to the view model after 5000 ms.
            // The view model is cast to the handler's callback type, so it must implement
            // MessageCallback.
            DelayedHandler handler = new DelayedHandler(Looper.getMainLooper(), (MessageCallback) fragment.viewModel);
            handler.sendMessageDelayed(msg, 5000L);
        }

        ShowEndCouponBubbleRunnable(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, View view) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
            this.view = view;
        }

        // instance variable
        final View view;
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Shows the coupon-detail guide: a bubble with the given text under the detail button, plus a
     * guide view over the button's own bounds. It also reports that the guide was shown.
     */
    static final class ShowDetailGuideRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32892)
                .isSupported) {
                return;
            }
            final Context mContext = fragment.getContext();
            if (mContext == null) {
                return;
            }
            // The same rect places the bubble under the button and, through setData, the guide
            // view over it.
            Rect rect = fragment.getViewRect(fragment.anchorView);
            int x = (rect.left + rect.right) / 2;
            int y = rect.bottom;
            fragment.bubbleContainer.removeAllViews();
            fragment.bubbleContainer.setVisibility(View.VISIBLE);
            CouponBubbleView bubbleView = new CouponBubbleView(mContext);
            bubbleView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32890)
                        .isSupported) {
                        return;
                    }
                    // A tap on the bubble opens the coupon detail and logs the click with "bubble"
                    // as its source.
                    fragment.viewModel.showCouponDetail(mContext, fragment.getFragmentManager());
                    new ClickGuideBubbleEvent(fragment.roomId, fragment.anchorId, "within_live", "coupon_detail", "bubble").send();
                }

            });
            bubbleView.show(x, y, text, "coupon_detail");
            GuideCouponView guideView = new GuideCouponView(mContext);
            guideView.setData(rect);
            guideView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32891)
                        .isSupported) {
                        return;
                    }
                    // A tap on the guide view logs the click with "button" as its source.
                    // performClick then runs the detail button's listener from onActivityCreated,
                    // which opens the coupon detail.
                    new ClickGuideBubbleEvent(fragment.roomId, fragment.anchorId, "before_live", "coupon_detail", "button").send();
                    fragment.anchorView.performClick();
                }

            });
            // addGuideView returns the container, so both views are added in one chain, the bubble
            // first.
            fragment.bubbleContainer.addGuideView(bubbleView).addGuideView(guideView);
            Message msg = Message.obtain();
            msg.what = 1;
            // Message 1 reaches the view model after 5000 ms, the same way message 2 does for the
            // end-coupon bubble.
            DelayedHandler handler = new DelayedHandler(Looper.getMainLooper(), (MessageCallback) fragment.viewModel);
            handler.sendMessageDelayed(msg, 5000L);
            // The shown event is sent once per run of this runnable, right after the views are
            // added.
            new GuideBubbleEvent(fragment.anchorId, fragment.roomId, "within_live", "coupon_detail").send();
        }

        ShowDetailGuideRunnable(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, String s) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
            this.text = s;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
        final String text;
    }

    /**
     * Offset 0 puts the card's top at the list's top edge.
     */
    static final class ScrollToPositionRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32893)
                .isSupported) {
                return;
            }
            fragment.layoutManager.scrollToPositionWithOffset(position, 0);
        }

        ScrollToPositionRunnable(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, int i) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
            this.position = i;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
        final int position;
    }

    /**
     * Announces new rows. The pair's first value is the start position and its second is passed as
     * the inserted item count; for (3, 2), rows 3 and 4 are reported as new.
     */
    static final class ItemsInsertedObserver implements Observer<Pair<Integer,Integer>> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Pair<Integer,Integer> pair) {
            if (PatchProxy.proxy(new Object[]{pair}, this, changeQuickRedirect, false, 32902)
                .isSupported) {
                return;
            }
            // If either half of the pair is null there is nothing to announce, and the adapter is
            // left untouched.
            if (pair == null || pair.first == null)
                return;
            if (pair.second == null)
                return;
            int start = pair.first;
            int end = pair.second;
            fragment.adapter.notifyItemRangeInserted(start, end);
        }

        ItemsInsertedObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Send or stop request. first holds the coupon's arguments; a second of true means send after
     * confirmation, while false or null means stop the coupon named by "meta_id" at once.
     */
    static final class DistributeObserver implements Observer<Pair<Bundle, Boolean>> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Pair<Bundle, Boolean> bundle) {
            // started begins true. Only a redirect result or a busy manager turns it false, and
            // the spinner and stop events follow only while it stays true.
            boolean started = true;
            if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 32903)
                .isSupported) {
                return;
            }
            if (bundle == null || bundle.first == null)
                return;
            // A null second counts as false, so such a value takes the stop path.
            boolean isAuthor = bundle.second != null && (boolean) bundle.second;
            if (isAuthor) {
                Bundle args = bundle.first;
                if (!PatchProxy.proxy(new Object[]{args}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32921)
                    .isSupported) {
                    FragmentActivity activity = fragment.getActivity();
                    // Without an activity no dialog is shown and the event keeps its value.
                    if (activity != null) {
                        // Confirm starts the send with these same arguments; the cancel button and
                        // a cancel of the dialog both end in onDialogDismiss.
                        fragment.confirmDialog = DialogHelper.showMessageDialog(activity, 2131562305, 2131562310,
                            new ConfirmBindClickListener(fragment, args), 2131562273,
                            new CancelBindClickListener(fragment));
                        fragment.confirmDialog.setOnCancelListener(new BindDialogCancelListener(fragment));
                    }
                }
            } else {
                String metaId = bundle.first.getString("meta_id");
                if (!PatchProxy.proxy(new Object[]{metaId}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32915)
                    .isSupported && fragment.viewModel != null) {
                    LiveRoomCouponListViewModel viewModel = fragment.viewModel;
                    // Handled: the list page made again after a turn of the phone does not stop again.
                    viewModel.getDistributeEvent().setValue(null);
                    if (!PatchProxy.proxy(new Object[]{metaId}, viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32943)
                        .isSupported) {
                        CouponRequestManager requestManager = ECLivePromotionManager.getInstance().couponRequestManager;
                        // The view model holds the callback in a field while the manager keeps
                        // only a weak reference. That field is what keeps the callback reachable
                        // until the stop request answers.
                        viewModel.unbindCallback = new LiveRoomCouponListViewModel.StopCouponCallback(viewModel);
                        Callback2 callback = viewModel.unbindCallback;
                        if (!PatchProxy.proxy(new Object[]{callback}, requestManager, CouponRequestManager.changeQuickRedirect, false, 32457)
                            .isSupported) {
                            requestManager.unbindCallbackRef = new WeakReference<>(callback);
                        }
                        String roomId = viewModel.roomId;
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, metaId}, requestManager,
                            CouponRequestManager.changeQuickRedirect, false, 32453);
                        // When the redirect takes the stop call, its Boolean result decides
                        // whether the spinner and events follow.
                        if (result.isSupported) {
                            started = (Boolean) result.result;
                        } else if (requestManager.state != 1) {
                            started = false;
                        } else {
                            // mark the manager busy until the request finishes
                            requestManager.state = 2;
                            // The redirect may supply the request task itself; otherwise the API
                            // call below builds it from the room and meta ids.
                            PatchProxyResult apiResult = PatchProxy.proxy(new Object[]{roomId, metaId}, null,
                                CouponApi.changeRedirect, true, 33942);
                            Task task;
                            if (apiResult.isSupported) {
                                task = (Task) apiResult.result;
                            } else {
                                task = CouponApi.request("", new ProductStatusRequest(roomId, metaId));
                            }
                            // The continuation runs on the UI thread and is given the manager,
                            // which holds the weak callback set above.
                            task.continueWith(new StopCouponContinuation(requestManager), Task.UI_THREAD_EXECUTOR);
                        }
                        if (started) {
                            viewModel.getShowLoadingEvent().postValue(null);
                            new StopSendCouponsEvent(metaId, viewModel.anchorId, viewModel.roomId, viewModel.eventSource).send();
                            // Duration is now minus the bindTime set when the send started.
                            // Example: bindTime 10000 ms and now 70000 ms report 60000 ms.
                            new SendCouponsDurationEvent(metaId, viewModel.anchorId, viewModel.roomId, viewModel.eventSource,
                                SystemClock.elapsedRealtime() - viewModel.bindTime).send();
                        }
                    }
                }
            }
        }

        DistributeObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Shows the spinner; it is posted after a send or stop starts, and by the view model.
     */
    static final class ShowLoadingObserver implements Observer<Void> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Void aVoid) {
            if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 32904)
                .isSupported) {
                return;
            }
            fragment.loadingView.setVisibility(View.VISIBLE);
        }

        ShowLoadingObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Hides only the spinner; the list and the empty layout stay as they are.
     */
    static final class HideLoadingObserver implements Observer<Void> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Void aVoid) {
            if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 32905)
                .isSupported) {
                return;
            }
            fragment.loadingView.setVisibility(View.GONE);
        }

        HideLoadingObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Scrolls to a card index given by the view model.
     */
    static final class ScrollObserver implements Observer<Integer> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Integer cardIndex) {
            if (PatchProxy.proxy(new Object[]{cardIndex}, this, changeQuickRedirect, false, 32884)
                .isSupported) {
                return;
            }
            if (cardIndex == null) {
                return;
            }
            // A null index returns earlier; a negative one fails the check below and does not
            // scroll.
            int position = cardIndex;
            if (!PatchProxy.proxy(new Object[]{position}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32920)
                .isSupported && position >= 0) {
                // Posted to the list, so the scroll runs on a later pass of the main loop rather
                // than inside this observer.
                fragment.recyclerView.post(new ScrollToPositionRunnable(fragment, position));
            }
        }

        ScrollObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Starts the detail guide with the given text.
     */
    static final class GuideTextObserver implements Observer<String> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(String id) {
            if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 32885)
                .isSupported) {
                return;
            }
            if (!PatchProxy.proxy(new Object[]{id}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32911)
                .isSupported && !TextUtils.isEmpty(id)) {
                // Posted on the detail button, so its position is read on a later pass of the main
                // loop, after this observer returns.
                fragment.anchorView.post(new ShowDetailGuideRunnable(fragment, id));
            }
        }

        GuideTextObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    static final class HideGuideObserver implements Observer<Void> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Void v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32886)
                .isSupported) {
                return;
            }
            // The container is assigned in onActivityCreated; the null check covers an event that
            // arrives before that.
            if (fragment.bubbleContainer != null)
                fragment.bubbleContainer.setVisibility(View.GONE);
        }

        HideGuideObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * The value is the coupon row's view that should get the end-coupon bubble.
     */
    static final class EndCouponObserver implements Observer<View> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32887)
                .isSupported) {
                return;
            }
            if (view == null)
                return;
            if (!PatchProxy.proxy(new Object[]{view}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32924)
                .isSupported) {
                // The bubble is posted on that row's view, so its position is read on a later pass
                // of the main loop.
                view.post(new ShowEndCouponBubbleRunnable(fragment, view));
            }
        }

        EndCouponObserver(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Confirm button of the send dialog; bundle is the coupon's arguments from the distribute
     * event.
     */
    static final class ConfirmBindClickListener implements android.content.DialogInterface.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // started stays false unless the redirect returns true or the manager is idle and the
            // send request goes out.
            boolean started = false;
            if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 32894)
                .isSupported) {
                return;
            }
            dialog.dismiss();
            LiveRoomCouponListViewModel viewModel = fragment.viewModel;
            // Answered: the list page made again after a turn of the phone does not ask again.
            viewModel.getDistributeEvent().setValue(null);
            if (!PatchProxy.proxy(new Object[]{bundle}, viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32965)
                .isSupported) {
                CouponRequestManager requestManager = ECLivePromotionManager.getInstance().couponRequestManager;
                viewModel.bindCallback = new LiveRoomCouponListViewModel.SetCouponCallback(viewModel);
                requestManager.setBindCallback(viewModel.bindCallback);
                String metaId = bundle.getString("meta_id");
                String shopId = bundle.getString("shop_id");
                // Bundle.getInt gives 0 when "self_shop" is absent.
                int selfShop = bundle.getInt("self_shop");
                String roomId = viewModel.roomId;
                PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, metaId, shopId, selfShop}, requestManager,
                    CouponRequestManager.changeQuickRedirect, false, 32454);
                // When the redirect takes the send call, its Boolean result decides whether the
                // spinner, event and bindTime follow.
                if (result.isSupported) {
                    started = (Boolean) result.result;
                } else if (requestManager.state == 1) {
                    // mark the manager busy until the request finishes
                    requestManager.state = 2;
                    PatchProxyResult apiResult = PatchProxy.proxy(new Object[]{roomId, metaId}, null,
                        CouponApi.changeRedirect, true, 33960);
                    Task task;
                    if (apiResult.isSupported) {
                        task = (Task) apiResult.result;
                    } else {
                        task = CouponApi.request("ttlive_live_author_setcoupon", new ProductRequest(roomId, metaId));
                    }
                    // The request itself carries only the room and meta ids; the shop id and
                    // self-shop value go to the continuation with them.
                    task.continueWith(new SetCouponContinuation(requestManager, roomId, metaId, shopId, selfShop), Task.UI_THREAD_EXECUTOR);
                    started = true;
                }
                if (started) {
                    viewModel.getShowLoadingEvent().postValue(null);
                    new SendCouponsEvent(metaId, viewModel.anchorId, viewModel.roomId, viewModel.eventSource).send();
                    // bindTime marks the start of the send; a later stop reports the time that has
                    // passed since it.
                    viewModel.bindTime = SystemClock.elapsedRealtime();
                }
            }
        }

        ConfirmBindClickListener(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, Bundle bundle) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
            this.bundle = bundle;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
        final Bundle bundle;
    }

    /**
     * Cancel button: closes the dialog and tells the view model that no send was made.
     */
    static final class CancelBindClickListener implements android.content.DialogInterface.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 32895)
                .isSupported) {
                return;
            }
            dialog.dismiss();
            fragment.viewModel.onDialogDismiss();
        }

        CancelBindClickListener(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Runs when the dialog is cancelled rather than answered, for example with the back key, and
     * tells the view model the same as the cancel button.
     */
    static final class BindDialogCancelListener implements android.content.DialogInterface.OnCancelListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onCancel(DialogInterface dialog) {
            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 32896)
                .isSupported) {
                return;
            }
            fragment.viewModel.onDialogDismiss();
        }

        BindDialogCancelListener(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * The empty layout's bind button opens the bind dialog directly.
     */
    static final class BindCouponClickListener implements BaseScrollCouponLayout.OnBindCouponClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onBindCouponClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32897)
                .isSupported) {
                return;
            }
            fragment.viewModel.showBindDialog(fragment.getFragmentManager());
        }

        BindCouponClickListener(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Picks the status text when the adapter's list is empty.
     */
    static final class EmptyListListener implements BaseMultiTypeAdapter.OnEmptyListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onCouponListEmpty() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32900)
                .isSupported) {
                return;
            }
            // A detached fragment has no context to read strings from, so nothing changes.
            if (fragment.getContext() == null) {
                return;
            }
            // The adapter is empty yet the view model has coupons: one text is shown and the next
            // page is requested.
            if (fragment.viewModel.hasCoupons) {
                fragment.statusText.setText(fragment.getContext().getString(2131562362));
                LiveRoomCouponListViewModel viewModel = fragment.viewModel;
                MultiTypeAdapter adapter = fragment.adapter;
                EmptyCouponTextListener listener = new EmptyCouponTextListener(this);
                if (!PatchProxy.proxy(new Object[]{adapter, listener}, viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32946)
                    .isSupported) {
                    // The request continues from the view model's nextPage cursor. Its callback
                    // gets the listener below, which can replace the text with the no-coupons one.
                    ECLivePromotionManager.getInstance().requestAnchorCoupons(viewModel.roomId, viewModel.nextPage,
                        new LiveRoomCouponListViewModel.NextPageCallback(viewModel, listener));
                }
            } else {
                // No coupons at all: the no-coupons text is shown and nothing is requested.
                fragment.statusText.setText(fragment.getContext().getString(2131562406));
            }
        }

        EmptyListListener(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
            this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        }

        // instance variable
        final LiveRoomCouponListFragment fragment;
    }

    /**
     * Lets the page callback set the no-coupons text, the same string that EmptyListListener's
     * no-coupons branch uses.
     */
    static final class EmptyCouponTextListener implements LiveRoomCouponListViewModel.OnCouponTextListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void showEmptyCouponText() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32899)
                .isSupported) {
                return;
            }
            // The fragment is reached through the listener that created this one.
            outer.fragment.statusText.setText(outer.fragment.getContext().getString(2131562406));
        }

        EmptyCouponTextListener(EmptyListListener livecommercebroadcastuiliveroomcouponlistfragment$19) {
            this.outer = livecommercebroadcastuiliveroomcouponlistfragment$19;
        }

        // instance variable
        final EmptyListListener outer;
    }

    /**
     * Holds a static redirect field and nothing else.
     */
    static final class RedirectHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
