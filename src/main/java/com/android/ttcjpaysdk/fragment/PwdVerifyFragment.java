/*
 * Password check page of the cashier. initViews chooses the mode, icons and colours from
 * CashierManager.checkoutResponse.confirmConfig.showStyle, and the keypad feeds digits into
 * pwdEditText. onPwdConfirm, refreshTitleView or an OrderEvent then calls submitTradeConfirm,
 * which encrypts the password and posts tp.cashdesk.trade_confirm. The network callback sorts the
 * reply by its keys, hands a parsed CashDeskData to TradeConfirmResultRunnable or to one of the
 * error runnables on the UI thread, and each of these ends in showTradeResult. The fields
 * tradeResult, dialog, failCount, pendingRedirect and the shared views are package-visible because
 * those helper classes read and write them directly.
 */
package com.android.ttcjpaysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.event.Event2;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.event.EventListener;
import com.android.ttcjpaysdk.events.CloseEvent;
import com.android.ttcjpaysdk.events.OrderEvent;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CashDeskData;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.model.TradeConfirmRequest;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * As an EventListener it handles OrderEvent and CloseEvent; as a PwdInputListener it receives
 * onPwdConfirm from pwdEditText.
 */
public final class PwdVerifyFragment extends BaseFragment2 implements EventListener, TTCJPayPwdEditText.PwdInputListener {
   /**
    * Set by the CD4001 branch of TradeConfirmResultRunnable once it opens its H5 page. A
    * CloseEvent ends the pay flow with code 115 only while this flag is true.
    */
   boolean pendingRedirect;
   /**
    * Time just before the trade_confirm request is posted; reportTradeConfirm measures
    * loading_time from it.
    */
   private long tradeStartTime;
   /**
    * Handle of the latest trade_confirm request, which onDestroyView cancels.
    */
   private RequestHandle tradeRequest;
   /**
    * Written by setLoading from submitTradeConfirm, from the network callback and from some result
    * branches, and read through isLoading().
    */
   private volatile boolean isLoading;
   /**
    * Dialog built by TradeConfirmResultRunnable for the CH_SUB codes; its click listeners dismiss
    * it, and onDestroyView dismisses it as well.
    */
   CJPayDialog dialog;
   /**
    * Parsed trade_confirm response. Its orderNo holds the result code that
    * TradeConfirmResultRunnable branches on.
    */
   CashDeskData tradeResult;
   /**
    * Start of the confirm timing. It holds -1 whenever reportConfirmTime has just run or no
    * request has been posted yet.
    */
   private long confirmStartTime;
   /**
    * Starts at 1 and grows by one for most handled replies, so failCount - 1 is the count sent to
    * reportPwdCheckResult. For example, the first wrong password moves it from 1 to 2, reports an
    * impression of 2 and reports a result count of 1.
    */
   int failCount = 1;
   /**
    * Counts submissions started from onPwdConfirm or refreshTitleView; each value is sent as
    * imp_cnt with a check_page_input event.
    */
   private int inputCount;
   /**
    * Created only when the selected pay type is wx or alipay; it holds the fragment only weakly.
    */
   private WeakRefHandler refreshHandler;
   /**
    * True when pwdMode holds or showStyle is 1. showContent uses it to decide whether the loading
    * layout is animated in.
    */
   private boolean isPwdModeEnabled;
   /**
    * Cached value of CashierCallback.isFinished() taken in initViews; it affects which back icon
    * is used.
    */
   private boolean isPreferredCardFlow;
   ImageView backButton;
   private TextView titleText;
   private TextView forgetPwdText;
   TTCJPayAutoAlignmentTextView errorText;
   private TTCJPayPwdEditText pwdEditText;
   private TTCJPayKeyboardView keyboardView;
   RelativeLayout loadingLayout;
   private boolean viewInitialized;
   /**
    * pwdInput mirrors the current text and is emptied by clearPwdInput. lastPwdInput keeps the
    * last typed value after a clear, so an OrderEvent can still resubmit it.
    */
   private String pwdInput;
   private String lastPwdInput;
   FrameLayout loadingView;
   private LinearLayout defaultIconLayout;
   private FrameLayout gifContainer;
   /**
    * The pay-method row and toggle views are looked up only in the agreements branch of initViews.
    * Otherwise they stay null, and bindListeners skips them.
    */
   private LinearLayout payMethodLayout;
   private TextView payMethodText;
   private FrameLayout toggleClickArea;
   /**
    * Its tag holds the toggle state: 0 means collapsed, and a finished password opens the
    * pay-method page; 1 means expanded, and the password is submitted.
    */
   private ImageView toggleIcon;
   private TextView toggleDetailText;
   private TextView toggleHintText;

   public PwdVerifyFragment() {
      // -1 marks that no confirm is being timed yet.
      this.confirmStartTime = -1L;
   }

   public final int getLayoutId() {
      return 2131692707;
   }

   /**
    * Looks up the views and configures them from CashierManager state. Each of its three exit
    * paths registers the fragment with EventBus2, which onDestroyView undoes.
    */
   public final void initViews(View view) {
      this.viewInitialized = true;
      this.loadingLayout = (RelativeLayout)view.findViewById(2131175554);
      this.loadingLayout.setVisibility(View.GONE);
      this.backButton = (ImageView)view.findViewById(2131175441);
      // pwdMode starts as the card-number-updating flag. With an activity it holds only when that
      // flag is set and the host is not finished; for example, updating=true with
      // isFinished()=true gives false.
      boolean cardNoUpdating = CashierManager.getInstance().isCardNoUpdating;
      boolean pwdMode = cardNoUpdating;
      if(getActivity() != null) {
         if(cardNoUpdating && !((CashierCallback)getActivity()).isFinished()) {
            pwdMode = true;
         } else {
            pwdMode = false;
         }

         this.isPreferredCardFlow = ((CashierCallback)getActivity()).isFinished();
         ((CashierCallback)getActivity()).setBackToCounter(false);
      }

      boolean pwdModeEnabled;
      // Password mode is on when pwdMode holds or showStyle is 1 (isNoPwdPayType).
      if(!pwdMode && !isNoPwdPayType()) {
         pwdModeEnabled = false;
      } else {
         pwdModeEnabled = true;
      }

      this.isPwdModeEnabled = pwdModeEnabled;
      // The first back icon is used only when neither password mode nor the preferred-card flow
      // applies; every other case gets the second icon.
      if(!this.isPwdModeEnabled && !this.isPreferredCardFlow) {
         this.backButton.setImageResource(2130843473);
      } else {
         this.backButton.setImageResource(2130843475);
      }

      this.titleText = (TextView)view.findViewById(2131175545);
      this.titleText.setText(getActivity().getResources().getString(2131569577));
      this.forgetPwdText = (TextView)view.findViewById(2131175514);
      this.errorText = (TTCJPayAutoAlignmentTextView)view.findViewById(2131175553);
      // The error text may span the screen width minus 30 dp, with at most two lines and an
      // ellipsis at the end.
      int maxWidth = DisplayUtils.getScreenWidth(getActivity());
      maxWidth -= DisplayUtils.dipToPx(getActivity(), 30.0F);
      this.errorText.setMaxWidth((int)((float)maxWidth));
      this.errorText.setEllipsize(TextUtils.TruncateAt.END);
      this.errorText.setMaxLines(2);
      this.errorText.setVisibility(View.GONE);
      boolean highlight;
      // Highlighted styling (red error text and bold title) applies when showStyle is 4, or 5 for
      // combine pay. A null response or config counts as neither.
      if((CashierManager.checkoutResponse == null || CashierManager.checkoutResponse.confirmConfig == null || CashierManager.checkoutResponse.confirmConfig.showStyle != 4) && !isCombinePayType()) {
         highlight = false;
      } else {
         highlight = true;
      }

      if(highlight) {
         this.errorText.setTextColor(Color.parseColor("#fe2c55"));
         this.titleText.getPaint().setFakeBoldText(true);
      }

      String dotColor;
      // showStyle 3 or 5 picks the first dot colour and anything else picks the second. A
      // non-empty theme.buttonColor then replaces either choice.
      if((CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 3) || isCombinePayType()) {
         dotColor = "#fe2c55";
      } else {
         dotColor = "#f85959";
      }

      // a color configured by the server overrides the default one
      if(CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.theme.buttonColor)) {
         dotColor = CashierManager.checkoutResponse.confirmConfig.theme.buttonColor;
      }

      // The field is static, so the colour applies to every TTCJPayPwdEditText; it is assigned
      // before the view is looked up.
      TTCJPayPwdEditText.dotColor = dotColor;
      this.pwdEditText = (TTCJPayPwdEditText)view.findViewById(2131175590);
      this.keyboardView = (TTCJPayKeyboardView)view.findViewById(2131175527);
      this.loadingView = (FrameLayout)view.findViewById(2131175537);
      this.defaultIconLayout = (LinearLayout)view.findViewById(2131175536);
      this.gifContainer = (FrameLayout)view.findViewById(2131175519);
      this.loadingView.setVisibility(View.GONE);
      view.findViewById(2131175539).setVisibility(View.GONE);
      // A positive errorCount replaces the default icon layout with a 58x58 dp gif view that takes
      // errorCount as its image resource. Zero or below keeps the default layout.
      if(CashierManager.getInstance().errorCount > 0) {
         this.defaultIconLayout.setVisibility(View.GONE);
         TTCJPayGifImageView gifView = new TTCJPayGifImageView(getActivity());
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dipToPx(getActivity(), 58.0F), DisplayUtils.dipToPx(getActivity(), 58.0F));
         gifView.setImageResource(CashierManager.getInstance().errorCount);
         gifView.setLayoutParams(params);
         this.gifContainer.addView(gifView);
         this.gifContainer.setVisibility(View.VISIBLE);
      } else {
         this.gifContainer.setVisibility(View.GONE);
         this.defaultIconLayout.setVisibility(View.VISIBLE);
      }

      // The handler exists only for wx and alipay, so for other pay types onDestroyView finds it
      // null and skips it.
      if("wx".equals(((CashierCallback)getActivity()).getSelectedPayType()) || "alipay".equals(((CashierCallback)getActivity()).getSelectedPayType())) {
         this.refreshHandler = new WeakRefHandler(this);
      }

      // The agreements row needs the card-number flow, showStyle 0 and a current order with at
      // least one user agreement. On every other path the forget-password text gets a right margin
      // of half of (screen width minus the measured width of its string); for example, a 1080 px
      // screen and 200 px of text give (int)880 / 2 = 440 px.
      if(CashierManager.getInstance().isCardNoUpdating && getActivity() != null) {
         boolean defaultPayType;
         if(CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 0) {
            defaultPayType = true;
         } else {
            defaultPayType = false;
         }

         if(defaultPayType) {
            CartItem order = ((CashierCallback)getActivity()).getCurrentOrder();
            // With at least one agreement, the forget-password text gets a fixed 20 dp right
            // margin instead of the centred one, and the pay-method row is shown.
            if(order != null && order.userAgreements != null && order.userAgreements.size() > 0) {
               ((RelativeLayout.LayoutParams)this.forgetPwdText.getLayoutParams()).setMargins(0, 0, DisplayUtils.dipToPx(getActivity(), 20.0F), 0);
               this.payMethodLayout = (LinearLayout)view.findViewById(2131175428);
               this.payMethodLayout.setVisibility(View.VISIBLE);
               this.toggleClickArea = (FrameLayout)view.findViewById(2131175555);
               this.toggleIcon = (ImageView)view.findViewById(2131175468);
               this.toggleDetailText = (TextView)view.findViewById(2131175469);
               this.toggleHintText = (TextView)view.findViewById(2131175471);
               // Tag 0 starts the toggle collapsed, so until the user expands it a finished
               // password opens the pay-method page instead of submitting.
               this.toggleIcon.setTag(Integer.valueOf(0));
               this.payMethodText = (TextView)view.findViewById(2131175470);
               this.payMethodText.setSingleLine();
               this.payMethodText.setEllipsize(TextUtils.TruncateAt.END);
               // The maximum width reserves 167 dp of the screen; for example, a 1080 px screen at
               // 3x density allows 1080 - 501 = 579 px.
               this.payMethodText.setMaxWidth(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 167.0F));
               // A title is shown only when there is exactly one agreement and its title is
               // non-empty; with several agreements the text keeps its layout default.
               if(order.userAgreements.size() == 1 && !TextUtils.isEmpty(order.userAgreements.get(0).title)) {
                  this.payMethodText.setText(order.userAgreements.get(0).title);
               }

               EventBus2.INSTANCE.register(this);
               return;
            }

            ((RelativeLayout.LayoutParams)this.forgetPwdText.getLayoutParams()).setMargins(0, 0, (int)(DisplayUtils.getScreenWidth(getActivity()) - this.forgetPwdText.getPaint().measureText(getActivity().getResources().getString(2131569565))) / 2, 0);
            EventBus2.INSTANCE.register(this);
            return;
         }
      }

      ((RelativeLayout.LayoutParams)this.forgetPwdText.getLayoutParams()).setMargins(0, 0, (int)(DisplayUtils.getScreenWidth(getActivity()) - this.forgetPwdText.getPaint().measureText(getActivity().getResources().getString(2131569565))) / 2, 0);
      EventBus2.INSTANCE.register(this);
   }

   public final void initData(View view, Bundle bundle) {
   }

   /**
    * Attaches listeners to the views found in initViews, so it must run after it. The toggle, hint
    * and pay-method listeners are attached only if those views exist.
    */
   public final void bindListeners(View view) {
      this.forgetPwdText.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            if(PwdVerifyFragment.this.getActivity() == null) {
               return;
            }

            // Acts only when a find-password URL is present. After finishPage, the text is
            // disabled so repeat taps do nothing until onResume enables it again; a click event is
            // then reported.
            if(CashierManager.checkoutResponse != null && !TextUtils.isEmpty(CashierManager.checkoutResponse.userInfo.find_pwd_url)) {
               ((CashierCallback)PwdVerifyFragment.this.getActivity()).finishPage();
               PwdVerifyFragment.this.setForgetPwdEnabled(false);
               Map params = PayCommonUtils.getAnalyticsParams(PwdVerifyFragment.this.getActivity());
               params.put("check_type", "密码验证");
               params.put("icon_name", "忘记密码");
               params.put("from", "密码验证");
               if(CashierManager.getInstance().observer != null) {
                  CashierManager.getInstance().observer.onEvent("wallet_cashier_check_page_click", params);
               }
            }

         }
      });
      // Lets pwdEditText call onPwdConfirm on this fragment.
      this.pwdEditText.setOnTextInputListener(this);
      this.keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
         // Drops the last character and writes the shorter text into both pwdInput and
         // lastPwdInput. On empty text only the analytics event is sent.
         public final void onDelete() {
            String text = PwdVerifyFragment.this.pwdEditText.getText().toString();
            if(text.length() > 0) {
               PwdVerifyFragment.this.pwdEditText.setText(text.substring(0, text.length() - 1));
               PwdVerifyFragment.this.pwdInput = text.substring(0, text.length() - 1);
               PwdVerifyFragment.this.lastPwdInput = PwdVerifyFragment.this.pwdInput;
            }

            Map params = PayCommonUtils.getAnalyticsParams(PwdVerifyFragment.this.getActivity());
            params.put("check_type", "密码验证");
            params.put("icon_name", "取消密码");
            params.put("from", "密码验证");
            if(CashierManager.getInstance().observer != null) {
               CashierManager.getInstance().observer.onEvent("wallet_cashier_check_page_click", params);
            }

         }

         // Re-reads the whole text after appending, so pwdInput always equals what pwdEditText
         // holds.
         public final void onInput(String digit) {
            PwdVerifyFragment.this.pwdEditText.append(digit);
            PwdVerifyFragment.this.pwdInput = PwdVerifyFragment.this.pwdEditText.getText().toString();
            PwdVerifyFragment.this.lastPwdInput = PwdVerifyFragment.this.pwdInput;
            Map params = PayCommonUtils.getAnalyticsParams(PwdVerifyFragment.this.getActivity());
            params.put("check_type", "密码验证");
            params.put("icon_name", "输入密码");
            params.put("from", "密码验证");
            if(CashierManager.getInstance().observer != null) {
               CashierManager.getInstance().observer.onEvent("wallet_cashier_check_page_click", params);
            }

         }
      });
      // Back goes through the activity's onBackPressed, so the host decides what leaving this page
      // means.
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            if(PwdVerifyFragment.this.getActivity() != null) {
               PwdVerifyFragment.this.getActivity().onBackPressed();
            }

         }
      });
      if(this.toggleClickArea != null) {
         this.toggleClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // Flips the tag between 0 and 1 and swaps the icon; the detail text is visible only
               // in state 1. onPwdConfirm reads this tag.
               if(((Integer)PwdVerifyFragment.this.toggleIcon.getTag()).intValue() == 1) {
                  PwdVerifyFragment.this.toggleIcon.setTag(Integer.valueOf(0));
                  PwdVerifyFragment.this.toggleDetailText.setVisibility(View.GONE);
                  PwdVerifyFragment.this.toggleIcon.setImageResource(2130843434);
               } else {
                  PwdVerifyFragment.this.toggleIcon.setTag(Integer.valueOf(1));
                  PwdVerifyFragment.this.toggleDetailText.setVisibility(View.VISIBLE);
                  PwdVerifyFragment.this.toggleIcon.setImageResource(2130843435);
               }

            }
         });
      }

      if(this.toggleHintText != null) {
         this.toggleHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The hint text acts as a second tap target for the toggle by clicking the toggle
               // area.
               if(PwdVerifyFragment.this.toggleClickArea != null) {
                  PwdVerifyFragment.this.toggleClickArea.performClick();
               }

            }
         });
      }

      if(this.payMethodText != null) {
         this.payMethodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // With exactly one agreement, its content_url and title go to updateMerchantId and
               // updateAppId before switching to page 7; any other count switches to page 6.
               if(PwdVerifyFragment.this.getActivity() != null && PwdVerifyFragment.this.getActivity() instanceof CashierCallback) {
                  CartItem order = ((CashierCallback)PwdVerifyFragment.this.getActivity()).getCurrentOrder();
                  if(order != null && order.userAgreements != null && order.userAgreements.size() == 1) {
                     ((CashierCallback)PwdVerifyFragment.this.getActivity()).updateMerchantId(order.userAgreements.get(0).content_url);
                     ((CashierCallback)PwdVerifyFragment.this.getActivity()).updateAppId(order.userAgreements.get(0).title);
                     ((CashierCallback)PwdVerifyFragment.this.getActivity()).switchPage(-1, 7, true);
                  } else {
                     ((CashierCallback)PwdVerifyFragment.this.getActivity()).switchPage(-1, 6, true);
                  }
               }

            }
         });
      }

   }

   /**
    * Sends check_result with the given result string and count as imp_cnt; nothing is sent when
    * CashierManager has no observer.
    */
   void reportPwdCheckResult(String result, int count) {
      Map params = PayCommonUtils.getAnalyticsParams(this.getActivity());
      params.put("check_type", "密码验证");
      params.put("result", result);
      params.put("imp_cnt", String.valueOf(count));
      if(CashierManager.getInstance().observer != null) {
         CashierManager.getInstance().observer.onEvent("wallet_cashier_check_result", params);
      }

   }

   /**
    * Called with the finished password. Without a toggle the state defaults to 1. State 0 clicks
    * payMethodText instead, so no request is sent. Otherwise submitTradeConfirm is posted 30 ms
    * later on the main looper and is dropped if the activity has gone or is finishing by then.
    */
   public final void onPwdConfirm(final String pwd) {
      int toggleState;
      if(this.toggleIcon != null) {
         toggleState = ((Integer)this.toggleIcon.getTag()).intValue();
      } else {
         toggleState = 1;
      }

      if(toggleState == 0) {
         if(this.payMethodText != null) {
            this.payMethodText.performClick();
         }
      } else {
         (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public final void run() {
               if(PwdVerifyFragment.this.getActivity() != null && !PwdVerifyFragment.this.getActivity().isFinishing()) {
                  PwdVerifyFragment.this.submitTradeConfirm(pwd, ((CashierCallback)PwdVerifyFragment.this.getActivity()).getSelectedPayType());
               }
            }
         }, 30L);
         // inputCount grows at scheduling time, so it counts a submission even if the delayed run
         // is later dropped.
         ++this.inputCount;
         this.reportPwdCheckInput(this.inputCount);
      }

   }

   /**
    * Does nothing before initViews. The text colour follows the enabled state so that a disabled
    * link looks different.
    */
   void setForgetPwdEnabled(boolean enabled) {
      if(this.forgetPwdText == null) {
         return;
      }

      this.forgetPwdText.setEnabled(enabled);
      if(enabled) {
         this.forgetPwdText.setTextColor(this.context.getResources().getColor(2131626224));
      } else {
         this.forgetPwdText.setTextColor(this.context.getResources().getColor(2131626226));
      }

   }

   /**
    * Reports whether the request returned a response object, not whether the password was right.
    * loading_time is now minus tradeStartTime, and the same duration goes to the monitor event.
    */
   private void reportTradeConfirm(boolean success, String code, String logId) {
      Map params = PayCommonUtils.buildCommonParams(this.getActivity(), null);
      params.put("is_success", String.valueOf(success));
      params.put("loading_time", String.valueOf(System.currentTimeMillis() - this.tradeStartTime));
      params.put("code", code);
      params.put("log_id", logId);
      CashierManager.getInstance();
      CashierManager.reportEvent("wallet_cashier_trade_confirm", params);
      reportTradeConfirmTime(0, success, System.currentTimeMillis() - this.tradeStartTime);
   }

   /**
    * Reports the elapsed time from confirmStartTime with the given result, then resets the start
    * to -1.
    */
   void reportConfirmTime(String result) {
      PayCommonUtils.reportTiming(this.getActivity(), this.confirmStartTime, System.currentTimeMillis(), result, "wallet_cashier_confirm_time");
      this.confirmStartTime = -1L;
   }

   /**
    * Impression event, sent when the loading layout is made visible and after each failed reply;
    * count is usually failCount.
    */
   void reportPwdCheckImp(int count) {
      Map params = PayCommonUtils.getAnalyticsParams(this.getActivity());
      params.put("check_type", "密码验证");
      params.put("from", "密码验证");
      params.put("imp_cnt", String.valueOf(count));
      if(CashierManager.getInstance().observer != null) {
         CashierManager.getInstance().observer.onEvent("wallet_cashier_check_imp", params);
      }

   }

   /**
    * Input event with the running inputCount as imp_cnt.
    */
   private void reportPwdCheckInput(int count) {
      Map params = PayCommonUtils.getAnalyticsParams(this.getActivity());
      params.put("check_type", "密码验证");
      params.put("from", "密码验证");
      params.put("imp_cnt", String.valueOf(count));
      if(CashierManager.getInstance().observer != null) {
         CashierManager.getInstance().observer.onEvent("wallet_cashier_check_page_input", params);
      }

   }

   /**
    * Needs checkoutResponse and an attached activity. It returns with no effect when either is
    * missing or when buildTradeInfo yields null.
    */
   public final void submitTradeConfirm(final String pwd, final String payType) {
      if(CashierManager.checkoutResponse != null) {
         if(this.getActivity() == null) {
            return;
         }

         TradeConfirmRequest request = PayCommonUtils.buildTradeInfo(this.getActivity(), CashierManager.checkoutResponse, ((CashierCallback)this.getActivity()).getCurrentOrder());
         if(request == null) {
            return;
         }

         // An empty result from encryptAndEncode stops the submission: the input is cleared and a
         // toast is shown, so no request goes out without a password.
         String encryptedPwd = PayCommonUtils.encryptAndEncode(pwd);
         if(TextUtils.isEmpty(encryptedPwd)) {
            this.clearPwdInput();
            if(this.context != null) {
               DisplayUtils.showToast(this.context, this.context.getResources().getString(2131569595), 0);
            }

            return;
         }

         // The request carries the encrypted password, verify type "2", and a fields-info of
         // version 1 whose field list contains "pwd".
         request.password = encryptedPwd;
         request.verifyType = "2";
         request.fieldsInfo = new PayFieldsInfo();
         request.fieldsInfo.version = 1;
         request.fieldsInfo.type1 = 2;
         request.fieldsInfo.type2 = 1;
         request.fieldsInfo.fields.add("pwd");
         String url = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-confirm");
         // onFailure and onSuccess sort the JSON body in the same way, so a reply is classified by
         // its keys rather than by which method runs.
         NetworkCallback callback = new NetworkCallback() {
            @Override
            public final void onFailure(JSONObject result) {
               if(PwdVerifyFragment.this.getActivity() != null) {
                  // error_code is checked before response: the reply counts as a failure, the
                  // impression, result and timing are reported, and the error-code toast is queued
                  // on the UI thread.
                  if(result.has("error_code")) {
                     ++PwdVerifyFragment.this.failCount;
                     PwdVerifyFragment.this.reportPwdCheckImp(PwdVerifyFragment.this.failCount);
                     PwdVerifyFragment.this.reportPwdCheckResult("0", PwdVerifyFragment.this.failCount - 1);
                     PwdVerifyFragment.this.reportConfirmTime("0");
                     if(PwdVerifyFragment.this.getActivity() != null) {
                        PwdVerifyFragment.this.getActivity().runOnUiThread(new ShowErrorCodeRunnable(PwdVerifyFragment.this));
                     }

                     PwdVerifyFragment.this.reportTradeConfirm(false, (String)null, result.optString("log_id"));
                  } else if(result.has("response")) {
                     JSONObject response = result.optJSONObject("response");
                     if(response != null) {
                        PwdVerifyFragment.this.tradeResult = PayResponseParser.parsePasswordResponse(response);
                        PwdVerifyFragment.this.reportTradeConfirm(true, PwdVerifyFragment.this.tradeResult.orderNo, result.optString("log_id"));
                        PwdVerifyFragment.this.getActivity().runOnUiThread(new TradeConfirmResultRunnable(PwdVerifyFragment.this, pwd, payType));
                     } else {
                        ++PwdVerifyFragment.this.failCount;
                        PwdVerifyFragment.this.reportPwdCheckImp(PwdVerifyFragment.this.failCount);
                        PwdVerifyFragment.this.reportPwdCheckResult("0", PwdVerifyFragment.this.failCount - 1);
                        PwdVerifyFragment.this.reportConfirmTime("0");
                        if(PwdVerifyFragment.this.getActivity() != null) {
                           PwdVerifyFragment.this.getActivity().runOnUiThread(new ShowResponseErrorRunnable(PwdVerifyFragment.this));
                        }
                     }

                     // This second check sends the failed trade_confirm event only for the
                     // non-object case, after the error runnable has been queued.
                     if(response == null) {
                        PwdVerifyFragment.this.reportTradeConfirm(false, (String)null, result.optString("log_id"));
                     }
                  } else {
                     // Neither key is present: the reply counts as a failure, and the
                     // unknown-error runnable shows the message.
                     ++PwdVerifyFragment.this.failCount;
                     PwdVerifyFragment.this.reportPwdCheckImp(PwdVerifyFragment.this.failCount);
                     PwdVerifyFragment.this.reportPwdCheckResult("0", PwdVerifyFragment.this.failCount - 1);
                     PwdVerifyFragment.this.reportConfirmTime("0");
                     if(PwdVerifyFragment.this.getActivity() != null) {
                        PwdVerifyFragment.this.getActivity().runOnUiThread(new ShowUnknownErrorRunnable(PwdVerifyFragment.this));
                     }

                     PwdVerifyFragment.this.reportTradeConfirm(false, (String)null, result.optString("log_id"));
                  }

                  // Loading is cleared after every branch as long as the activity exists; with no
                  // activity the reply is ignored and isLoading stays as it was.
                  PwdVerifyFragment.this.setLoading(false);
               }
            }

            @Override
            public final void onSuccess(JSONObject result) {
               // Same classification as onFailure; see the comments there.
               if(PwdVerifyFragment.this.getActivity() != null) {
                  if(result.has("error_code")) {
                     ++PwdVerifyFragment.this.failCount;
                     PwdVerifyFragment.this.reportPwdCheckImp(PwdVerifyFragment.this.failCount);
                     PwdVerifyFragment.this.reportPwdCheckResult("0", PwdVerifyFragment.this.failCount - 1);
                     PwdVerifyFragment.this.reportConfirmTime("0");
                     if(PwdVerifyFragment.this.getActivity() != null) {
                        PwdVerifyFragment.this.getActivity().runOnUiThread(new ShowErrorCodeRunnable(PwdVerifyFragment.this));
                     }

                     PwdVerifyFragment.this.reportTradeConfirm(false, (String)null, result.optString("log_id"));
                  } else if(result.has("response")) {
                     JSONObject response = result.optJSONObject("response");
                     if(response != null) {
                        PwdVerifyFragment.this.tradeResult = PayResponseParser.parsePasswordResponse(response);
                        PwdVerifyFragment.this.reportTradeConfirm(true, PwdVerifyFragment.this.tradeResult.orderNo, result.optString("log_id"));
                        PwdVerifyFragment.this.getActivity().runOnUiThread(new TradeConfirmResultRunnable(PwdVerifyFragment.this, pwd, payType));
                     } else {
                        ++PwdVerifyFragment.this.failCount;
                        PwdVerifyFragment.this.reportPwdCheckImp(PwdVerifyFragment.this.failCount);
                        PwdVerifyFragment.this.reportPwdCheckResult("0", PwdVerifyFragment.this.failCount - 1);
                        PwdVerifyFragment.this.reportConfirmTime("0");
                        if(PwdVerifyFragment.this.getActivity() != null) {
                           PwdVerifyFragment.this.getActivity().runOnUiThread(new ShowResponseErrorRunnable(PwdVerifyFragment.this));
                        }
                     }

                     if(response == null) {
                        PwdVerifyFragment.this.reportTradeConfirm(false, (String)null, result.optString("log_id"));
                     }
                  } else {
                     ++PwdVerifyFragment.this.failCount;
                     PwdVerifyFragment.this.reportPwdCheckImp(PwdVerifyFragment.this.failCount);
                     PwdVerifyFragment.this.reportPwdCheckResult("0", PwdVerifyFragment.this.failCount - 1);
                     PwdVerifyFragment.this.reportConfirmTime("0");
                     if(PwdVerifyFragment.this.getActivity() != null) {
                        PwdVerifyFragment.this.getActivity().runOnUiThread(new ShowUnknownErrorRunnable(PwdVerifyFragment.this));
                     }

                     PwdVerifyFragment.this.reportTradeConfirm(false, (String)null, result.optString("log_id"));
                  }

                  PwdVerifyFragment.this.setLoading(false);
               }
            }
         };
         // tradeStartTime is taken before the post and confirmStartTime after it, so the two
         // timings start at slightly different moments.
         this.tradeStartTime = System.currentTimeMillis();
         this.tradeRequest = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.toJson(), null), PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_confirm"), callback);
         this.confirmStartTime = System.currentTimeMillis();
         // Enters the submitting state: the back button is hidden and the loading view shown,
         // which showTradeResult(true, ...) reverses.
         this.setLoading(true);
         if(this.backButton != null) {
            this.backButton.setVisibility(View.GONE);
         }

         if(this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
         }

         // The title shows callbackUrl when it is non-empty and a resource string otherwise.
         if(!TextUtils.isEmpty(CashierManager.getInstance().callbackUrl)) {
            this.titleText.setText(CashierManager.getInstance().callbackUrl);
         } else if(this.getActivity() != null) {
            this.titleText.setText(this.getActivity().getResources().getString(2131569614));
         }
      }

   }

   /**
    * Hides the error text and empties both pwdInput and the edit text. lastPwdInput is left as it
    * is.
    */
   public final void clearPwdInput() {
      if(this.errorText != null) {
         this.errorText.setText("");
         this.errorText.setVisibility(View.GONE);
      }

      this.pwdInput = "";
      if(this.pwdEditText != null) {
         this.pwdEditText.setText(this.pwdInput);
         this.pwdEditText.postInvalidate();
      }

   }

   /**
    * Clears pending handler messages, cancels the request, dismisses any dialog and unregisters
    * from EventBus2, all before the superclass runs.
    */
   @Override
   public final void onDestroyView() {
      if(this.refreshHandler != null) {
         this.refreshHandler.removeCallbacksAndMessages((Object)null);
      }

      if(this.tradeRequest != null) {
         this.tradeRequest.cancel();
      }

      if(this.dialog != null) {
         this.dialog.dismiss();
      }

      EventBus2.INSTANCE.unregister(this);
      super.onDestroyView();
   }

   /**
    * Only these two event types are delivered to onEvent.
    */
   @Override
   public final Class<Event2>[] getEventTypes() {
      return new Class[]{OrderEvent.class, CloseEvent.class};
   }

   /**
    * An OrderEvent resubmits lastPwdInput unless the activity is gone or finishing. A CloseEvent
    * acts only while pendingRedirect is set: it resets the page, sets pay result code 115, calls
    * the pay callback and sends finish broadcasts. Any other event is ignored.
    */
   @Override
   public final void onEvent(Event2 event) {
      if(event instanceof OrderEvent) {
         if(getActivity() == null || getActivity().isFinishing()) {
            return;
         }

         this.submitTradeConfirm(this.lastPwdInput, ((CashierCallback)getActivity()).getSelectedPayType());
      } else {
         if(!(event instanceof CloseEvent) || !this.pendingRedirect) {
            return;
         }

         this.showTradeResult(true, "", false);
         CashierManager.getInstance().setPayResultCode(115).callPayCallback();
         PayCommonUtils.sendFinishBroadcasts(getActivity());
         return;
      }

   }

   /**
    * When the fragment is shown again, the title and toggle state are refreshed, and the loading
    * layout appears at once without animation, which also reports an impression.
    */
   @Override
   public final void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      if(!hidden) {
         this.refreshTitleView();
         this.setProgressVisible(false, true);
      }

   }

   /**
    * Resets the title, then applies host state. isValid is read before isAvailable is handled, so
    * if both hold, clearPwdInput has already emptied pwdInput and the six-character resubmit below
    * does not happen.
    */
   private void refreshTitleView() {
      if(this.titleText != null && getActivity() != null) {
         this.titleText.setText(getActivity().getResources().getString(2131569577));
      }

      boolean valid;
      if(getActivity() != null && getActivity() instanceof CashierCallback) {
         valid = ((CashierCallback)getActivity()).isValid();
         // Available host: clicks are disabled, the input is cleared and the toggle collapses to
         // state 0.
         if(((CashierCallback)getActivity()).isAvailable()) {
            ((CashierCallback)getActivity()).setClickable(false);
            this.clearPwdInput();
            this.toggleIcon.setTag(Integer.valueOf(0));
            this.toggleDetailText.setVisibility(View.GONE);
            this.toggleIcon.setImageResource(2130843434);
         }

         // Valid host: cancelling is blocked, the toggle expands to state 1, and a password of
         // exactly six characters already entered is submitted and counted as an input.
         if(valid) {
            ((CashierCallback)getActivity()).setCancelable(false);
            this.toggleIcon.setTag(Integer.valueOf(1));
            this.toggleDetailText.setVisibility(View.VISIBLE);
            this.toggleIcon.setImageResource(2130843435);
            if(!TextUtils.isEmpty(this.pwdInput) && this.pwdInput.length() == 6) {
               this.submitTradeConfirm(this.pwdInput, ((CashierCallback)getActivity()).getSelectedPayType());
               ++this.inputCount;
               this.reportPwdCheckInput(this.inputCount);
            }
         }
      }

   }

   /**
    * The loading layout is animated in when password mode is enabled and shown at once otherwise.
    */
   public final void showContent() {
      this.refreshTitleView();
      this.setProgressVisible(this.isPwdModeEnabled, true);
   }

   /**
    * WeakRefHandler calls this with (true, true). It sets the host background to "#01000000",
    * marks the third-party flow when relaunchPay is true, and then hides the loading layout,
    * animated if requested.
    */
   public final void onPayFlowDone(boolean animated, boolean relaunchPay) {
      if(getActivity() != null && getActivity() instanceof CashierCallback) {
         ((CashierCallback)getActivity()).updateBackground("#01000000", 2, ((CashierCallback)getActivity()).getSelectedPayType(), 0);
         if(relaunchPay) {
            this.launchThirdPartyPay(true);
         }
      }

      this.setProgressVisible(animated, false);
   }

   /**
    * The launch argument is not read. wx sets setShowCancelDialog(true), alipay sets
    * setAlipayResult(true), and any other pay type does nothing.
    */
   void launchThirdPartyPay(boolean launch) {
      if(this.getActivity() != null && this.getActivity() instanceof CashierCallback) {
         if("wx".equals(((CashierCallback)this.getActivity()).getSelectedPayType())) {
            ((CashierCallback)this.getActivity()).setShowCancelDialog(true);
         } else if("alipay".equals(((CashierCallback)this.getActivity()).getSelectedPayType())) {
            ((CashierCallback)this.getActivity()).setAlipayResult(true);
         }
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // Re-enables the forget-password text that its click handler disabled.
      this.setForgetPwdEnabled(true);
   }

   @Override
   public final void setProgressVisible(boolean animated, final boolean visible) {
      if(getActivity() != null) {
         if(animated) {
            this.loadingLayout.post(new Runnable() {
               @Override
               public final void run() {
                  DisplayUtils.animateView(PwdVerifyFragment.this.loadingLayout, visible, PwdVerifyFragment.this.getActivity(), PayCommonUtils.createEmptyCallback(visible, PwdVerifyFragment.this.getActivity()));
               }
            });
         } else if(visible) {
            DisplayUtils.setStatusBarStyle(2, getActivity());
            this.loadingLayout.setVisibility(View.VISIBLE);
         } else {
            this.loadingLayout.setVisibility(View.GONE);
         }
      }

      // Whenever visible is true an impression with failCount is reported, even without an
      // activity.
      if(visible) {
         this.reportPwdCheckImp(this.failCount);
      }

   }

   /**
    * With resetLoading true, it hides the loading view, restores the back button and resets the
    * title. The input is always cleared.
    */
   void showTradeResult(boolean resetLoading, String message, boolean useToast) {
      if(resetLoading) {
         if(this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
         }

         if(this.backButton != null) {
            this.backButton.setVisibility(View.VISIBLE);
         }

         if(this.titleText != null && this.getActivity() != null) {
            this.titleText.setText(this.getActivity().getResources().getString(2131569577));
         }
      }

      this.clearPwdInput();
      // An empty or null message shows nothing. Otherwise useToast chooses a toast over the inline
      // error text.
      if(!TextUtils.isEmpty(message)) {
         if(useToast) {
            if(this.getActivity() != null) {
               DisplayUtils.showToast(this.getActivity(), message, 0);
            }
         } else if(this.errorText != null) {
            this.errorText.setText(message);
            this.errorText.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * The type argument is not read, and the JSON always has type 0. is_success is "0" when success
    * is true and "1" otherwise; for example, a successful confirm in 420 ms sends type 0,
    * is_success "0", time 420. Any exception is swallowed.
    */
   private static void reportTradeConfirmTime(int type, boolean success, long time) {
      try {
         String result = "1";
         JSONObject data = new JSONObject();
         data.put("type", 0);
         if(success) {
            result = "0";
         }

         data.put("is_success", result);
         data.put("time", time);
         CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_confirm_time", data);
      } catch (Exception e) {
      }

   }

   /**
    * True only for showStyle 1; a null response or config gives false.
    */
   static boolean isNoPwdPayType() {
      boolean noPwd;
      if(CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 1) {
         noPwd = true;
      } else {
         noPwd = false;
      }

      return noPwd;
   }

   /**
    * True only for showStyle 5; a null response or config gives false.
    */
   private static boolean isCombinePayType() {
      boolean combine;
      if(CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 5) {
         combine = true;
      } else {
         combine = false;
      }

      return combine;
   }

   @Override
   public final boolean isLoading() {
      return this.isLoading;
   }

   @Override
   public final void setLoading(boolean submitting) {
      this.isLoading = submitting;
   }

   /**
    * Holds the fragment weakly, so a queued message does not keep it reachable. handleMessage
    * ignores the message contents and calls onPayFlowDone(true, true) only while the fragment
    * still exists and is a PwdVerifyFragment.
    */
   final class WeakRefHandler extends Handler {
      WeakReference<BaseFragment2> fragmentRef;

      public WeakRefHandler(BaseFragment2 fragment) {
         this.fragmentRef = new WeakReference<>(fragment);
      }

      @Override
      public final void handleMessage(Message message) {
         super.handleMessage(message);
         BaseFragment2 fragment = this.fragmentRef.get();
         if(fragment != null && fragment instanceof PwdVerifyFragment) {
            ((PwdVerifyFragment)fragment).onPayFlowDone(true, true);
         }

      }
   }
}
