/*
 * Shows the user's bank cards with an add-card entry, or an empty state when there are none.
 * onResume and onHiddenChanged call loadCachedData. It first renders any cached card-list JSON for
 * the user and then always calls showContent, which requests fresh user info from the gateway. The
 * reply is rendered through handleUserInfo and then either the card list or the empty state.
 * Several fields are shared across these steps: bankCardData, cardList, isLoading (no cached copy
 * shown yet), isRefreshing and isAddingCard. Together they decide whether errors are shown and
 * when the spinner and mask are cleared. Adding a card hands over to the withdraw flow and keeps
 * the mask up until that flow completes.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.cardlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.BankCardInfo2;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardListResponse;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardResponseParser;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.CardManageRequest;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.EventUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.GradientBackgroundDrawable;
import com.android.ttcjpaysdk.view.OnSingleClickListener;
import com.android.ttcjpaysdk.view.TTCJPayNetworkErrorView;
import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankCardManageFragment extends BaseFragment2 {
    /**
     * Starts GONE in initViews; setProgressVisible shows or hides it, and it anchors the delayed
     * reset after adding a card.
     */
    public LinearLayout llContainer;
    public FrameLayout addCardFooter;
    public TextView addCardHint;
    public FrameLayout addCardLayout;
    public TextView addCardButton;
    public View footerDivider;
    public TextView moreCardsTip;
    public TTCJPayTextLoadingView loadingView;
    public View maskView;
    private TextView titleView;
    private ImageView backButton;
    private ListView cardListView;
    private RelativeLayout emptyView;
    private View firstBackgroundView;
    private View secondBackgroundView;
    private TTCJPayRoundCornerImageView addCardIcon;

    private BankCardListAdapter cardAdapter;
    /**
     * Mirrors the last value passed to setLoading and is returned by isLoading(). It is separate
     * from the isLoading field, which tracks whether cached data was shown.
     */
    private volatile boolean isLoadingState = false;
    /**
     * Handle of the in-flight user-info request, cancelled in onDestroyView.
     */
    private RequestHandle userInfoRequest;
    TTCJPayNetworkErrorView networkErrorView;

    public CJPayDialog dialog;
    /**
     * Guards onResume so a resume does not start a second load. Set before loading, it is cleared
     * inside onSuccess and onFailure.
     */
    volatile boolean isRefreshing;
    /**
     * True from an add-card tap until 500ms after the withdraw flow reports completion. While it
     * is set, neither a cache hit nor a network reply stops the spinner or hides the mask.
     */
    public boolean isAddingCard;

    @Override
    public int getLayoutId() {
        return 2131692686;
    }

    @Override
    public void setProgressVisible(boolean isVisible, boolean isAnimation) {
        // With isVisible true, the animation is posted to llContainer so it runs after pending
        // layout. With isVisible false, isAnimation picks VISIBLE or GONE, so loadCachedData's
        // call with (false, true) makes the container visible.
        if (getActivity() != null) {
            if (isVisible) {
                llContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.animateView(llContainer, isAnimation, getActivity(),
                            PayCommonUtils.createEmptyCallback(isAnimation, getActivity()));
                    }
                });
            } else {
                if (isAnimation) {
                    llContainer.setVisibility(View.VISIBLE);
                } else {
                    llContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void readArguments() {
    }

    @Override
    public void initViews(View rootView) {
        // This argument, when present, selects the user whose cached response loadCachedData
        // reads.
        uidParam = getStringParam("TTCJPayKeyBankCardUidParams");
        llContainer = rootView.findViewById(2131175455);
        llContainer.setVisibility(View.GONE);

        backButton = rootView.findViewById(2131175441);
        titleView = rootView.findViewById(2131175628);
        titleView.setText(getActivity().getResources().getString(2131569593));
        cardListView = rootView.findViewById(2131175452);

        // The adapter is set on the list only after the footer has been added, because older
        // ListView versions require addFooterView to be called before setAdapter.
        cardAdapter = new BankCardListAdapter(getActivity());

        // The add-card footer is inflated separately and stays GONE until updateListLayout has
        // sized it for the current number of cards.
        View _v = getActivity().getLayoutInflater().inflate(2131692744, null);
        addCardFooter = _v.findViewById(2131175447);
        addCardFooter.setVisibility(View.GONE);
        addCardLayout = _v.findViewById(2131175446);
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume the click
            }
        });
        addCardButton = _v.findViewById(2131175421);
        footerDivider = _v.findViewById(2131175422);
        footerDivider.setVisibility(View.GONE);
        moreCardsTip = _v.findViewById(2131175481);
        addCardHint = rootView.findViewById(2131175509);

        cardListView.addFooterView(addCardFooter);

        loadingView = rootView.findViewById(2131175540);

        maskView = (View) rootView.findViewById(2131177462);
        maskView.setVisibility(View.GONE);
        // While visible, the mask takes every tap, so the list and buttons underneath cannot be
        // used during a load or the add-card flow.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume the click
            }
        });

        emptyView = rootView.findViewById(2131175510);
        firstBackgroundView = rootView.findViewById(2131175423);
        secondBackgroundView = rootView.findViewById(2131175424);

        addCardIcon = rootView.findViewById(2131175610);

        cardListView.setAdapter(cardAdapter);

        contentView = rootView.findViewById(2131175517);
        networkErrorView = rootView.findViewById(2131175649);
    }

    @Override
    public void bindListeners(View rootView) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Three views lead to onAddCardClick: the footer button under a non-empty list, and the
        // icon and background of the empty state.
        addCardButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onAddCardClick();
            }
        });

        moreCardsTip.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both FAQ links cast the host to IPMBaseActivity, so the fragment must be hosted
                // by one.
                if(getActivity() != null) {
                    ((IPMBaseActivity)getActivity()).openWalletFaq();
                }
            }
        });

        addCardHint.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(getActivity() != null) {
                    ((IPMBaseActivity)getActivity()).openWalletFaq();
                }
            }
        });

        addCardIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onAddCardClick();
            }
        });

        secondBackgroundView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onAddCardClick();
            }
        });

        networkErrorView.setOnRefreshBenClickListener(new TTCJPayNetworkErrorView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retrying runs showContent again, which issues a new request. The error view
                // stays visible until onSuccess hides it and shows the content again.
                loadingView.startLoading();
                showContent();
            }
        });
    }

    @Override
    public void initData(View rootView, Bundle savedInstanceState) {

    }


    /**
     * Counts onResume calls. It is incremented after the load has started, so the first resume
     * sees 0 and showContent puts up no mask on the first open.
     */
    int resumeCount;
    @Override
    public void onResume() {
        super.onResume();
        // isRefreshing is cleared only in the request callbacks, so a resume during a pending load
        // does not start another one.
        if (!isRefreshing) {
            isRefreshing = true;
            loadCachedData(false);
        }
        resumeCount ++;
    }

    /**
     * A single list reused for every render: it is cleared and refilled with active cards and then
     * frozen cards, and handed to the adapter.
     */
    public ArrayList<BankCardInfo2> cardList = new ArrayList<BankCardInfo2>();
    /**
     * The last parsed response, from cache or network. Besides the cards, it supplies the uid for
     * the cache key and lets onAddCardClick proceed.
     */
    public BankCardListResponse bankCardData;

    /**
     * Set true at the start of each loadCachedData and cleared only by a cache hit. True therefore
     * means nothing cached was rendered, and only then do request errors reach the user.
     */
    public boolean isLoading = false;

    private String uidParam = "";


    private void loadCachedData(boolean isPrefetch) {
        // Passing (false, true) makes llContainer visible without animation.
        setProgressVisible(false, true);

        String uid = "";
        if (bankCardData != null) {
            uid = bankCardData.userInfo.uid;
        }
        // The key ends with uidParam when it was passed in. Otherwise it ends with the uid of the
        // response loaded before, so a first load without uidParam cannot pick up a uid.
        String cacheKey = "tt_cj_pay_payment_management_user_info_response" +
                          (TextUtils.isEmpty(uidParam)?uid:uidParam);
        String cacheContent = EventUtils.get(cacheKey);

        isLoading = true;
        boolean isHandleLoadingState = false;
        if (!TextUtils.isEmpty(cacheContent)) {

            try {
                JSONObject cacheJson = new JSONObject(cacheContent);
                bankCardData = BankCardResponseParser.parseCardListResponse(cacheJson);
                // Cached data is rendered at once. isLoading then goes false, so a later failed
                // refresh leaves this content in place instead of showing the error view.
                handleUserInfo(bankCardData);
                if(!isAddingCard) {
                    loadingView.stopLoading();
                }
                isHandleLoadingState = true;
                isLoading = false;
            } catch (JSONException e) {
                // unusable cache, fall through to the loading state
            }

        }
        // Only a cache miss or unparseable cache shows the spinner; in both cases the network
        // request below follows.
        if(!isHandleLoadingState) {
            loadingView.startLoading();
        }
        showContent();
    }

    ViewGroup contentView;
    private void requestUserInfo() {
        // Shows the host activity's loading state until a callback calls setLoading(false).
        setLoading(true);

        String requestUrl = PayCommonUtils.getGatewayUrl(true);

        CardManageRequest request = new CardManageRequest();
        request.method = "cashdesk.wap.user.userinfo";
        request.merchantId = CashierManager.getInstance().newMerchantId;
        request.riskInfo = PayCommonUtils.buildPayerInfo(getActivity(), false);

        String successApi = "tp.cashdesk.user_info";

        Map<String, String> requestParams = PayCommonUtils.buildRequestParams(
                successApi,
                request.toJson(),
                CashierManager.getInstance().newBizToken);

        Map<String, String> requestHeaders = PayCommonUtils.buildRequestHeaders(requestUrl, successApi);

        // The reply is handled on the main thread (NetworkClient2 calls back on OkHttp's); every
        // branch below reads bankCardData as parsed from this reply.
        userInfoRequest = NetworkClient2.post(requestUrl, requestParams, requestHeaders, BindCardRequests.onMainThread(new NetworkCallback() {
            @Override
            public void onSuccess(final JSONObject response) {
                if(getActivity() != null) {
                    isRefreshing = false;
                    // While a card is being added, the spinner and mask belong to the add-card
                    // flow and stay up.
                    if(!isAddingCard) {
                        loadingView.stopLoading();
                        maskView.setVisibility(View.GONE);
                    }

                    if (response.has("response")) {
                        JSONObject jsonObj = response.optJSONObject("response");

                        if (jsonObj != null) {
                            bankCardData = BankCardResponseParser.parseCardListResponse(jsonObj);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    contentView.setVisibility(View.VISIBLE);
                                    networkErrorView.setVisibility(View.GONE);

                                    // CD0000 renders the data. The impression event is sent after
                                    // handleUserInfo so that card_number counts the new list: for
                                    // example, 2 active cards and 1 frozen card give "3".
                                    if("CD0000".equals(bankCardData.code)) {
                                        handleUserInfo(bankCardData);
                                        if (getActivity() != null) {
                                            Map<String, String> headers = PayCommonUtils.getAnalyticsParams(getActivity());
                                            headers.put("card_number", String.valueOf(cardList.size()));
                                            if (CashierManager.getInstance().observer != null) {
                                                CashierManager.getInstance().observer.onEvent("wallet_bcard_manage_imp", headers);
                                            }
                                        }
                                    } else if("CD0001".equals(bankCardData.code)) {
                                        String dialogMsg = getString(2131569599);
                                        if(dialogMsg != null && getActivity() != null) {
                                            dialog = PayCommonUtils.createCommonDialog(
                                                getActivity(),
                                                dialogMsg,
                                                "", "", "",
                                                getString(2131569573),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                },
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                },
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        if(getActivity() != null) {
                                                            getActivity().finish();
                                                        }
                                                    }
                                                },
                                                0, 0,
                                                getResources().getColor(2131626244),
                                                false,
                                                getResources().getColor(2131626244),
                                                false,
                                                getResources().getColor(2131626244),
                                                false,
                                                2131493229);
                                            dialog.show();
                                        }
                                    } else {
                                        // Any other code is reported only when no cached copy was
                                        // shown. The reply's msg is shown as a toast when present,
                                        // and the error view is shown otherwise.
                                        if(isLoading) {
                                            if(!TextUtils.isEmpty(bankCardData.msg)) {
                                                DisplayUtils.showToast(context, bankCardData.msg, Toast.LENGTH_LONG);
                                            } else {
                                                showNetworkError();
                                            }
                                        }
                                    }

                                }
                            });

                        }
                    }

                    // On the main thread the Runnable above has already run.
                    setLoading(false);
                }
            }

            @Override
            public void onFailure(final JSONObject jsonObject) {
                // show network error; after a cache hit only the loading ends
                isRefreshing = false;
                if (isLoading) {
                    showNetworkError();
                } else {
                    // isLoading is left unchanged, so it still reflects whether this load rendered
                    // cached data.
                    setLoading(false);
                }
            }
        }));
    }

    public void showNetworkError() {
        // Replaces the content with the retry view and clears every loading indicator, including
        // the add-card mask.
        setLoading(false);
        contentView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        loadingView.stopLoading();
        networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        // The mask is added only on a cache miss after the first resume. On the first open
        // resumeCount is still 0, so only the spinner shows.
        if (isLoading && resumeCount > 0) {
            maskView.setVisibility(View.VISIBLE);
        }
        requestUserInfo();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The parameter hides the isLoading field; only isLoadingState and the host's loading view
        // change here. The cast requires an IPMBaseActivity host.
        this.isLoadingState = isLoading;
        if (getActivity() != null) {
            IPMBaseActivity activity = (IPMBaseActivity) getActivity();
            activity.showLoading(isLoading);
        }
    }

    @Override
    public boolean isLoading() {
        return isLoadingState;
    }

    /**
     * Proceeds only when DisplayUtils.isClickValid() returns true, an activity is attached and the
     * network is available. The withdraw flow starts only once a response has been loaded.
     */
    public void onAddCardClick() {
        if(DisplayUtils.isClickValid()) {
            if(getActivity() == null) {
                return;
            }
            if (!DisplayUtils.isNetworkAvailable((Context) context)) {
                DisplayUtils.showToast(context, context.getResources().getString(2131569594));
                return;
            }
            if (bankCardData == null) {
                return;
            }
            // Set before the loading indicators so that a reply arriving during the flow does not
            // clear them.
            isAddingCard = true;
            // add card
            loadingView.startLoading();
            maskView.setVisibility(View.VISIBLE);
            setLoading(true);
            if (bankCardData != null) {
                if(getActivity() != null) {
                    Map<String, String> headers = PayCommonUtils.getAnalyticsParams(getActivity());
                    if(CashierManager.getInstance().observer != null) {
                        CashierManager.getInstance().observer.onEvent("wallet_bcard_manage_add", headers);
                    }
                }
                // The withdraw flow is started with request code 1000. onComplete waits 500ms
                // before clearing the flag, spinner, mask and loading state, and skips all of this
                // if the activity is gone or finishing.
                CardFlowHelper.startWithdraw(
                    this.getActivity(),
                    1000,
                    new TTCJPayWithdrawIService.WithdrawCallback() {
                        @Override
                        public void onComplete() {
                            llContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        isAddingCard = false;
                                        loadingView.stopLoading();
                                        maskView.setVisibility(View.GONE);
                                        setLoading(false);
                                    }
                                }
                            }, 500);
                        }
                    }
                );
            }
        }
    }

    private void showCardList(BankCardListResponse response) {
        if(response == null) {
            return;
        }
        cardList.clear();
        // Active cards come first and frozen cards follow, so the adapter gets them in that order.
        if(response.cards.size() > 0) {
            cardList.addAll(response.cards);
        }
        if(response.freezeCards.size() > 0) {
            cardList.addAll(response.freezeCards);
        }
        cardAdapter.updateCards(cardList);

        // set jump url of the forgot password page
        cardAdapter.setForgetPwdH5Url(response.userInfo.find_pwd_url);

        updateListLayout();

        cardListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void updateListLayout() {
        // The layout needs the footer views, an attached activity, at least one card and the
        // bottom hint; if any is missing the footer keeps its current state.
        if (addCardFooter == null || addCardLayout == null || getActivity() == null) {
            return;
        }
        if(cardList == null || cardList.size() == 0) {
            return;
        }
        if(addCardHint == null) {
            return;
        }
        final BankCardManageFragment context = this;
        // Posting waits for layout, so getLocationOnScreen gives the hint's real position instead
        // of 0.
        addCardFooter.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp$ = (FrameLayout.LayoutParams) addCardLayout.getLayoutParams();
                if (lp$ != null) {

                    // if the cards would reach the bottom hint, hide it and show the tip in the footer instead
                    int[] location = new int[2];
                    addCardHint.getLocationOnScreen(location);

                    int systemHeight = DisplayUtils.getStatusBarHeight(getActivity());
                    int headerHeight = DisplayUtils.dipToPx(getActivity(), 46);
                    int oneCardHeight = DisplayUtils.dipToPx(getActivity(), 126);
                    int addCardButtonHeight = DisplayUtils.dipToPx(getActivity(), 63);

                    int cardsHeight = oneCardHeight * cardList.size();
                    // Estimated content height is compared with the hint's top on screen. For
                    // example, at density 3 with a 72px status bar and 3 cards, 3×378 + 189 + 72 +
                    // 138 = 1533px, which exceeds a hint at y=1500. The footer then grows to
                    // 148dp, the hint turns INVISIBLE (keeping its space) and the FAQ tip moves
                    // into the footer.
                    boolean isExceedScreen = (cardsHeight + addCardButtonHeight + systemHeight + headerHeight) > location[1];

                    if(isExceedScreen) {
                        lp$.height = DisplayUtils.dipToPx(getActivity(), 63 * 2 + 22);
                        addCardHint.setVisibility(View.INVISIBLE);
                        moreCardsTip.setVisibility(View.VISIBLE);
                    } else {
                        lp$.height = DisplayUtils.dipToPx(getActivity(), 63);
                        moreCardsTip.setVisibility(View.GONE);
                        addCardHint.setVisibility(View.VISIBLE);
                    }

                    addCardLayout.invalidate();

                    if (addCardButton != null) {
                        // Left padding only, meant to center the button text. With a 1080px screen
                        // at density 3, it is (1080 − 420) / 2 = 330px.
                        int leftRightPadding = (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 140)) / 2;
                        addCardButton.setPadding(leftRightPadding, 0, 0, 0);
                    }

                    // The local context refers to this fragment, so context.context reads the
                    // fragment's context field to resolve the theme attributes.
                    int defaultBackgroundColor = ThemeUtils.getThemeColor(context.context, 2130773642);
                    int defaultBorderColor = ThemeUtils.getThemeColor(context.context, 2130773645);
                    int defaultShadowColor = ThemeUtils.getThemeColor(context.context, 2130773644);

                    styleAddButton(footerDivider, addCardButton, defaultBackgroundColor, defaultBorderColor, defaultShadowColor);

                    footerDivider.setVisibility(View.VISIBLE);
                    addCardFooter.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    private void showEmptyState() {
        // Fixed colors are used for the empty-state button, unlike the theme colors used for the
        // footer button under a list.
        int defaultBackgroundColor = Color.parseColor("#ffffff");
        int defaultBorderColor = Color.parseColor("#e8e8e8");
        int defaultShadowColor = Color.parseColor("#4cdedede");

        styleAddButton(firstBackgroundView, secondBackgroundView, defaultBackgroundColor, defaultBorderColor, defaultShadowColor);

        cardList.clear();
        cardAdapter.updateCards(cardList);
        updateListLayout();

        cardListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        addCardHint.setVisibility(View.VISIBLE);
    }

    public void styleAddButton(View background1, View background2, int backgroundColor, int borderColor, int shadowColor) {
        if(background1 == null || background2 == null) {
            return;
        }
        // background2 must have a GradientDrawable background, or the cast fails. Its corners,
        // 0.5dp border and fill are changed in place, and background1 gets a 5dp shadow in
        // shadowColor.
        GradientDrawable gradientDrawable = (GradientDrawable) background2.getBackground();
        gradientDrawable.setCornerRadius(DisplayUtils.dipToPx(getActivity(), 5.0f));
        gradientDrawable.setStroke(DisplayUtils.dipToPx(getActivity(), 0.5f), borderColor);
        gradientDrawable.setColor(backgroundColor);

        GradientBackgroundDrawable.setBackgroundShadow(
                background1,
                Color.parseColor("#00000000"),
                DisplayUtils.dipToPx(getActivity(), 5.0f),
                shadowColor,
                DisplayUtils.dipToPx(getActivity(), 5.0f),
                0,
                0);
    }

    public void handleUserInfo(BankCardListResponse response) {
        // A response with no active and no frozen cards, or no response at all, shows the empty
        // state. A single frozen card is enough to show the list.
        if (response == null || (response.cards.size() <= 0 && response.freezeCards.size() <= 0)) {
            showEmptyState();
        } else {
            showCardList(response);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userInfoRequest != null) {
            userInfoRequest.cancel();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Showing the fragment again reloads from cache and network; unlike onResume, this path
        // neither checks nor sets isRefreshing.
        loadCachedData(false);
    }
}
