/*
 * Shows the current order's user agreements in a list, with a close button and an optional agree
 * button, and sends analytics events when the list is filled and when agree is tapped. initViews
 * reads the fragment arguments and the host activity's current order, builds the adapter, then
 * calls setAgreements. setAgreements copies the list, hands it to the adapter and sends the read
 * event, so that event fires only when the order has at least one agreement. bindListeners wires
 * both buttons, while setProgressVisible, showContent and onHiddenChanged switch contentLayout
 * between hidden, shown and animated in.
 */
package com.android.ttcjpaysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.host.ResultListener;
import com.android.ttcjpaysdk.model.CartItem;
import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AgreementListFragment extends BaseFragment2 {
    private ImageView closeButton;
    private ListView agreementList;
    private TTCJPayCustomButton agreeButton;
    private AgreementListAdapter adapter;
    private TextView titleView;
    /**
     * Read from the arguments with a default of true; it decides whether the agree button is
     * visible and becomes the is_agree_button value (1 or 0) in the read event.
     */
    private boolean showNextButton;
    /**
     * Only written by setLoading and returned by isLoading; nothing else in this class reads it.
     */
    private volatile boolean visibleState = false;
    /**
     * Passed as isShow by showContent, so the default false makes showContent show the content at
     * once instead of posting an animation.
     */
    private volatile boolean showWithAnimation = false;

    /**
     * Set from the param_source argument; reportReadEvent and the agree click both call getName on
     * it, so the argument has to be present before either runs.
     */
    CashierConstants.OperationType source;

    ArrayList<UserAgreement> agreements = new ArrayList<>();
    public RelativeLayout contentLayout;

    /**
     * Builds the event fields from the agreements currently held and sends them through the
     * withdraw service; when no service is registered the event is dropped without notice.
     */
    private void reportReadEvent() {
        Map<String, String> map = new HashMap<>();
        map.put("agreement_type", joinTitles(agreements));
        map.put("is_agree_button", String.valueOf(showNextButton ? 1 : 0));
        map.put("source", source.getName());
        if (ServiceManager2.getInstance().withdrawService != null) {
            ServiceManager2.getInstance().withdrawService.uploadBindPhoneEvent(context, "wallet_agreement_readlist_click", map);
        }
    }

    /**
     * Joins titles with '|', e.g. titles A, B and C give "A|B|C" and a single title gives just
     * that title; a null or empty list gives an empty string.
     */
    public static String joinTitles(List<UserAgreement> agreements) {
        if (agreements == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < agreements.size(); i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(agreements.get(i).title);
        }
        return String.valueOf(sb);
    }

    @Override
    public void initViews(View root) {
        // Missing keys fall back to the defaults given here; getArguments itself is used without a
        // null check.
        showNextButton = getArguments().getBoolean("param_show_next_btn", true);
        showWithAnimation = getArguments().getBoolean("params_show_with_animation", false);
        source = (CashierConstants.OperationType) getArguments().getSerializable("param_source");

        contentLayout = (RelativeLayout) root.findViewById(R.id.tt_cj_pay_content_layout);
        // Content starts hidden until setProgressVisible reveals it.
        contentLayout.setVisibility(View.GONE);
        closeButton = (ImageView) root.findViewById(R.id.tt_cj_pay_title_bar_back_iv);
        closeButton.setImageResource(R.drawable.tt_cj_pay_icon_close);
        titleView = (TextView) root.findViewById(R.id.tt_cj_pay_title_bar_title);
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_agreement_item_title));
        agreementList = (ListView) root.findViewById(R.id.tt_cj_pay_agreement_list);
        // The adapter has to exist before setAgreements runs below, because setAgreements passes
        // the list straight to it.
        adapter = new AgreementListAdapter(context, source, showNextButton);
        agreementList.setAdapter(adapter);
        agreeButton = (TTCJPayCustomButton) root.findViewById(R.id.tt_cj_pay_report_btn);
        // Only a host that implements CashierCallback supplies an order; with any other host the
        // list stays empty and no read event is sent.
        if (getActivity() != null && getActivity() instanceof CashierCallback) {
            CartItem cartItem = ((CashierCallback) getActivity()).getCurrentOrder();
            if (cartItem != null && cartItem.userAgreements != null && cartItem.userAgreements.size() > 0) {
                setAgreements(cartItem.userAgreements);
            }
        }

        agreeButton.setEnabled(true);

        if (showNextButton) {
            agreeButton.setVisibility(View.VISIBLE);
        } else {
            agreeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(View root, Bundle savedInstanceState) {

    }

    /**
     * Null or empty input is ignored and keeps the previous list; otherwise the contents are
     * replaced, not appended, and one read event is sent per call.
     */
    public void setAgreements(List<UserAgreement> imgs) {
        if (imgs == null || imgs.size() <= 0) {
            return;
        }
        agreements.clear();
        agreements.addAll(imgs);
        adapter.setItems(agreements);
        reportReadEvent();
    }

    @Override
    public void setLoading(boolean visibleState) {
        this.visibleState = visibleState;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_agreement_list_layout;
    }

    @Override
    public void bindListeners(View root) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CashierCallback host is made cancelable and switched to another page, the
                // second argument depending on CashierManager's isSilentSwitch flag; a
                // ResultListener host is asked to retry instead.
                if (getActivity() != null && getActivity() instanceof CashierCallback) {
                    ((CashierCallback) getActivity()).setCancelable(true);
                    if (CashierManager.getInstance().isSilentSwitch) {
                        ((CashierCallback) getActivity()).switchPage(6, 2, true);
                    } else {
                        ((CashierCallback) getActivity()).switchPage(6, 4, true);
                    }
                } else if (getActivity() != null && getActivity() instanceof ResultListener) {
                    ResultListener listener = (ResultListener) getActivity();
                    listener.onRetry();
                }
                // The agree event is sent whichever branch ran above, even when the activity is
                // neither kind of host.
                Map<String, String> map = new HashMap<>();
                map.put("agreement_type", joinTitles(agreements));
                map.put("source", source.getName());
                if (ServiceManager2.getInstance().withdrawService != null) {
                    ServiceManager2.getInstance().withdrawService.uploadBindPhoneEvent(context, "wallet_agreement_readlist_agree_click", map);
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
                        DisplayUtils.animateView(contentLayout, hasAnim, getActivity(), endRunnable);
                    }
                };

                // Posting runs the animation later on the UI thread, after the current pass,
                // rather than inside this call.
                contentLayout.post(runnable);
            } else {
                if (hasAnim == true) {
                    DisplayUtils.setStatusBarStyle(6, getActivity());
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void showContent() {
        // With showWithAnimation false this takes the immediate-show branch of setProgressVisible.
        setProgressVisible(showWithAnimation, true);
    }

    @Override
    public boolean isLoading() {
        return visibleState;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the content is made visible directly, with no
        // posted animation.
        if (!hidden) {
            setProgressVisible(false, true);
        }
    }
}
