/*
 * Runs the welcome-back step of card binding. On start it sends two requests: one loads relation
 * info to fill the welcome text with the mobile number and an app name, the other loads the query
 * reply, user info and order number. A successful query then starts a real-name comparison in the
 * background. The next button opens the password page once a successful comparison is stored;
 * otherwise it requests the comparison with openNext true. The callbacks share queryResponse,
 * userInfo and compareResponse, and every request goes through one helper that is cancelled on
 * destroy.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.model.CompareResultResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.MobileRelationResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class TTCJPayBindCardWelcomeBackFragment extends TTCJPayV4BaseFragment {
    private TTCJPayCustomButton nextButton;
    /**
     * Set only from a query reply with code CD0000; while it is null, requestCompareRealName does
     * nothing, so a click before the query succeeds has no effect.
     */
    public UserInfo userInfo;
    private String mobile;
    /**
     * Starts empty, so the welcome text uses the mobile-only format unless a relation entry
     * supplies a name.
     */
    private String appName = "";
    private TextView welcomeText;
    private ImageView bannerImage;
    /**
     * Handed to the password page in openNextPage.
     */
    public UnionPayResponse queryResponse;
    private TTCJPayTextLoadingView loadingView;
    private BindCardRequests requestHelper;
    /**
     * Holds the latest comparison reply, failed or not; the next button opens the page directly
     * only when it exists and has code MP0000.
     */
    public CompareResultResponse compareResponse;

    @Override
    public int getLayoutId() {
        return R.layout.cj_pay_fragment_bind_card_welcome_back;
    }

    @Override
    public void initArguments() {
        // The helper must exist before the two requests below, because each one skips silently
        // when it is null.
        requestHelper = new BindCardRequests();
        requestRelationInfo();
        fetchQueryCallback();
    }

    @Override
    public void initViews(View view) {
        contentView.setVisibility(View.GONE);
        nextButton = view.findViewById(R.id.cj_pay_bind_card_welcome_back_next_btn);
        welcomeText = view.findViewById(R.id.cj_pay_bind_card_welcome_back_title);
        bannerImage = view.findViewById(R.id.cj_pay_img_competitor_2_banner);
        loadingView = view.findViewById(R.id.cj_pay_loading_view);
        EventTracker.trackEvent(getContext(), "wallet_relevant_paid_accounts_page_imp", null);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        // Width is the screen width minus twice the pixel value of 24dp, and the height keeps a
        // 1.82 ratio; for example, a 1080 px screen where 24dp is 72 px gives 1080 - 144 = 936
        // wide and (int)(936 / 1.82) = 514 high.
        bannerImage.getLayoutParams().width = DisplayUtils.getScreenWidth(getActivity()) - (2 * DisplayUtils.dipToPx(getActivity(), 24.0f));
        bannerImage.getLayoutParams().height = (int) (bannerImage.getLayoutParams().width / 1.82f);
        nextButton.setEnabled(true);
    }

    @Override
    public void setupListeners(View view) {
        nextButton.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(View paramView)
            {
                EventTracker.trackEvent(getContext(), "wallet_relevant_paid_accounts_page_next_click", null);

                // The comparison normally starts in the background once the query succeeds. If no
                // successful reply has been stored yet, it is requested now with openNext true, so
                // a successful reply opens the next page.
                if (compareResponse == null || !compareResponse.isResponseOK("MP0000")) {
                    requestCompareRealName(true);
                } else {
                    openNextPage();
                }
            }
        });
    }

    private void requestRelationInfo() {
        if (requestHelper != null) {
            // Success and failure go to the same handler, which parses the JSON and decides by its
            // response code.
            NetworkCallback cb = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    onRelationInfoLoaded(response);
                }

                @Override
                public void onFailure(JSONObject response) {
                    onRelationInfoLoaded(response);
                }
            };
            requestHelper.queryRelationInfo(getActivity(), cb);
        }
    }

    public final void onRelationInfoLoaded(JSONObject json) {
        MobileRelationResponse localQueryResponse = new MobileRelationResponse(json);
        if (localQueryResponse.isResponseOK("CD0000")) {
            // Only the first relation entry's app_name is used; a null or empty list leaves
            // appName unchanged.
            if (localQueryResponse.relationInfoList != null && !localQueryResponse.relationInfoList.isEmpty()) {
                appName = localQueryResponse.relationInfoList.get(0).app_name;
            }
            mobile = localQueryResponse.mobile;
            String var;
            // A non-empty app name selects the format with both name and mobile; otherwise only
            // the mobile is inserted.
            if (!TextUtils.isEmpty(appName)) {
                var = getString(R.string.cj_pay_bind_card_welcome_back_different_merchant, appName, mobile);
                welcomeText.setText(highlightText(var));
            } else {
                var = getString(R.string.cj_pay_bind_card_welcome_back_desc, mobile);
                welcomeText.setText(highlightText(var));
            }
        } else {
            // On a failed reply the welcome text is left as it was, and the server message is
            // shown only if it has one.
            if (!TextUtils.isEmpty(localQueryResponse.msg)) {
                DisplayUtils.showToast(getActivity(), localQueryResponse.msg);
            }
        }
    }

    private void fetchQueryCallback() {
        if (null != requestHelper) {
            // The loading view stays up while the query runs and is stopped on both success and
            // failure.
            setLoadingVisible(true);
            NetworkCallback cb = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    setLoadingVisible(false);
                    UnionPayResponse localQueryResponse = new UnionPayResponse(response);
                    // A reply that arrives after the fragment is detached, or whose code is not
                    // CD0000, is dropped, leaving queryResponse and userInfo as they were.
                    if (getActivity() == null || !localQueryResponse.isResponseOK("CD0000")) {
                        return;
                    }
                    queryResponse = localQueryResponse;
                    if (null != queryResponse.ulParamMap) {
                        // Stored in the static CardFlowHelper.bizOrderNo field rather than on this
                        // fragment.
                        CardFlowHelper.bizOrderNo = queryResponse.ulParamMap.get("bizOrderNo");
                    }
                    userInfo = localQueryResponse.ttcjPayUserInfo;
                    if (null != userInfo) {
                        // openNext false means the reply is only stored, so a later click can open
                        // the page without waiting for another request.
                        requestCompareRealName(false);
                        if (!TextUtils.isEmpty(userInfo.uid)) {
                            CashierManager.getInstance().setReturnUrl(userInfo.uid);
                        }
                    }
                }

                @Override
                public void onFailure(JSONObject response) {
                    setLoadingVisible(false);
                }
            };
            requestHelper.addCardWithSource(getActivity(), cb);
        }
    }

    public final void requestCompareRealName(final boolean openNext) {
        if (requestHelper == null || userInfo == null) return;
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                onCompareResult(openNext, response);
            }

            @Override
            public void onFailure(JSONObject response) {
                onCompareResult(openNext, response);
            }
        };

        String mUid = userInfo.uid;
        JSONObject params = new JSONObject();
        // A failed put is ignored and the request is still sent with whatever keys were set.
        try {
            params.put("merchant_id", CashierManager.getInstance().newMerchantId);
            params.put("merchant_app_id", CashierManager.getInstance().newBizToken);
            params.put("uid", mUid);
        } catch (JSONException ignored) {
        }

        requestHelper.request(callback, params, "tp.member_auth.compare_real_name");
    }

    public final void onCompareResult(boolean openNext, JSONObject json) {
        // Every reply replaces the stored one, including failures, so after a failure the next
        // click sends a fresh comparison.
        compareResponse = new CompareResultResponse(json);
        if (compareResponse.isResponseOK("MP0000")) {
            if (openNext) {
                openNextPage();
            }
        } else {
            if (!TextUtils.isEmpty(compareResponse.msg))
                DisplayUtils.showToast(getActivity(), compareResponse.msg);
        }
    }

    public final void openNextPage() {
        // compareResponse is never null here: onCompareResult sets it before calling, and the
        // click handler checks it first. A compare_result of "2" shows the failure toast and
        // tracks an event instead of opening the page.
        if (TextUtils.equals("2", compareResponse.compare_result)) {
            DisplayUtils.showToast(getActivity(), getString(R.string.cj_pay_bind_card_welcome_back_compare_failed_desc));
            EventTracker.trackEvent(getContext(), "wallet_bind_card_welcome_back_failed", null);
        } else if (getActivity() != null) {
            CardFlowHelper.openPasswordPage(getActivity(), queryResponse, 6);
            getActivity().overridePendingTransition(R.anim.cj_pay_push_right_in, 0);
        }
    }

    private SpannableStringBuilder highlightText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // One dark color is used for all three highlighted parts.
        int variableColor = (Color.parseColor("#222222"));
        try {
            // The merchant name begins at a fixed offset in the formatted text
            if (!TextUtils.isEmpty(appName))
                builder.setSpan(new ForegroundColorSpan(variableColor), 8, 8 + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The searched phrase is six characters long, which is why the span ends at index + 6.
            int passwordHintIndex = text.indexOf("验证支付密码");
            builder.setSpan(new ForegroundColorSpan(variableColor), passwordHintIndex, passwordHintIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(mobile)) {
                // Only the first occurrence of the mobile number is colored.
                int mobileIndex = text.indexOf(mobile);
                builder.setSpan(new ForegroundColorSpan(variableColor), mobileIndex, mobileIndex + mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ignored) { }

        return builder;
    }

    public final void setLoadingVisible(boolean visible) {
        if (visible)
            loadingView.startLoading();
        else
            loadingView.stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The relation, query and comparison requests all go through this one helper, so this
        // single call cancels all of them.
        if (requestHelper != null)
            requestHelper.cancelAll();
    }
}
