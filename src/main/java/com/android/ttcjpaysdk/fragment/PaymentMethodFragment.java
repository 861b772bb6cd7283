/*
 * Builds and shows the cashier's list of payment methods and reacts to the user's choice.
 * buildMethodList turns a checkout response's pay channels into CartItem rows by asking the
 * hosting activity, cast to CashierCallback, to build each item. It then moves pinned items and an
 * enabled balance item to the end in slot order, copies stored coupon picks onto their vouchers
 * and hands the rows to the adapter. Coupon picks arrive on EventBus2 as CouponSelectWithBankEvent
 * and are kept by row position. initViews must run before bindListeners and loadData, which use
 * the adapter, close button and container it sets up.
 */
package com.android.ttcjpaysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.event.Event2;
import com.android.ttcjpaysdk.event.EventBus2;
import com.android.ttcjpaysdk.event.EventListener;
import com.android.ttcjpaysdk.events.CouponSelectWithBankEvent;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.model.CardChannelInfo;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.CheckoutParams;
import com.android.ttcjpaysdk.model.DiscountItem;
import com.android.ttcjpaysdk.model.PaymentState;
import com.android.ttcjpaysdk.model.SetPayTypeRankRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DiscountUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PaymentMethodFragment extends BaseFragment2 {
    /**
     * Rows handed to the adapter. buildMethodList rebuilds them and onCardsChanged replaces them,
     * and each row's index is the key looked up in discounts.
     */
    private ArrayList<CartItem> methods = new ArrayList<>();
    private PaymentMethodAdapter adapter;
    /**
     * Status 2 or 4 makes selection report setErrorCode and makes the close button show the exit
     * dialog. Status 0 together with showStyle 1 gives default mode.
     */
    public int pageStatus = 0;
    /**
     * Filters which channels buildMethodList keeps and picks the title. "balanceAndBankCard" drops
     * alipay and wx, and "bankCard" also drops balance.
     */
    public String payType = "allPayment";
    private LinearLayout headerView;
    LinearLayout containerLayout;
    private ListView methodList;
    private ImageView closeButton;
    private TextView titleView;
    private RequestHandle requestHandle;
    /**
     * Set in initViews when hasInsufficientBalance holds. When set, selecting a card reports
     * status and card instead of going back, and close shows the exit dialog.
     */
    private boolean showHeader = false;
    /**
     * Coupon picked per row index, written by eventListener and read by applyDiscounts.
     */
    Map<Integer, DiscountItem> discounts = new HashMap<>();
    /**
     * Registered at the end of initViews and unregistered in onDestroyView. A later event for the
     * same position replaces the earlier pick, which takes effect on the next buildMethodList.
     */
    private EventListener eventListener =
            new EventListener() {
                @Override
                public Class<? extends Event2>[] getEventTypes() {
                    return new Class[]{CouponSelectWithBankEvent.class};
                }

                @Override
                public void onEvent(Event2 event) {
                    if (event instanceof CouponSelectWithBankEvent) {
                        discounts.put(
                                ((CouponSelectWithBankEvent) event).getPosition(),
                                ((CouponSelectWithBankEvent) event).getCoupon());
                    }
                }
            };

    public PaymentMethodFragment() {
    }

    /**
     * Copies each stored coupon onto the voucher of the row at the same index. Example: discounts
     * {2: d} over five rows changes only row 2's discount id, bank code, amount and abstract. Keys
     * past the end of methods are never reached, and rows without voucherInfo are skipped.
     */
    private void applyDiscounts() {
        if (methods != null) {

            if (discounts.size() == 0) {
                return;
            }

            for (int i = 0; i < methods.size(); i++) {
                if (discounts.containsKey(i)) {
                    DiscountItem discountItem = discounts.get(i);
                    CartItem cartItem = methods.get(i);
                    if (cartItem.voucherInfo != null && discountItem != null) {
                        cartItem.voucherInfo.discount_id = discountItem.discount_id;
                        cartItem.voucherInfo.front_bank_code = discountItem.front_bank_code;
                        cartItem.voucherInfo.coupon_amount = discountItem.coupon_amount;
                        cartItem.voucherInfo.discount_abstract = discountItem.discount_abstract;
                        // When the coupon carries no bank code, the card's own frontBankCode is
                        // used instead.
                        if (TextUtils.isEmpty(cartItem.voucherInfo.front_bank_code) && cartItem.cardInfo != null) {
                            cartItem.voucherInfo.front_bank_code = cartItem.cardInfo.frontBankCode;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the rows first. With null or empty payTypes it returns there, before adapter.setCards
     * is reached.
     */
    private void buildMethodList(final CheckoutParams params) {
        methods.clear();
        if (params == null || params.payTypes == null) {
            return;
        } else if (params.payTypes.size() <= 0) {
            return;
        }
        // Walks payTypes in the given order, skipping unknown types. Every add needs a live
        // activity, and the cast assumes it implements CashierCallback.
        for (int i = 0, length = params.payTypes.size(); i < length; i++) {
            String payType = params.payTypes.get(i);
            if ("alipay".equals(payType)) {
                if (!"balanceAndBankCard".equals(this.payType)
                        && !"bankCard".equals(this.payType)
                        && getActivity() != null) {
                    methods.add(((CashierCallback) getActivity()).createOrder(params, false));
                }
            } else if ("wx".equals(payType)) {
                if (!"balanceAndBankCard".equals(this.payType)
                        && !"bankCard".equals(this.payType)
                        && getActivity() != null) {
                    methods.add(((CashierCallback) getActivity()).buildRequest(params, false));
                }
            } else if ("balance".equals(payType)) {
                if (!"bankCard".equals(this.payType) && getActivity() != null) {
                    methods.add(((CashierCallback) getActivity()).createQuery(params, false, true));
                }
            } else if ("quickpay".equals(payType)) {
                // Adds one row per quick-pay card, passing the card's index j to createPayment.
                if (params.processInfo.cards.size() > 0) {
                    for (int j = 0, len = params.processInfo.cards.size(); j < len; j++) {
                        if (getActivity() != null) {
                            methods.add(
                                    ((CashierCallback) getActivity())
                                            .createPayment(params, params.processInfo.cards.get(j), false, true, j));
                        }
                    }
                }
            }
        }

        // Other cards are appended after all payTypes and are not filtered by payType.
        if (params.processInfo.otherCards.size() > 0) {
            for (int i = 0; i < params.processInfo.otherCards.size(); i++) {
                if (getActivity() != null) {
                    methods.add(
                            ((CashierCallback) getActivity()).handleResult(params.processInfo.otherCards.get(i)));
                }
            }
        }

        // This check reads the shared CashierManager response rather than params.
        if (CashierManager.checkoutResponse != null
                && "1".equals(CashierManager.checkoutResponse.payChannels.processInfo.showExtraMethod)) {
            if (getActivity() != null) {
                methods.add(((CashierCallback) getActivity()).getCurrentResult());
            }
        }

        // Slot 0 holds an enabled balance row, and slot k+1 holds the row whose cardId findIndex
        // maps to k. Example: rows [wx, balance, cardA, cardB], getStatusCode 2,
        // findIndex(cardB)=0, findIndex(cardA)=1. The loop leaves [wx] and slots [balance, cardB,
        // cardA], so the result is [wx, balance, cardB, cardA]. Unpinned rows keep their order at
        // the front.
        if (getActivity() != null && getActivity() instanceof CashierCallback) {
            CartItem[] orderedCards = new CartItem[((CashierCallback) getActivity()).getStatusCode() + 1];
            // Pinned methods are moved out of the list; the index only advances past kept items.
            for (int i = 0; i < methods.size(); ) {
                // The pinned check comes first, so a balance row whose cardId is pinned goes to
                // its pinned slot, not slot 0.
                if (((CashierCallback) getActivity()).findIndex(methods.get(i).cardId) >= 0) {
                    orderedCards[((CashierCallback) getActivity()).findIndex(methods.get(i).cardId) + 1] =
                            this.methods.get(i);
                    methods.remove(i);
                } else if ("balance".equals(methods.get(i).paymentType) && methods.get(i).isEnable()) {
                    orderedCards[0] = methods.get(i);
                    methods.remove(i);
                } else {
                    i++;
                }
            }
            for (int i = 0; i < orderedCards.length; i++) {
                if (orderedCards[i] != null) {
                    methods.add(orderedCards[i]);
                }
            }
        }

        // Runs after reordering, so discount keys are matched against the final row order the
        // adapter shows.
        applyDiscounts();

        adapter.setCards(methods);
    }

    /**
     * Does nothing without a shared checkout response; otherwise it builds the rows and then shows
     * the container, animated when needAnim is true.
     */
    private void loadData(boolean needAnim) {
        if (CashierManager.checkoutResponse == null) {
            return;
        }

        this.buildMethodList(CashierManager.checkoutResponse.payChannels);
        setProgressVisible(needAnim, true);
    }

    /**
     * True only when showStyle is 1 and pageStatus is 0. It selects the chevron icon and the
     * animated show in refresh.
     */
    private boolean isDefaultMode() {
        if (isQuickPayEnabled() && pageStatus == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the activity's current order has a cardId that findIndex places at index 0 or
     * above. It decides the header in initViews and is_insufficiency in analytics.
     */
    private boolean hasInsufficientBalance() {
        if (getActivity() != null
                && getActivity() instanceof CashierCallback
                && ((CashierCallback) getActivity()).getCurrentOrder() != null
                && ((CashierCallback) getActivity()).findIndex(((CashierCallback) getActivity()).getCurrentOrder().cardId) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static because it reads only the shared checkout response.
     */
    private static boolean isQuickPayEnabled() {
        if (CashierManager.checkoutResponse != null
                && CashierManager.checkoutResponse.confirmConfig != null
                && CashierManager.checkoutResponse.confirmConfig.showStyle == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initViews(View view) {
        containerLayout = view.findViewById(R.id.cedt_container_layout);
        // Hidden until setProgressVisible shows it, directly or through the animation.
        containerLayout.setVisibility(View.GONE);
        closeButton = view.findViewById(R.id.cedt_payment_method_close_btn);
        // Default mode shows a chevron-down icon; other modes show a close icon.
        if (isDefaultMode()) {
            closeButton.setImageResource(R.drawable.tt_cj_pay_icon_chevron_down);
        } else {
            closeButton.setImageResource(R.drawable.tt_cj_pay_icon_close_line_grey);
        }
        titleView = view.findViewById(R.id.cedt_payment_method_title);
        // The verify-card title covers both payType values that exclude alipay and wx.
        if ("balanceAndBankCard".equals(payType) || "bankCard".equals(payType)) {
            titleView.setText(
                    getActivity().getResources().getString(R.string.tt_cj_pay_birthday_keyboard_verify_card));
        } else {
            titleView.setText(
                    getActivity().getResources().getString(R.string.tt_cj_pay_payment_method_select));
        }
        methodList = view.findViewById(R.id.cedt_payment_method_list);
        // Captured so the anonymous listeners can reach the fragment's fields and activity.
        final PaymentMethodFragment fragment = this;
        // Must exist before buildMethodList, which ends with adapter.setCards.
        adapter = new PaymentMethodAdapter(context, 1, payType);
        adapter.cardActionListener =
                new PaymentMethodAdapter.OnCardActionListener() {
                    @Override
                    public void onCardSelected(CartItem card) {
                        if (fragment.getActivity() != null
                                && fragment.getActivity() instanceof CashierCallback) {
                            // Checked in order. An available quick-pay card sets the tag to its
                            // cardId, and status 2 or 4 reports the status without the card. With
                            // a header shown, both status and card are reported; otherwise the
                            // page goes back.
                            if (card != null && "quickpay".equals(card.paymentType) && card.isQuickPayAvailable()) {
                                ((CashierCallback) fragment.getActivity()).setTag(card.cardId);
                            } else if (fragment.pageStatus == 2
                                    || fragment.pageStatus == 4) {
                                ((CashierCallback) fragment.getActivity()).setErrorCode(fragment.pageStatus);
                            } else {
                                if (fragment.showHeader) {
                                    ((CashierCallback) fragment.getActivity()).setErrorCode(fragment.pageStatus);
                                    ((CashierCallback) fragment.getActivity()).setResult(card);
                                } else {
                                    fragment.getActivity().onBackPressed();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCardsChanged(List<CartItem> itemList) {
                        // Null or empty lists are ignored. Otherwise rows are replaced by the
                        // adapter's list, and showDialog is called once for each checked card.
                        if (itemList != null && itemList.size() > 0) {
                            methods.clear();
                            for (CartItem card : itemList) {
                                methods.add(card);
                                if (card.checked) {
                                    ((CashierCallback) fragment.getActivity()).showDialog(card);
                                }
                            }
                        }
                    }
                };
        methodList.setAdapter(adapter);
        LayoutInflater headerInflater = getActivity().getLayoutInflater();
        // Inflated without a parent and kept as the header used when hasInsufficientBalance holds.
        headerView =
                (LinearLayout)
                        headerInflater
                                .inflate(R.layout.tt_cj_pay_layout_payment_method_header, null)
                                .findViewById(R.id.cedt_payment_method_header_layout);
        // At most one header is added: the insufficient-balance header, or else a tip header
        // showing non-empty discount tip text in the theme error colour.
        if (hasInsufficientBalance()) {
            showHeader = true;
            methodList.addHeaderView(headerView);
        } else {
            if (CashierManager.checkoutResponse != null
                    && CashierManager.checkoutResponse.discountInfo != null
                    && CashierManager.checkoutResponse.discountInfo.discountConfig != null) {
                if (!TextUtils.isEmpty(CashierManager.checkoutResponse.discountInfo.discountConfig.tipText)) {
                    View bankcardLayout =
                            headerInflater.inflate(R.layout.tt_cj_pay_layout_bind_card_header, null);
                    TextView errorText = bankcardLayout.findViewById(R.id.cedt_bank_card_error_text);
                    errorText.setText(
                            CashierManager.checkoutResponse.discountInfo.discountConfig.tipText);
                    errorText.setTextColor(ThemeUtils.getErrorColor());
                    methodList.addHeaderView(bankcardLayout);
                }
            }
        }
        // Registered only after views exist, so coupon events arriving earlier are not stored.
        EventBus2.INSTANCE.register(eventListener);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_method;
    }

    @Override
    public void bindListeners(View view) {
        final PaymentMethodFragment fragment = this;
        // The exit dialog is shown for status 2 or 4, or when the header is shown; otherwise the
        // activity handles back.
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment.getActivity() != null && fragment.getActivity() instanceof CashierCallback) {
                            if ((fragment.pageStatus == 2) || (fragment.pageStatus == 4)) {
                                ((CashierCallback) fragment.getActivity()).showExitDialog();
                            } else {
                                if (fragment.showHeader) {
                                    ((CashierCallback) fragment.getActivity()).showExitDialog();
                                } else {
                                    fragment.getActivity().onBackPressed();
                                }
                            }
                        }
                    }
                });
        // Records the tapped row and its channel info as a PaymentState from the method page, then
        // asks the activity to switch pages with switchPage(-1, 9, true, false).
        adapter.listener =
                new PaymentMethodAdapter.OnCouponActionListener() {
                    @Override
                    public void onCouponAction(int position, CardChannelInfo payInfo) {
                        if (fragment.getActivity() != null
                                && fragment.getActivity() instanceof CashierCallback) {
                            PaymentState state = new PaymentState();
                            state.selectedIndex = position;
                            state.source = PaymentState.FROM_PAYMENT_METHOD;
                            state.payInfo = payInfo;
                            ((CashierCallback) fragment.getActivity()).setPayInfo(state);
                            ((CashierCallback) fragment.getActivity()).switchPage(-1, 9, true, false);
                        }
                    }
                };
    }

    @Override
    public void setProgressVisible(boolean needAnim, final boolean visible) {
        if (getActivity() != null) {
            if (needAnim) {
                // Posting to the container delays the animation until the view has been laid out.
                containerLayout.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                DisplayUtils.animateView(
                                        containerLayout,
                                        visible,
                                        getActivity(),
                                        PayCommonUtils.createEmptyCallback(visible, getActivity()));
                            }
                        });
            } else {
                if (visible) {
                    // The status bar style is changed only on the non-animated show path.
                    DisplayUtils.setStatusBarStyle(1, getActivity());
                    containerLayout.setVisibility(View.VISIBLE);
                } else {
                    containerLayout.setVisibility(View.GONE);
                }
            }
        }

        // The impression event is reported only when showing.
        if (visible) {
            Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
            if (CashierManager.checkoutResponse != null) {
                // method_num counts the built rows after filtering and reordering.
                params.put("method_num", String.valueOf(methods.size()));
                String methodList = "";
                // method_list joins the raw payTypes with commas and ignores the payType filter.
                // For example, ["alipay","wx","balance"] becomes "alipay,wx,balance", and a null
                // list gives "".
                for (int i = 0, length = CashierManager.checkoutResponse.payChannels.payTypes == null
                             ? 0 : CashierManager.checkoutResponse.payChannels.payTypes.size();
                     i < length;
                     i++) {
                    methodList += CashierManager.checkoutResponse.payChannels.payTypes.get(i);
                    if (i != CashierManager.checkoutResponse.payChannels.payTypes.size() - 1) {
                        methodList += ",";
                    }
                }
                params.put("method_list", methodList);
                params.put("is_insufficiency", hasInsufficientBalance() ? "1" : "0");
            }
            // Coupon info is taken from the current rows, so it reflects the discounts applied by
            // the last build.
            params.put("campaign_info", DiscountUtils.discountsToJson(methods));
            if (CashierManager.getInstance().observer != null) {
                CashierManager.getInstance()
                        .observer
                        .onEvent("wallet_cashier_method_page_imp", params);
            }
        }
    }

    @Override
    public void showContent() {
        refresh();
    }

    /**
     * Animates the container in only in default mode.
     */
    public void refresh() {
        loadData(isDefaultMode());
    }

    /**
     * Sends the chosen method to the pay-type rank endpoint, doing nothing without a response, an
     * activity or a non-empty method.
     */
    public void updatePayTypeRank(final String method) {
        if (CashierManager.checkoutResponse != null && getActivity() != null) {
            final PaymentMethodFragment fragment = this;
            if (TextUtils.isEmpty(method)) {
                return;
            }

            // Success and failure both store the aggregate selection, passing the response and the
            // method.
            NetworkCallback callback =
                    new NetworkCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            PayCommonUtils.saveAggregatePaymentSelection(fragment.getActivity(), response, method);
                        }

                        @Override
                        public void onFailure(JSONObject response) {
                            PayCommonUtils.saveAggregatePaymentSelection(fragment.getActivity(), response, method);
                        }
                    };

            SetPayTypeRankRequest requestParams = PayCommonUtils.buildPayTypeRankRequest(getActivity(), method);
            String url = PayCommonUtils.getGatewayUrlWithPath(false, "/cd-update-paytype");
            // Kept so onDestroyView can cancel it. A new call replaces the stored handle.
            requestHandle =
                    NetworkClient2.post(
                            url,
                            PayCommonUtils.buildRequestParams(
                                    "tp.cashdesk.update_paytype_rank", requestParams.toJsonString(), null),
                            PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.update_paytype_rank"),
                            callback);
        }
    }

    /**
     * Cancels the pending rank request and stops coupon events before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        EventBus2.INSTANCE.unregister(eventListener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebuilds the rows each time the fragment is shown again, without animation.
        if (!hidden) {
            loadData(false);
        }
    }
}
