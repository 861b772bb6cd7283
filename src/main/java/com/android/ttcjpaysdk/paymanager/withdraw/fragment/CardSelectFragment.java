/*
 * Builds the list of withdrawal destinations from CashierManager.pendingResponse.payChannels,
 * hands it to a CardListAdapter and reports an impression event for the list. showContent (with
 * animation) and onHiddenChanged (without) both go through refreshCardList, which reloads the list
 * and then shows contentLayout. initViews must run first, because it creates the adapter that
 * loadCardList writes into. The adapter calls back when a card is picked, which presses the back
 * view. It also calls back when its list changes, which copies that list into cardList and stores
 * the checked item in CashierManager.pendingRequest.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CheckoutParams;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawHelper;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 卡列表页
 */
public final class CardSelectFragment extends BaseFragment2 {

  public LinearLayout contentLayout;
  public ImageView backView;
  private TextView titleView;
  private ListView listView;
  private CardListAdapter adapter;
  public TTCJPayTextLoadingView loadingView;
  public ArrayList<CartItem> cardList = new ArrayList<>();

  /**
   * Joins the distinct payment types of cardList into a comma list. For example, types alipay,
   * quickpay, quickpay give "alipay,quickpay," and the last comma is trimmed off. Duplicates are
   * found by substring search in the joined text, so a type that appears inside one already added
   * is skipped. The event is sent only when an activity, a pending response and an observer all
   * exist.
   */
  private void reportCardSelectShow() {
    if (getActivity() != null) {
      if (CashierManager.pendingResponse == null) {
        return;
      }
      if (cardList == null) {
        return;
      }
      Map<String, String> v = WithdrawHelper.getCashierParams(getActivity(), null);
      String s = "";
      int unactiCardCount = 0;
      for (int i = 0; i < cardList.size(); i++) {
        String accountType = cardList.get(i).paymentType;
        if (!TextUtils.isEmpty(accountType) && !s.contains(accountType)) {
          s = s + accountType + ",";
        }
        // Counts items whose isQuickPayAvailable() is true; is_unactivated is "1" as soon as this
        // count is above zero.
        if (cardList.get(i).isQuickPayAvailable()) {
          unactiCardCount += 1;
        }
      }
      if (!TextUtils.isEmpty(s)) {
        v.put("account_type", s.substring(0, s.length() - 1));
      }
      // Counts every card in the pending response whatever its status, not the size of cardList.
      v.put("card_number", String.valueOf(CashierManager.pendingResponse.payChannels.processInfo.cards.size()));
      v.put("is_unactivated", unactiCardCount == 0 ? "0" : "1");
      v.put("unactivated_number", String.valueOf(unactiCardCount));
      // 添加埋点
      if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
        CashierManager.getInstance().observer.onEvent("wallet_tixian_cardselect_imp", v);
      }
    }
  }

  /**
   * 加载卡列表
   */
  private void loadCardList(CheckoutParams checkoutParams) {
    // Clearing first keeps repeated refreshes from stacking duplicates. If payTypes is null or
    // empty, the list stays empty and the adapter is neither updated nor reported.
    cardList.clear();
    if ((checkoutParams != null)
        && (checkoutParams.payTypes != null)
        && (checkoutParams.payTypes.size() > 0)) {
      int size = checkoutParams.payTypes.size();
      // Builds the list in payTypes order, with quickpay standing for only its status "1" cards.
      // Then comes the add-card entry, then all other cards. For example, payTypes [quickpay,
      // alipay], card statuses [1,0,1] and enableBindCard "1" give: card0, card2, alipay,
      // add-card, card1.
      for (int i = 0; i < size; i++) {
        String payType = checkoutParams.payTypes.get(i);
        if ("alipay".equals(payType)) {
          if (getActivity() != null) {
            cardList.add(WithdrawHelper.buildAlipayParams(checkoutParams, false));
          }
        } else if ("quickwithdraw".equals(payType)) {
          if (getActivity() != null) {
            cardList.add(WithdrawHelper.buildQuickWithdrawParams(checkoutParams, false));
          }
        } else if ("quickpay".equals(payType)) {
          // 添加状态为"1"的快捷卡
          int quickPayCardCount = checkoutParams.processInfo.cards.size();
          if (quickPayCardCount > 0) {
            for (int cardIndex = 0; cardIndex < checkoutParams.processInfo.cards.size(); cardIndex++) {
              if (getActivity() != null && "1".equals(checkoutParams.processInfo.cards.get(cardIndex).status)) {
                cardList.add(WithdrawHelper.buildQuickPayParams(checkoutParams.processInfo.cards.get(cardIndex), false));
              }
            }
          }
        }
      }
      // 是否展示添加新卡
      if (getActivity() != null && "1".equals(checkoutParams.processInfo.enableBindCard)) {
        cardList.add(WithdrawHelper.buildAddCardParams(getActivity()));
      }
      // 其余状态的卡排在后面
      int quickPayCardCount = checkoutParams.processInfo.cards.size();
      if (quickPayCardCount > 0) {
        for (int cardIndex = 0; cardIndex < checkoutParams.processInfo.cards.size(); cardIndex++) {
          if (getActivity() != null && !"1".equals(checkoutParams.processInfo.cards.get(cardIndex).status)) {
            cardList.add(WithdrawHelper.buildQuickPayParams(checkoutParams.processInfo.cards.get(cardIndex), false));
          }
        }
      }
      // 数据加载完成, 更新列表
      adapter.setCards(cardList);
      reportCardSelectShow();
    }
  }

  /**
   * With no pending response, nothing loads and contentLayout keeps its current visibility.
   */
  private void refreshCardList(boolean needLoading) {
    if (CashierManager.pendingResponse == null) {
      return;
    }
    // 数据加载
    loadCardList(CashierManager.pendingResponse.payChannels);
    // 展示内容
    setProgressVisible(needLoading, true);

  }

  @Override
  public void initViews(View view) {
    contentLayout = view.findViewById(R.id.withdraw_card_select_layout);
    // Hidden until setProgressVisible shows it after the data is loaded.
    contentLayout.setVisibility(View.GONE);
    backView = view.findViewById(R.id.tt_cj_pay_imageBackView);
    backView.setImageResource(R.drawable.cj_pay_title_back_new_icon);
    titleView = view.findViewById(R.id.tt_cj_pay_standcenterTitleTxt);
    titleView.setText(getActivity().getResources().getString(R.string.cj_pay_withdraw_card_select_page_title));
    loadingView = view.findViewById(R.id.tt_cj_pay_loading_view);
    listView = view.findViewById(R.id.cj_pay_card_list_view);
    adapter = new CardListAdapter(context, this);
    // Switches the adapter into withdraw mode and redraws it once if it was not already in that
    // mode.
    if (!adapter.withdrawMode) {
      adapter.withdrawMode = true;
      adapter.notifyDataSetChanged();
    }
    adapter.cardListener = new CardListAdapter.OnCardSelectListener() {
      @Override
      public void onCardSelected(CartItem selectedCart) {
        if (backView != null) {
          backView.performClick();
        }
      }

      @Override
      public void onCardsUpdated(List<CartItem> cards) {
        // A null or empty update leaves cardList as it was. If several items are checked, the last
        // one becomes pendingRequest.
        if (cards != null && cards.size() > 0) {
          cardList.clear();
          for (CartItem cart: cards) {
            cardList.add(cart);
            if (cart.checked) {
              CashierManager.pendingRequest = cart;
            }
          }
        }
      }
    };
    listView.setAdapter(adapter);
  }

  @Override
  public void initData(View view, Bundle bundle) {
  }

  @Override
  public int getLayoutId() {
    return R.layout.cj_pay_activity_select_card_layout;
  }

  // 注册点击事件
  @Override
  public void bindListeners(final View view) {
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
      }
    });
  }

  /**
   * On error the loading view stops at once. Otherwise it stops after 300 ms, and only if the
   * activity is still attached and not finishing.
   */
  public void dismissLoading(boolean error) {
    if (error) {
      loadingView.stopLoading();
    } else {
      if (contentLayout != null) {
        contentLayout.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (getActivity() != null) {
              if (getActivity().isFinishing()) {
                return;
              }
              loadingView.stopLoading();
            }
          }
        }, 300);
      }
    }
  }

  @Override
  public void setProgressVisible(boolean needLoading, final boolean show) {
    // needLoading posts an animated show or hide through DisplayUtils. Otherwise visibility is set
    // directly, and showing also applies a status bar style.
    if (getActivity() != null) {
      if (needLoading) {
        contentLayout.post(new Runnable() {
          @Override
          public void run() {
            DisplayUtils.animateView(contentLayout,
                show, getActivity(),
                PayCommonUtils.createEmptyCallback(show, getActivity()));
          }
        });
      } else {
        if (show) {
          DisplayUtils.setStatusBarStyle(-1, getActivity());
          contentLayout.setVisibility(View.VISIBLE);
        } else {
          contentLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  public void showContent() {
    refreshCardList(true);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      return;
    }
    // Becoming visible again reloads the list from the current pending response without animation.
    refreshCardList(false);
  }
}
