/*
 * Lists the discounts of the current checkout and lets the user pick one, leaving the screen once
 * a discount is checked. initViews copies the discount items from CashierManager's static
 * checkoutResponse into its own list and into the adapter's list. It then installs a
 * SelectionCallback that mirrors the adapter's list after each change and presses the back button
 * when an item becomes checked. Both lists hold the same DiscountItem objects as the checkout
 * response, so isChecked changes made by the adapter show up there too.
 */
package com.android.ttcjpaysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.DiscountItem;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class DiscountListFragment extends BaseFragment2 {

	LinearLayout rootLayout;
	private ImageView backButton;
	private ListView discountList;
    private DiscountListAdapter adapter;
	private ArrayList<DiscountItem> discounts = new ArrayList<>();

    @Override
    public void initViews(View root) {

        discounts.clear();
        // checkoutResponse and discountInfo are used without checks; only a null item list is
        // tolerated.
        if (CashierManager.checkoutResponse.discountInfo.discountItems != null) {
            discounts.addAll(CashierManager.checkoutResponse.discountInfo.discountItems);
        }

		rootLayout = (LinearLayout) root.findViewById(R.id.tt_cj_pay_discount_root_layout);

        backButton = (ImageView) root.findViewById(R.id.tt_cj_pay_title_bar_back_iv);

        discountList = (ListView) root.findViewById(R.id.tt_cj_pay_discount_list);
        adapter = new DiscountListAdapter(context);
        adapter.callback = new DiscountListAdapter.SelectionCallback() {
            @Override
            public void onDiscountsChanged(List<DiscountItem> items) {
                // A null or empty list from the adapter leaves this copy unchanged.
                if (items != null && items.size() > 0) {
                    discounts.clear();
                    for (DiscountItem d : items) {
                        discounts.add(d);
                    }
                }
            }

            @Override
            public void onDiscountChecked() {
                if (backButton != null) {
                    // performClick runs the back listener set in bindListeners, so checking a
                    // discount leaves the page through onBackPressed, while unchecking one does
                    // not.
                    backButton.performClick();
                }
            }
        };
        discountList.setAdapter(adapter);

        List<DiscountItem> items = CashierManager.checkoutResponse.discountInfo.discountItems;
        if (items != null && items.size() > 0) {
            // The adapter is filled only when items exist; otherwise the list stays empty.
            adapter.discounts.clear();
            adapter.discounts.addAll(items);
            adapter.notifyDataSetChanged();
        }

	}

    @Override
    public void initData(View root, Bundle savedInstanceState) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.tt_cj_pay_fragment_discount_list_layout;
	}

	@Override
	public void bindListeners(View root) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
	}

	@Override
	public void setProgressVisible(final boolean isShow, final boolean hasAnim) {
        if (getActivity() != null) {
            if (isShow == true) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        Runnable endRunnable = PayCommonUtils.createEmptyCallback(hasAnim, getActivity());
                        DisplayUtils.animateView(rootLayout, hasAnim, getActivity(), endRunnable);
                    }
                };

                rootLayout.post(runnable);
            } else {
                if (hasAnim == true) {
                    DisplayUtils.setStatusBarStyle(5, getActivity());
                    rootLayout.setVisibility(View.VISIBLE);
                } else {
                    rootLayout.setVisibility(View.GONE);
                }
            }
        }
	}

	/**
	 * Does nothing here; visibility changes only through setProgressVisible.
	 */
	@Override
	public void showContent() {
	}

}
