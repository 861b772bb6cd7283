/*
 * Shows either the agreement list or one agreement's web page, chosen by getPage from the extras
 * that newIntent writes. Both page types get the same flag arguments from pageArguments. When the
 * list is chosen, onCreate fills it after forcing the pending fragment commit. onResult hides the
 * list and adds a web page over it; onBackPressed reverses that only while both pages exist.
 * onRetry ends with RESULT_OK.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.fragment.AgreementListFragment;
import com.android.ttcjpaysdk.fragment.AgreementWebFragment;
import com.android.ttcjpaysdk.host.ResultListener;
import com.android.ttcjpaysdk.model.UserAgreement;

import java.util.ArrayList;
import java.util.List;

/**
 * Agreement page of the withdraw and bind-card flows: the list of agreements (jump index 0) or the
 * one agreement's web page (jump index 1). Agreeing returns RESULT_OK to the caller; a tap on a
 * list row opens that agreement's page, whose back returns to the list.
 */
public class WithdrawAgreementActivity extends WithdrawBaseActivity implements ResultListener {
    /**
     * Starts empty, so the size check in getPage works when the extra is missing.
     */
    private ArrayList<UserAgreement> agreements = new ArrayList<>();
    private AgreementListFragment listFragment;
    /**
     * Non-null only while a web page is shown; onBackPressed sets it back to null.
     */
    private AgreementWebFragment webFragment;

    public static Intent newIntent(Context context, int jumpIndex, List<UserAgreement> agreements, boolean checked,
                                   boolean showNextButton, boolean showWithAnimation, boolean backClose,
                                   CashierConstants.OperationType source) {
        Intent intent = new Intent(context, WithdrawAgreementActivity.class);
        intent.putExtra("param_jump_index", jumpIndex);
        // A null list becomes an empty one; either way it is copied into an ArrayList so it can go
        // in as a Serializable extra.
        intent.putExtra("param_agreements", agreements == null ? new ArrayList<UserAgreement>() : new ArrayList<>(agreements));
        intent.putExtra("param_checked", checked);
        intent.putExtra("param_show_next_btn", showNextButton);
        intent.putExtra("params_show_with_animation", showWithAnimation);
        intent.putExtra("param_is_back_close", backClose);
        intent.putExtra("param_source", source);
        return intent;
    }

    /**
     * Defaults when an extra is absent: next button shown, no animation, back does not close.
     */
    private Bundle pageArguments() {
        Bundle args = new Bundle();
        args.putBoolean("param_show_next_btn", getIntent().getBooleanExtra("param_show_next_btn", true));
        args.putBoolean("params_show_with_animation", getIntent().getBooleanExtra("params_show_with_animation", false));
        args.putBoolean("param_is_back_close", getIntent().getBooleanExtra("param_is_back_close", false));
        args.putSerializable("param_source", getIntent().getSerializableExtra("param_source"));
        return args;
    }

    private AgreementWebFragment createWebPage(UserAgreement agreement) {
        AgreementWebFragment fragment = new AgreementWebFragment();
        fragment.setArguments(pageArguments());
        fragment.setUrlAndTitle(agreement.content_url, agreement.title);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final BaseFragment2 getPage() {
        if (getIntent().getSerializableExtra("param_agreements") != null) {
            agreements = (ArrayList<UserAgreement>) getIntent().getSerializableExtra("param_agreements");
        }
        // Only index 1 with at least one agreement opens the first agreement's page; for example,
        // index 1 with an empty list falls back to the list.
        if (getIntent().getIntExtra("param_jump_index", 0) == 1 && agreements.size() > 0) {
            webFragment = createWebPage(agreements.get(0));
            return webFragment;
        }
        listFragment = new AgreementListFragment();
        listFragment.setArguments(pageArguments());
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listFragment is set only if getPage chose the list by the time super.onCreate returns.
        if (listFragment != null) {
            // The list is filled once its views exist.
            getFragmentManager().executePendingTransactions();
            listFragment.setAgreements(agreements);
        }
    }

    @Override
    public final String getBackgroundColor() {
        // ARGB string with alpha 0x01, so the window is almost fully transparent.
        return "#01000000";
    }

    @Override
    public final boolean isBackIconShown() {
        return false;
    }

    /**
     * The user agreed.
     */
    @Override
    public final void onRetry() {
        // The caller gets RESULT_OK with no data.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * A row of the list: its agreement's page over the list.
     */
    @Override
    public final void onResult(String url, String title) {
        // Wraps the row's url and title in a UserAgreement so the same page builder as the direct
        // case is used.
        UserAgreement agreement = new UserAgreement();
        agreement.content_url = url;
        agreement.title = title;
        webFragment = createWebPage(agreement);
        // The list is hidden, not removed, so back can show it again with its state.
        hideFragment(listFragment, false);
        addFragment(webFragment, true);
    }

    @Override
    public void onBackPressed() {
        // Runs only when a web page sits over the list; a page opened directly with index 1 has no
        // list, so back falls through to the default.
        if (webFragment != null && listFragment != null) {
            removeFragment(webFragment, true);
            webFragment = null;
            showFragment(listFragment, false);
            return;
        }
        super.onBackPressed();
    }
}
