/*
 * Shows a live room's product list in a dialog, for either the anchor or a viewer. It reads its
 * arguments in handleArguments, then binds the views, adapter and drag helper to the view model in
 * onActivityCreated. The view model's LiveData drive the screen: the observers registered there
 * call back the public helpers below (itemChanged, updateListContent, scrollToPosition, showTip,
 * showSummary, showPendingCoupons). Helper listeners and observers are built with this fragment
 * and use its public fields. Actions that must wait until the page returns are queued in
 * pendingActions and run on the next onResume.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.api2.PromotionPage;
import com.bytedance.android.livesdk.livecommerce.api2.UnpaidOrderResponse;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.LiveRoomPromotionViewBinder;
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.LiveTransactionDataViewBinder;
import com.bytedance.android.livesdk.livecommerce.model.ProductGroup;
import com.bytedance.android.livesdk.livecommerce.iron.viewbinder.IronLivePromotionViewBinder;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.multitype.MultiTypeAdapter;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.ECNetImageView;
import com.bytedance.android.livesdk.livecommerce.view.guide.GuideContainerLayout;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's product list page (arguments "room_id", "anchor_id", "page_id", "is_anchor",
 * "before_live"): the anchor explains and reorders the room's products, sends coupons and creates
 * flash products; a viewer buys them, pays a pending order and opens the shop's entries.
 */
public class LiveRoomPromotionListFragment extends ECBaseDialogFragment<LiveRoomPromotionListViewModel>
        implements LiveTransactionDataViewBinder.TransactionDataCallback {
    public String roomId;
    public String anchorId;
    public String pageId;
    /**
     * True for the anchor's own room: shows the coupon and flash buttons and sets the view model's
     * isLiveRoom, which decides whether an unpaid order is fetched.
     */
    private boolean anchor;
    private boolean beforeLive;
    public View listContainer;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public ValueAnimator alphaAnimator;
    public View consultRow;
    public TextView consultTitle;
    public ECNetImageView consultIcon;
    public View orderRow;
    public TextView orderTitle;
    public ECNetImageView orderIcon;
    public View couponPanel;
    public GuideContainerLayout guideContainer;
    public View secondaryButton;
    public View primaryButton;
    public TextView countView;
    public TextView tipView;
    public TextView summaryView;
    public View retryView;
    public PromotionTouchHelperCallback touchCallback;
    /** Run when the page comes back (after the order page or the SKU sheet). */
    public final List<Runnable> pendingActions = new ArrayList<>();

    /**
     * The keys written here must match those read in handleArguments; page_id is always
     * "live_room".
     */
    public static LiveRoomPromotionListFragment newInstance(String roomId, String anchorId, boolean anchor, boolean beforeLive) {
        LiveRoomPromotionListFragment fragment = new LiveRoomPromotionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("anchor_id", anchorId);
        bundle.putString("page_id", "live_room");
        bundle.putBoolean("is_anchor", anchor);
        bundle.putBoolean("before_live", beforeLive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ec_fragment_live_room_promotion_list;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        // With no arguments the ids stay null and both flags stay false, so the page loads as a
        // viewer's list with null room and anchor ids.
        if (bundle != null) {
            roomId = bundle.getString("room_id");
            anchorId = bundle.getString("anchor_id");
            pageId = bundle.getString("page_id");
            anchor = bundle.getBoolean("is_anchor");
            beforeLive = bundle.getBoolean("before_live");
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        View view = getView();
        // Every public helper below needs the view fields assigned after this check, so none of
        // them may run if this method returned early.
        if (view == null || viewModel == null) {
            return;
        }
        // These flags must be set before loadPromotions at the end, because it reads isLiveRoom to
        // set unpaidLoaded and to decide whether to request the unpaid order.
        viewModel.setLiveRoom(anchor);
        viewModel.setBeforeLive(beforeLive);
        viewModel.setFragmentManager(getFragmentManager());
        listContainer = view.findViewById(R.id.ec_promotion_list_container);
        recyclerView = view.findViewById(R.id.ec_promotion_recycler);
        consultRow = view.findViewById(R.id.ec_promotion_consult_row);
        consultTitle = view.findViewById(R.id.ec_promotion_consult_title);
        consultIcon = view.findViewById(R.id.ec_promotion_consult_icon);
        orderRow = view.findViewById(R.id.ec_promotion_order_row);
        orderTitle = view.findViewById(R.id.ec_promotion_order_title);
        orderIcon = view.findViewById(R.id.ec_promotion_order_icon);
        couponPanel = view.findViewById(R.id.ec_promotion_unpaid_panel);
        guideContainer = view.findViewById(R.id.ec_promotion_guide);
        secondaryButton = view.findViewById(R.id.ec_promotion_secondary);
        primaryButton = view.findViewById(R.id.ec_promotion_primary);
        countView = view.findViewById(R.id.ec_promotion_count);
        tipView = view.findViewById(R.id.ec_promotion_tip);
        summaryView = view.findViewById(R.id.ec_promotion_summary);
        retryView = view.findViewById(R.id.ec_promotion_retry);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        // The view model's product groups are registered with a visibility condition, ahead of its
        // promotions. getPromotionOffset counts those group rows only when
        // promotionStore.isVisible is set, which handlePromotionPage does only for the anchor's
        // list.
        adapter.typePool.addGroupWithCondition(viewModel.getPromotionStore().getGroups(), new ItemVisibilityCondition(viewModel));
        adapter.typePool.addGroup(viewModel.getPromotions());
        // ProductGroup rows get the live-figures binder, with this fragment as its callback for
        // ids and "more". PromotionInfo rows have two binders, and the resolver picks one per
        // item.
        adapter.register(ProductGroup.class, new LiveTransactionDataViewBinder(this));
        adapter.registerMany(PromotionInfo.class)
                .withBinders(new LiveRoomPromotionViewBinder(viewModel), new IronLivePromotionViewBinder(viewModel))
                .withLinker(new PromotionBinderResolver(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this));
        // The drag/swipe callback is given the adapter and the view model's own promotions list.
        // Its page, room and beforeLive fields are filled before it is attached.
        touchCallback = new PromotionTouchHelperCallback(adapter, viewModel.getPromotions(),
                new SwipeEnabledCallbackImpl(this), new PositionOffsetCallbackImpl(this));
        touchCallback.pageId = pageId;
        touchCallback.roomId = roomId;
        touchCallback.beforeLive = beforeLive;
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);

        // Only the anchor gets the coupon button; a viewer's page hides it entirely (GONE, not
        // INVISIBLE).
        secondaryButton.setVisibility(anchor ? View.VISIBLE : View.GONE);
        // The flash-buy page opens only when the host set its URL.
        primaryButton.setVisibility(anchor && ECLivePromotionManager.getInstance().getLiveFlashBuyUrl() != null ? View.VISIBLE : View.GONE);
        secondaryButton.setOnClickListener(v -> viewModel.showCouponDialog(getFragmentManager()));
        primaryButton.setOnClickListener(new LiveFlashClickListener(this));
        retryView.setOnClickListener(new ViewModelRefreshClickListener(this));

        // All observers use this fragment as lifecycle owner and are registered before the first
        // load at the end of this method starts.
        viewModel.getRefreshListLiveData().observe(this, new ItemsChangedObserver(this));
        viewModel.getPageStateLiveData().observe(this, new ListStateObserver(this));
        viewModel.getItemChangedLiveData().observe(this, new ItemChangedObserver(this));
        viewModel.getItemMovedLiveData().observe(this, new ItemMovedObserver(this));
        viewModel.getScrollLiveData().observe(this, new ScrollToPositionObserver(this));
        viewModel.getBaseDataMessageLiveData().observe(this, new TipObserver(this));
        viewModel.getSummaryLiveData().observe(this, new PromotionSummaryObserver(this));
        viewModel.getEntriesLiveData().observe(this, new ConsultRowsObserver(this));
        viewModel.getPromotionPageLiveData().observe(this, new UnpaidOrderObserver(this));
        viewModel.getSelectionChangedLiveData().observe(this, new PendingActionsObserver(this));
        viewModel.getPageDialogLiveData().observe(this, new AlphaAnimationStarter(this));
        viewModel.getFadeInLiveData().observe(this, new FadeInAnimationStarter(this));
        viewModel.getHideGuideLiveData().observe(this, new GuideHideObserver(this));
        viewModel.getTransactionDetailsLiveData().observe(this, new TransactionDetailsObserver(this));
        // The guide bubble is queued on the RecyclerView rather than shown inside the observer, so
        // it runs in a later main-thread pass, when getRelativeRect can measure the rows.
        viewModel.getGuideLiveData().observe(this, text -> recyclerView.post(new GuideBubbleShower(this, text)));
        // A failed load shows the retry view; the next load reaching handlePromotionPage posts
        // loadingLiveData and hides it again.
        viewModel.getBaseDataFailedLiveData().observe(this, v -> retryView.setVisibility(View.VISIBLE));
        viewModel.getLoadingLiveData().observe(this, v -> retryView.setVisibility(View.GONE));
        // With refresh true, the view model sets unpaidLoaded to isLiveRoom. The anchor's page
        // state is therefore posted as soon as the promotions arrive, while a viewer's waits for
        // the unpaid order.
        viewModel.loadPromotions(roomId, anchorId, pageId, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The queue is copied and cleared before running. An action that queues another one
        // therefore leaves it for the next resume, and the loop never iterates a list that is
        // being changed.
        List<Runnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getAnchorId() {
        return anchorId;
    }

    /** The live figures' "more": the per-product transaction details. */
    @Override
    public void onMoreClick() {
        // postValue delivers on the main thread later, through TransactionDetailsObserver.
        viewModel.getTransactionDetailsLiveData().postValue(true);
    }

    public void itemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /** The list's rows less those above the products. */
    public void updateCount(int count) {
        // Shows products only. Example: 6 adapter items with the live-figures row visible gives an
        // offset of 1, so the count shows 5; on a viewer's page the offset is 0 and all 6 count.
        countView.setText(getString(R.string.ec_promotion_list_count, count - viewModel.getPromotionOffset()));
    }

    /** The page is complete: the list shows. */
    public void updateListContent() {
        // The container's alpha is forced back to 1, undoing any fade the alpha animators left on
        // it.
        retryView.setVisibility(View.GONE);
        listContainer.setAlpha(1f);
        adapter.notifyDataSetChanged();
        updateCount(adapter.getItemCount());
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void showTip(String text) {
        tipView.setText(text);
        // A null or empty text hides the tip instead of showing a blank line.
        tipView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The shop's reputation card (outside the anchor's own list). */
    public void showSummary(PromotionPage.AuthorReputation reputation) {
        // reputation must not be null here, since its score and text are read directly.
        summaryView.setText(getString(R.string.ec_promotion_summary, String.valueOf(reputation.score), reputation.text));
        summaryView.setVisibility(View.VISIBLE);
    }

    /** A viewer's unpaid order: pay it (the orders page opens) or close the panel. */
    public void showPendingCoupons(UnpaidOrderResponse response) {
        // The panel is hidden for a null response, an order without an id, or an order the viewer
        // already closed; onCouponDismissClicked records those closed orders in the view model.
        if (response == null || !viewModel.isOrderShown(response.unpaidOrderId)) {
            couponPanel.setVisibility(View.GONE);
            return;
        }
        couponPanel.setVisibility(View.VISIBLE);
        // The click listeners are replaced on each call, so they always carry the current order's
        // id and orders URL.
        couponPanel.findViewById(R.id.ec_promotion_unpaid_pay)
                .setOnClickListener(new CouponAcceptClickListener(this, response.unpaidOrderId, response.ordersUrl));
        couponPanel.findViewById(R.id.ec_promotion_unpaid_close)
                .setOnClickListener(new CouponDismissClickListener(this, response.unpaidOrderId));
    }

    /** The view's bounds in the guide container's coordinates. */
    public Rect getRelativeRect(View view) {
        // A null view yields an empty rect at the origin.
        if (view == null) {
            return new Rect();
        }
        int[] viewLocation = new int[2];
        int[] containerLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        guideContainer.getLocationInWindow(containerLocation);
        // Both positions are window coordinates, so subtracting them gives the view's offset
        // inside the guide container. Example: view at (120, 900) and container at (0, 300) gives
        // left 120 and top 600, with width and height added for right and bottom.
        int left = viewLocation[0] - containerLocation[0];
        int top = viewLocation[1] - containerLocation[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** A product of the list went off the shelf: tell the viewer. */
    public void toastOffShelf(ActionEvent event) {
        String text = event.getDetail();
        // When the event has no detail text, a fixed English message is used instead.
        LiveCommerceUtils.showToast(getContext(), text == null || text.isEmpty() ? "This product is no longer on sale" : text);
    }
}
