/*
 * Shows the banks supported for card binding as one or two swipeable pages, one for credit banks
 * and one for debit banks. The list comes from the activity's intent when present, otherwise from
 * a network query whose reply goes through handleBankListResponse. showBankList fills
 * bankPageList, which BankPagerAdapter reads directly, and builds custom tabs only when both pages
 * exist. The tab listeners keep the bold title and visible indicator on the selected tab and log
 * clicks.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.PayMethodListHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout;
import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout.TabLayoutOnPageChangeListener;
import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout.OnTabSelectedListener;
import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout.Tab;
import com.android.ttcjpaysdk.view.customtablayout.TTCJPayTabLayout.TabPageLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SupportedBankFragment extends TTCJPayV4BaseFragment {

  public String[] tabTitles;
  /**
   * Pages in display order: credit first, then debit, as showBankList adds them. Position i here
   * matches tabTitles[i] and tab i.
   */
  public List<PayMethodListHolder> bankPageList = new ArrayList();
  private TTCJPayTabLayout tabLayout;
  private ViewPager viewPager;
  private BankPagerAdapter pagerAdapter;
  private PayMethodListHolder debitBankPage;
  private PayMethodListHolder creditBankPage;
  private BindCardRequests bankListRequest;
  /**
   * Filled by setupTabs in tab order, so a tab's position indexes its title and indicator views in
   * the tab listeners.
   */
  public List<TextView> tabTitleViews = new ArrayList();
  public List<View> tabIndicatorViews = new ArrayList();
  private BankListResponse supportBankResponse;

  /**
   * Does nothing once the fragment is detached. Example: 3 credit banks and an empty debit list
   * leave bankPageList with only the credit page, so tabs are hidden and the pager shows one page.
   */
  private void showBankList(BankListResponse bankListResponse) {
    String debitHint;
    if (isAdded()) {
      if (bankListResponse.credit_banks != null && !bankListResponse.credit_banks.isEmpty()) {
        this.bankPageList.add(this.creditBankPage);
        if (this.creditBankPage != null) {
          String creditHint = "";
          // The hint is set only when a context exists and the response does not support both card
          // types; otherwise it stays "".
          if (!(getContext() == null || bankListResponse.isSupportDebitAndCreditCards())) {
            // This is the same string that later becomes the first tab's title.
            creditHint = getContext().getString(2131569535);
          }
          this.creditBankPage.bindItems(bankListResponse.credit_banks, creditHint);
        }
      }
      if (bankListResponse.debit_banks != null && !bankListResponse.debit_banks.isEmpty()) {
        this.bankPageList.add(this.debitBankPage);
        if (this.debitBankPage != null) {
          if (getContext() == null || bankListResponse.isSupportDebitAndCreditCards()) {
            debitHint = "";
          } else {
            debitHint = getContext().getString(2131569541);
          }
          this.debitBankPage.bindItems(bankListResponse.debit_banks, debitHint);
        }
      }
      // Tabs are only shown when both card types are available
      if (this.bankPageList.size() == 2) {
        // The title order matches the page order: credit page first, debit page second.
        this.tabTitles = new String[]{getString(2131569535), getString(2131569541)};
        this.tabLayout.setVisibility(View.VISIBLE);
        setupTabs();
      } else {
        this.tabLayout.setVisibility(View.GONE);
      }
      // The adapter was attached with zero pages in initData, so without this call the added pages
      // would not appear.
      this.pagerAdapter.notifyDataSetChanged();
    }
  }

  private void setupTabs() {
    // Exactly two tabs are built, because this only runs when bankPageList holds two pages.
    for (int i = 0; i < 2; i++) {
      Tab tab = this.tabLayout.newTab();
      View tabView = LayoutInflater.from(getContext()).inflate(2131692673, null);
      TextView textView = (TextView) tabView.findViewById(2131174913);
      View indicator = tabView.findViewById(2131174911);
      textView.setText(this.tabTitles[i]);
      if (i == 0) {
        // Style 1 is bold. Tab 0 starts selected, so only it gets bold text and a visible
        // indicator at first.
        textView.setTypeface(null, 1);
        indicator.setVisibility(View.VISIBLE);
      }
      this.tabTitleViews.add(textView);
      this.tabIndicatorViews.add(indicator);
      tab.setCustomView(tabView);
      this.tabLayout.addTab(tab);
    }
    this.tabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
      public final void onTabUnselected(Tab tab) {
        if (tab.customView != null) {
          // Style 0 resets the deselected tab's title to normal weight.
          SupportedBankFragment.this.tabTitleViews.get(tab.position).setTypeface(null, 0);
          SupportedBankFragment.this.tabIndicatorViews.get(tab.position).setVisibility(View.GONE);
        }
      }

      public final void onTabSelected(Tab tab) {
        if (tab.customView != null) {
          SupportedBankFragment.this.tabTitleViews.get(tab.position).setTypeface(null, 1);
          SupportedBankFragment.this.tabIndicatorViews.get(tab.position).setVisibility(View.VISIBLE);
          // Clicks are tracked with tab_name "0" or "1" by position, only when the host is
          // BindCardSupportedBankListActivity. A tab change loads nothing: no spinner.
          if (SupportedBankFragment.this.getActivity() instanceof BindCardSupportedBankListActivity) {
            if (tab.position == 0) {
              HashMap hashMap = new HashMap();
              hashMap.put("tab_name", "0");
              EventTracker.trackEvent(SupportedBankFragment.this.getContext(), "wallet_addbcard_first_page_support_banklist_page_tab_click", hashMap);
              return;
            }
            HashMap hashMap2 = new HashMap();
            hashMap2.put("tab_name", "1");
            EventTracker.trackEvent(SupportedBankFragment.this.getContext(), "wallet_addbcard_first_page_support_banklist_page_tab_click", hashMap2);
          }
        }
      }
    });
    // Tab selection and pager swipes are linked in both directions, so each follows the other.
    this.tabLayout.addOnTabSelectedListener(new TabPageLink(this.viewPager));
    this.viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this.tabLayout));
  }

  @Override
  public final void initViews(View view) {
    this.tabLayout = (TTCJPayTabLayout) view.findViewById(2131174896);
    this.viewPager = (ViewPager) view.findViewById(2131172690);
  }

  @Override
  public final void initData(View view, Bundle bundle) {
    String str = "";
    // titleView is inherited, and viewPager must already have been found by initViews before this
    // runs.
    this.titleView.setText(getString(2131569677));
    // Both pages use the same layout; they differ only in the bank list and hint bound later in
    // showBankList.
    this.debitBankPage = new PayMethodListHolder(View.inflate(getContext(), 2131692741, null));
    this.creditBankPage = new PayMethodListHolder(View.inflate(getContext(), 2131692741, null));
    this.pagerAdapter = new BankPagerAdapter();
    this.viewPager.setAdapter(this.pagerAdapter);
    // supportBankResponse is the value read from the intent by initArguments, or null when the
    // intent has none.
    BankListResponse response = this.supportBankResponse;
    // Use the bank list passed in by the activity, otherwise request it
    if (response != null) {
      showBankList(response);
    } else {
      NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public final void onSuccess(JSONObject jSONObject) {
          // Success and failure share one path, and only a response that passes the status check
          // is shown.
          SupportedBankFragment.this.handleBankListResponse(jSONObject);
        }

        @Override
        public final void onFailure(JSONObject jSONObject) {
          SupportedBankFragment.this.handleBankListResponse(jSONObject);
        }
      };
      this.bankListRequest = new BindCardRequests();
      // Bind scenes 1001 and 1003 send "01" as the query argument; any other scene keeps the
      // initial value of str.
      if (CardFlowHelper.bindScene == 1001 || CardFlowHelper.bindScene == 1003) {
        str = "01";
      }
      this.bankListRequest.querySupportBank(networkCallback, str);
    }
    EventTracker.trackEvent(getContext(), "wallet_addbcard_first_page_support_banklist_page_imp", null);
  }

  public final void handleBankListResponse(JSONObject jSONObject) {
    BankListResponse bankListResponse = new BankListResponse(jSONObject);
    // A response that fails this check leaves the pages empty and shows no error.
    if (bankListResponse.isResponseOK("MB0000")) {
      showBankList(bankListResponse);
    }
  }

  @Override
  public final int getLayoutId() {
    return 2131692712;
  }

  @Override
  public final void setupListeners(View view) {
  }

  @Override
  public final void initArguments() {
    if (getActivity() != null && getActivity().getIntent() != null) {
      // Stays null when there is no activity, no intent or no extra, and initData then queries the
      // network instead.
      this.supportBankResponse = (BankListResponse) getActivity().getIntent().getSerializableExtra("param_support_bank");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only the reference to the request object is dropped here.
    this.bankListRequest = null;
  }

  /**
   * Serves the holder views in bankPageList directly, so the page count grows as showBankList adds
   * pages.
   */
  final class BankPagerAdapter extends PagerAdapter {
    @Override
    public final int getCount() {
      return SupportedBankFragment.this.bankPageList.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
      // instantiateItem returns the page view itself as the key, so identity comparison is enough.
      return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
      viewGroup.addView(SupportedBankFragment.this.bankPageList.get(i).view);
      return SupportedBankFragment.this.bankPageList.get(i).view;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
      viewGroup.removeView((View) obj);
    }

    @Override
    public final CharSequence getPageTitle(int i) {
      // tabTitles is only assigned when there are two pages.
      return SupportedBankFragment.this.tabTitles[i];
    }
  }
}
