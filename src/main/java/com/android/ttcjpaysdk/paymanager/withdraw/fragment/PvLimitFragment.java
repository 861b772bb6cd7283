/*
 * Shows a notice page made of a title bar and one acknowledge button. initData records an
 * impression event and styles the button. Both the title bar's arrow and the button trigger the
 * activity's onBackPressed and then record a click event whose button_name is either "back" or the
 * button's label text. The progress and content hooks do nothing.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.paymanager.viewholder.BankCardItemViewHolder;
import com.android.ttcjpaysdk.util.DisplayUtils;

import java.util.HashMap;

public final class PvLimitFragment extends BaseFragment2
{
  private BankCardItemViewHolder titleBar;
  private TextView knowButton;

  /**
   * initData and bindListeners use the views found here, so they depend on this method running
   * first.
   */
  public final void initViews(View paramView)
  {
    titleBar = new BankCardItemViewHolder(paramView.findViewById(2131175629));
    knowButton = ((TextView)paramView.findViewById(2131176487));
  }

  public final void initData(View paramView, Bundle paramBundle) {
    EventTracker.trackEvent(getActivity(), "wallet_pv_limit_page_imp", null);
    DisplayUtils.applyButtonStyle(knowButton, true, true, 5);
  }

  public final int getLayoutId()
  {
    return 2131692694;
  }

  public final void bindListeners(View paramView)
  {
    titleBar.arrowView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramView)
      {
        // The back action runs before the click event is tracked. Both the arrow and the button
        // share the same event name, and only button_name tells them apart.
        PvLimitFragment.this.getActivity().onBackPressed();
        HashMap localHashMap = new HashMap();
        localHashMap.put("button_name", "back");
        EventTracker.trackEvent(PvLimitFragment.this.getActivity(), "wallet_pv_limit_page_click", localHashMap);
      }
    });
    knowButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View paramView) {
        PvLimitFragment.this.getActivity().onBackPressed();
        HashMap localHashMap = new HashMap();
        // The value here is the button's visible label text rather than a fixed identifier like
        // "back".
        localHashMap.put("button_name", "我知道了");
        EventTracker.trackEvent(PvLimitFragment.this.getActivity(), "wallet_pv_limit_page_click", localHashMap);
      }
    });
  }

  /**
   * The page has no loading indicator, so calls to show or hide progress are ignored.
   */
  @Override
  public final void setProgressVisible(boolean paramBoolean1, boolean paramBoolean2)
  {
  }

  public final void showContent()
  {
  }
}
