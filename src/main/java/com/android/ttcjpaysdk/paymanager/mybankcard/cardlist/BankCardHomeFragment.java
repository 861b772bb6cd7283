/*
 * Shows a bank-card home menu screen. initViews finds the views, hides the content block and
 * attaches a BankCardAdapter to the list. initData then calls loadMenuItems, which fills the
 * adapter with six fixed entries and reveals the content without animation. The loading flag is
 * forwarded to the hosting activity, so the host must be an IPMBaseActivity. The back icon
 * delegates to the activity's back handling.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.cardlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.CardDisplayInfo;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import java.util.ArrayList;

/**
 * 钱包首页入口
 */
public final class BankCardHomeFragment extends BaseFragment2 {
    private ImageView backIcon;
    private TextView titleView;
    private ListView menuList;
    private BankCardAdapter menuAdapter;
    /**
     * The same list instance is reused on every load; loadMenuItems clears it before refilling so
     * repeated calls do not pile up entries.
     */
    private ArrayList<CardDisplayInfo> menuItems = new ArrayList<>();
    private TTCJPayTextLoadingView loadingView;
    public LinearLayout contentLayout;
    // 是否正在查询
    private volatile boolean loading = false;

    @Override
    public int getLayoutId() {
        return R.layout.h8;
    }

    @Override
    public void initViews(View self) {
        // The content stays hidden until setProgressVisible(..., true) shows it, which loadMenuItems
        // does after filling the list.
        contentLayout = self.findViewById(R.id.an4);
        contentLayout.setVisibility(View.GONE);
        backIcon = self.findViewById(R.id.a87);
        backIcon.setImageResource(R.drawable.a01);
        titleView = self.findViewById(R.id.anp);
        titleView.setText(getActivity().getResources().getString(R.string.bp1));
        menuList = self.findViewById(R.id.an3);
        // The adapter starts empty and only receives data in loadMenuItems, which runs later from
        // initData.
        menuAdapter = new BankCardAdapter(this.getActivity());
        menuList.setAdapter(menuAdapter);

       loadingView = self.findViewById(R.id.ame);
    }

    @Override
    public void initData(View self, Bundle savedInstanceState) {
        loadMenuItems();
    }

    @Override
    public void setLoading(boolean loading) {
        // The flag is stored even while detached, but the activity is only told when one is
        // attached; the cast fails if the host is not an IPMBaseActivity.
        this.loading = loading;
        if (this.getActivity() != null) {
            ((IPMBaseActivity)this.getActivity()).showLoading(loading);
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void bindListeners(View self) {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks can arrive after the fragment is detached, when getActivity() returns
                // null.
                if (BankCardHomeFragment.this.getActivity() != null) {
                    BankCardHomeFragment.this.getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void setProgressVisible(boolean useAnim, final boolean visible) {
        // Detached fragments change nothing, so visibility stays as it was.
        if (getActivity() == null) {
            return;
        }
        if (useAnim) {
            // Posting queues the animation on the view's message queue rather than running it
            // inside the current call.
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.animateView(contentLayout, visible,
                            getActivity(), PayCommonUtils.createEmptyCallback(visible, getActivity()));
                }
            });
        } else {
            if (visible) {
                // Only the immediate show path sets the status bar style; hiding leaves it
                // unchanged.
                DisplayUtils.setStatusBarStyle(-1, getActivity());
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds six hard-coded entries: the same three titles appear twice, and the copies differ
     * only in weight (12.0f for the third entry, 0.0f for the sixth). The first and fourth entries
     * carry text in iconUrl rather than an empty string.
     */
    public void loadMenuItems() {
        CardDisplayInfo cardInfo1 = new CardDisplayInfo();
        cardInfo1.title = "实名认证";
        cardInfo1.iconUrl = "已认证";
        cardInfo1.actionUrl = "https://";
        cardInfo1.weight = 1.0f;
        CardDisplayInfo cardInfo2 = new CardDisplayInfo();
        cardInfo2.title = "交易记录";
        cardInfo2.iconUrl = "";
        cardInfo2.actionUrl = "https://";
        cardInfo2.weight = 1.0f;
        CardDisplayInfo cardInfo3 = new CardDisplayInfo();
        cardInfo3.title = "常见问题";
        cardInfo3.iconUrl = "";
        cardInfo3.actionUrl = "https://";
        cardInfo3.weight = 12.0f;

        CardDisplayInfo cardInfo4 = new CardDisplayInfo();
        cardInfo4.title = "实名认证";
        cardInfo4.iconUrl = "已认证";
        cardInfo4.actionUrl = "https://";
        cardInfo4.weight = 1.0f;
        CardDisplayInfo cardInfo5 = new CardDisplayInfo();
        cardInfo5.title = "交易记录";
        cardInfo5.iconUrl = "";
        cardInfo5.actionUrl = "https://";
        cardInfo5.weight = 1.0f;
        CardDisplayInfo cardInfo6 = new CardDisplayInfo();
        cardInfo6.title = "常见问题";
        cardInfo6.iconUrl = "";
        cardInfo6.actionUrl = "https://";
        cardInfo6.weight = 0.0f;

        // Clearing first keeps the list at exactly six entries however many times this runs.
        menuItems.clear();
        menuItems.add(cardInfo1);
        menuItems.add(cardInfo2);
        menuItems.add(cardInfo3);
        menuItems.add(cardInfo4);
        menuItems.add(cardInfo5);
        menuItems.add(cardInfo6);

        // The data reaches the adapter before the content is made visible, so the list is never
        // shown empty on this path.
        menuAdapter.setDatas(menuItems);
        setProgressVisible(false, true);
    }
}
