package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui.ECBindCouponFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.LiveRoomNewCouponViewBinder;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.multitype.MultiTypeAdapter;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.ECHostNoCouponLayoutImpl;
import com.bytedance.android.livesdk.livecommerce.view.guide.GuideContainerLayout;

import java.lang.ref.WeakReference;

/**
 * The anchor's coupon sheet of the live room (arguments "room_id", "anchor_id"): the room's coupons,
 * each with a send / stop button, an add button that opens the bind sheet, and an empty view.
 */
public class LiveRoomCouponListFragment extends ECBaseDialogFragment<LiveRoomCouponListViewModel> {
    public String roomId;
    public String anchorId;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    public TextView statusText;
    public View loadingView;
    public View anchorView;
    public GuideContainerLayout bubbleContainer;
    public Dialog confirmDialog;
    private ECHostNoCouponLayoutImpl emptyLayout;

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
        adapter.register(CouponInfo.class, new LiveRoomNewCouponViewBinder(viewModel));
        adapter.typePool.addGroup(viewModel.couponList.coupons);
        adapter.setOnEmptyListener(new LiveRoomCouponListFragment$19(this));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.coupon_list_add).setOnClickListener(new LiveRoomCouponListFragment$1(this));
        anchorView.setOnClickListener(v -> viewModel.showCouponDetail(getContext(), getFragmentManager()));
        emptyLayout.setBindCouponClickListener(new LiveRoomCouponListFragment$17(this));

        viewModel.getPageChangeEvent().observe(this, new LiveRoomCouponListFragment$6(this));
        viewModel.getDistributeEvent().observe(this, new LiveRoomCouponListFragment$7(this));
        viewModel.getShowLoadingEvent().observe(this, new LiveRoomCouponListFragment$8(this));
        viewModel.getLoadingEvent().observe(this, new LiveRoomCouponListFragment$9(this));
        viewModel.getScrollEvent().observe(this, new LiveRoomCouponListFragment$10(this));
        viewModel.getGuideTextEvent().observe(this, new LiveRoomCouponListFragment$11(this));
        viewModel.getHideGuideEvent().observe(this, new LiveRoomCouponListFragment$12(this));
        viewModel.getEndCouponEvent().observe(this, new LiveRoomCouponListFragment$13(this));
        viewModel.getUpdateEvent().observe(this, v -> showList());
        viewModel.getBindEvent().observe(this, tapped -> {
            if (tapped != null) {
                viewModel.showBindDialog(getFragmentManager());
            }
        });
        viewModel.getDismissEvent().observe(this, v -> dismiss());
        viewModel.getErrorMessage().observe(this, message -> LiveCommerceUtils.showToast(getContext(), message));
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
        loadingView.setVisibility(View.VISIBLE);
        viewModel.init(getContext(), roomId, anchorId);
    }

    /** The view's bounds in the guide container's coordinates. */
    public Rect getViewRect(View view) {
        int[] viewLocation = new int[2];
        int[] containerLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        bubbleContainer.getLocationInWindow(containerLocation);
        int left = viewLocation[0] - containerLocation[0];
        int top = viewLocation[1] - containerLocation[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    private void showList() {
        loadingView.setVisibility(View.GONE);
        emptyLayout.setBindNotice(viewModel.extraDescription);
        emptyLayout.setVisibility(viewModel.couponList.coupons.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        super.onDestroyView();
    }
}
