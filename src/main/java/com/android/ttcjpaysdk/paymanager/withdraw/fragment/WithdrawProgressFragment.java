/*
 * Shows the result and progress of one withdrawal. loadData reads a serialized WithdrawResult from
 * the host intent. A successful one goes to showResult, which binds the status, fee and info
 * holders, starts the discount banner carousel, sends an impression event and sets the cashier
 * result code. Anything else shows the network error view, whose refresh button queries again by
 * tradeNo and routes the response by its code. bannerShowCount is shared between the carousel show
 * listener and fillBannerParams. onStart and onStop resume and stop the carousel.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.PaySuccessInfo;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.paymanager.withdraw.WithdrawHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResultParser;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.holder.WithdrawProgressHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.holder.WithdrawStatusHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.holder.WithdrawTypeHolder;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.SchemeOpener;
import com.android.ttcjpaysdk.view.TTCJPayNetworkErrorView;
import com.android.ttcjpaysdk.view.TTCJPayNewAdBannerCarouselView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class WithdrawProgressFragment extends BaseFragment2 {

  private ImageView backView;
  private TextView titleView;
  TextView backButton;
  public FrameLayout loadingLayout;
  ScrollView scrollView;
  TTCJPayNetworkErrorView networkErrorView;
  private WithdrawStatusHolder statusHolder;
  private WithdrawProgressHolder progressHolder;
  private WithdrawTypeHolder typeHolder;
  private TTCJPayNewAdBannerCarouselView bannerView;
  /**
   * Read from the PARAM_TRADE_NO argument at the end of loadData and passed to the refresh query.
   */
  public String tradeNo;
  /**
   * Set by showResult; the done button reads it to report the displayed status.
   */
  public WithdrawResult resultBean;
  /**
   * Goes up once for each in-range banner impression and is never reset. fillBannerParams reports
   * it as order_number and derives is_first from it.
   */
  public int bannerShowCount;

  private void reportProgressShow(String status, String msg) {
    // status is the display text from getStatusText, not the raw trade status; reason_type carries
    // the result's fail_msg.
    Map<String, String> v = PayCommonUtils.getDeviceHeaders(getActivity(), null);
    v.put("status", status);
    if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
      v.put("reason_type", msg);
      CashierManager.getInstance().observer.onEvent("wallet_tixian_progress_imp", v);
    }
  }

  /**
   * Does nothing unless discount_banner has at least one entry. Each stay_time is multiplied by
   * 1000 before going to the carousel, so 3 becomes 3000.
   */
  private void showBanner(final WithdrawResult result) {
    if (result != null && result.result_page_show_conf != null && result.result_page_show_conf.discount_banner != null && result.result_page_show_conf.discount_banner.size() > 0) {
      List<String> imageUrls = new ArrayList<String>();
      List<Integer> playTimes = new ArrayList<Integer>();
      for (PaySuccessInfo.DiscountBanner banner: result.result_page_show_conf.discount_banner) {
        imageUrls.add(banner.banner);
        playTimes.add(banner.stay_time * 1000);
      }
      bannerView.setOnItemClickListener(new TTCJPayNewAdBannerCarouselView.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
          // The carousel position is shifted down by one to index discount_banner, so pos 1 is
          // banner 0. Positions 0 and above the list size are ignored.
          if (pos - 1 >= 0 && pos - 1 < result.result_page_show_conf.discount_banner.size()) {
            String link = result.result_page_show_conf.discount_banner.get(pos - 1).url;
            String goto_type = result.result_page_show_conf.discount_banner.get(pos - 1).goto_type;
            String banner_url = result.result_page_show_conf.discount_banner.get(pos - 1).banner;
            SchemeOpener.openScheme(context, goto_type, link);
            //埋点
            Map<String, String> v = PayCommonUtils.getDeviceHeaders(getActivity(), null);
            fillBannerParams(banner_url, link, v);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
              CashierManager.getInstance()
                  .observer.onEvent("wallet_tixian_banner_click", v);
            }
          }
        }
      });
      bannerView.setOnItemShowListener(new TTCJPayNewAdBannerCarouselView.OnItemShowListener() {
        @Override
        public void onItemShow(int pos) {
          if (pos - 1 >= 0 && pos - 1 < result.result_page_show_conf.discount_banner.size()) {
            // Only impressions count here; clicks read the count but leave it unchanged.
            bannerShowCount++;
            String link = result.result_page_show_conf.discount_banner.get(pos - 1).url;
            String banner_url = result.result_page_show_conf.discount_banner.get(pos - 1).banner;
            Map<String, String> v = PayCommonUtils.getDeviceHeaders(getActivity(), null);
            fillBannerParams(banner_url, link, v);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
              CashierManager.getInstance()
                  .observer.onEvent("wallet_tixian_banner_imp", v);
            }
          }
        }
      });
      bannerView.setAutoPlayTimes(playTimes);
      bannerView.setNetImage(imageUrls);
      bannerView.startPlay();
    }
  }


  /**
   * Maps a trade status to page text in two steps. INIT, CLOSED, REEXCHANGE, FAIL and TIMEOUT all
   * map to the failure text, and unknown statuses map to "". status must not be null, because a
   * switch on a null String throws NullPointerException.
   */
  public static String getStatusText(String status) {
    int statusType = -1;
    switch (status) {
      case "INIT":
        statusType = 0;
        break;
      case "CLOSED":
        statusType = 1;
        break;
      case "REEXCHANGE":
        statusType = 2;
        break;
      case "FAIL":
        statusType = 3;
        break;
      case "TIMEOUT":
        statusType = 4;
        break;
      case "REVIEWING":
        statusType = 5;
        break;
      case "PROCESSING":
        statusType = 6;
        break;
      case "SUCCESS":
        statusType = 7;
        break;
    }
    switch (statusType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        return "提现失败";
      case 6:
        return "处理中";
      case 5:
        return "审核中";
      case 7:
        return "到账成功";
      default:
        return "";
    }
  }


  /**
   * 根据交易状态上报结果码
   * @param withdrawResult
   */
  private static void reportTradeStatus(WithdrawResult withdrawResult) {
    if (withdrawResult == null) {
      return;
    }
    if (CashierManager.getInstance() == null) {
      return;
    }
    switch (withdrawResult.trade_status) {
      case "SUCCESS":
        CashierManager.getInstance().setPayResultCode(200);
        break;
      case "INIT":
      case "CLOSED":
      case "REEXCHANGE":
      case "FAIL":
      case "TIMEOUT":
        CashierManager.getInstance().setPayResultCode(202);
        break;
      case "REVIEWING":
      case "PROCESSING":
        CashierManager.getInstance().setPayResultCode(201);
        break;
    }
  }

  @Override
  public void initViews(View view) {
    backView = view.findViewById(R.id.tt_cj_pay_imageBackView);
    titleView = view.findViewById(R.id.tt_cj_pay_standcenterTitleTxt);
    backButton = view.findViewById(R.id.tt_cj_pay_rightTitleTxt);
    loadingLayout = view.findViewById(R.id.cj_withdraw_progress_lay);
    scrollView = view.findViewById(R.id.tt_cj_pay_confirm_page_main);
    networkErrorView = view.findViewById(R.id.dy_cj_pay_trade_confirm_network_error_view);
    statusHolder = new WithdrawStatusHolder(view.findViewById(R.id
        .withdraw_status_section));
    progressHolder = new WithdrawProgressHolder(view.findViewById(R.id
        .withdraw_fee_section));
    typeHolder = new WithdrawTypeHolder(view.findViewById(R.id
        .withdraw_info_section));
    bannerView = view.findViewById(R.id.tt_cj_pay_new_ad_banner_carousel_view);
    bannerView.setAutoPlay(true);
    LinearLayout.LayoutParams advLp = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
    // Keeps an 88:375 height-to-screen-width ratio; a 1080 px wide screen gives 1080*88/375 = 253
    // px after integer division.
    advLp.height = DisplayUtils.getScreenWidth(getActivity()) * 88 / 375;
  }

  @Override
  public void initData(View view, Bundle bundle) {
    titleView.setText(R.string.cj_pay_withdraw_progress_title);
    backButton.setText(R.string.cj_pay_complete_finish);
    loadingLayout.setVisibility(View.GONE);
    // loadData runs after the title and done-button text are set, so the views it toggles are
    // ready.
    loadData();
  }


  @Override
  public int getLayoutId() {
    return R.layout.cj_pay_activity_withdraw_progress_layout;
  }

  @Override
  public void setProgressVisible(boolean isLoading, boolean needDelay) {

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
    // Reports the done-button click with the display text of the current result, if there is one,
    // then leaves the page like the back arrow.
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() != null) {
          if (resultBean != null) {
            String tMsg = getStatusText(resultBean.trade_status);
            //埋点
            Map<String, String> params = PayCommonUtils.getDeviceHeaders(getActivity(), null);
            params.put("status", tMsg);
            if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
              CashierManager.getInstance().observer.onEvent("wallet_tixian_progress_donebutton_click", params);
            }
          }
          getActivity().onBackPressed();
        }
      }
    });
    networkErrorView.setOnRefreshBenClickListener(new TTCJPayNetworkErrorView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Shown while the query runs and hidden again when the response arrives.
        loadingLayout.setVisibility(View.VISIBLE);
        // The query uses tradeNo plus the pending response's processInfo when there is one, and
        // null otherwise.
        WithdrawHelper.queryWithdrawInfo(getActivity(), tradeNo, CashierManager.pendingResponse != null ? CashierManager.pendingResponse.processInfo : null, true, new WithdrawHelper.WithdrawCallback() {
          @Override
          public void onResult(JSONObject response) {
            // Ignores responses that arrive after the fragment is detached. The host must be a
            // WithdrawBaseActivity, or the cast throws ClassCastException.
            if (getActivity() != null) {
              ((WithdrawBaseActivity) getActivity()).setLoadingState(false);
              loadingLayout.setVisibility(View.GONE);
              backButton.setVisibility(View.VISIBLE);
              // A response carrying error_code is a request failure. The page keeps the error view
              // and the result code becomes 202.
              if (response.has("error_code")) {
                showErrorView(false);
                CashierManager.getInstance().setPayResultCode(202);
              } else {
                scrollView.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                WithdrawResult withdrawResult = WithdrawResultParser.parseWithdrawResult(response);
                // Only code CD0000 fills the page. CD0001 sets result code 108, runs the pay
                // callback and broadcasts finish. Every other code shows its msg as a toast, if
                // there is one, and keeps the error view.
                if ("CD0000".equals(withdrawResult.code)) {
                  if (getActivity() != null) {
                    ((WithdrawBaseActivity) getActivity()).setLoadingState(false);
                    showResult(withdrawResult);
                  }
                } else {
                  if ("CD0001".equals(withdrawResult.code)) {
                    if (CashierManager.getInstance() != null) {
                      CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                    }
                    PayCommonUtils.sendFinishBroadcasts((Context) getActivity());
                  } else {
                    if (!TextUtils.isEmpty(withdrawResult.msg)) {
                      DisplayUtils.showToast(context, withdrawResult.msg, Toast.LENGTH_LONG);
                    }
                    showErrorView(true);
                  }

                  // Runs for every non-CD0000 code. For CD0001 this happens after callPayCallback
                  // has already run with 108.
                  CashierManager.getInstance().setPayResultCode(202);
                }
              }
            }
          }
        });
      }
    });
  }

  void showErrorView(boolean errorHide) {
    // The done button is hidden along with the content, so the user can only leave through the
    // back arrow or refresh.
    scrollView.setVisibility(View.GONE);
    backButton.setVisibility(View.GONE);
    networkErrorView.setVisibility(View.VISIBLE);
  }

  /**
   * Keeps the result for the done-button event, binds all three holders, starts the banner, and
   * then reports the impression and the result code.
   */
  void showResult(WithdrawResult result) {
    resultBean = result;
    statusHolder.bind(result);
    progressHolder.bind(result);
    typeHolder.bind(result);
    showBanner(result);
    reportProgressShow(getStatusText(result.trade_status), result.fail_msg);
    reportTradeStatus(result);
  }

  void fillBannerParams(String bannerUrl, String linkUrl, Map<String, String> v) {
    v.put("link_url", linkUrl);
    v.put("banner_url", bannerUrl);
    v.put("page_type", "progress");
    v.put("order_number", String.valueOf(bannerShowCount));
    // is_first is "1" while the count is at most 1, including a click that comes before any
    // impression (count 0).
    if (bannerShowCount <= 1) {
      v.put("is_first", "1");
    } else {
      v.put("is_first", "0");
    }
  }

  public void loadData() {
    if (getActivity() != null && getActivity().getIntent() != null
        && getActivity().getIntent().hasExtra("PARAM_RESULT_BEAN")) {
      // Only a result whose isSuccess is true is displayed. A failed one shows the error view
      // without the done button, and a missing extra shows the error view with the done button
      // left as it was.
      WithdrawResult bean = (WithdrawResult) getActivity().getIntent().getSerializableExtra("PARAM_RESULT_BEAN");
      if (bean.isSuccess) {
        showResult(bean);
        backButton.setVisibility(View.VISIBLE);
      } else {
        showErrorView(true);
        backButton.setVisibility(View.GONE);
      }
    } else {
      showErrorView(false);
    }
    // Read in every branch so that a later refresh from the error view has the trade number.
    tradeNo = getStringParam("PARAM_TRADE_NO");
  }

  @Override
  public void onStart() {
    super.onStart();
    if (bannerView != null) {
      // Restarts the carousel each time the fragment becomes visible; onStop pauses it so it does
      // not run in the background.
      bannerView.startPlay();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (bannerView != null) {
      bannerView.stopPlay();
    }
  }
}
