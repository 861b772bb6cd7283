/*
 * Base for the payment-management activities. onCreate sets the orientation from CashierManager's
 * payMode, inflates the shared layout, finds rootLayout and the loading view, calls the subclass's
 * initView, and may register three local broadcast receivers before adding the createFragment
 * result to the container. Subclasses supply initView, createFragment, showLoading and closePage.
 * onBackPressed asks that fragment whether it is loading, and every finish() runs exitActivity for
 * the exit transition. Two receivers finish the activity; the third delegates to closePage.
 * onDestroy unregisters the receivers and dismisses the last common dialog, which both dialog
 * helpers share through commonDialog.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.host.PayActivityInterface;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.paymanager.mybankcard.cardlist.BankCardManageFragment;
import com.android.ttcjpaysdk.paymanager.password.fragment.PasswordVerifyFragment;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

public abstract class IPMBaseActivity extends BaseActivity implements PayActivityInterface {
    /**
     * Set to this activity in onCreate; it is one of the conditions checked before the fragment is
     * added.
     */
    protected Context activityContext;
    /**
     * Field initialisers create all three receivers, so onDestroy's null checks always pass and it
     * unregisters each one.
     */
    private FinishAllReceiver finishAllReceiver = new FinishAllReceiver();
    /**
     * When true, exitActivity applies the fade transition instead of applyActivityTransition.
     */
    public boolean alternateExit = false;
    private BindCardFinishReceiver bindCardFinishReceiver = new BindCardFinishReceiver();
    /**
     * Shared by both dialog helpers. Each call replaces it, and onDestroy dismisses whichever
     * dialog it holds last.
     */
    public CJPayDialog commonDialog;
    /**
     * Assigned in onCreate right after the fragment transaction is committed.
     */
    public Fragment currentFragment = null;
    protected FragmentTransaction fragmentTransaction;
    private TTCJPayLoadingView loadingView;
    protected RelativeLayout rootLayout;
    private UntiedCardReceiver untiedCardReceiver = new UntiedCardReceiver();

    /**
     * Builds and shows a dialog from a server-supplied ButtonInfo and does nothing when buttonInfo
     * is null. DisplayUtils.createButtonListener turns each button's action code into a listener,
     * together with findPwdUrl and CashierManager's newBizToken and newMerchantId.
     */
    public final void showCommonDialog(ButtonInfo buttonInfo) {
        if (buttonInfo != null) {
            String leftDesc = buttonInfo.leftButtonDesc;
            String rightDesc = buttonInfo.rightButtonDesc;
            String singleDesc = buttonInfo.buttonDesc;
            String buttonType = buttonInfo.buttonType;
            int type = -1;
            // The hash check followed by equals maps "2" (hash 50) to 0 and "3" (hash 51) to 1.
            // Any other string, including one that happens to share a hash, stays -1. For example,
            // "3" gives 1, so the single button shows buttonDesc and both side texts are cleared.
            int hashCode = buttonType.hashCode();
            if (hashCode != 50) {
                if (hashCode == 51 && buttonType.equals("3")) {
                    type = 1;
                }
            } else if (buttonType.equals("2")) {
                type = 0;
            }
            // type "2" shows a left and a right button, every other type a single one
            if (type != 0) {
                leftDesc = "";
                // rightDesc copies leftDesc after it has been cleared, so both side buttons get
                // empty text.
                rightDesc = leftDesc;
            } else {
                singleDesc = "";
            }
            // The callback reads commonDialog when it fires, so it dismisses the dialog assigned
            // below rather than whatever the field held when the callback was created.
            DisplayUtils.DismissCallback dismissCallback = new DisplayUtils.DismissCallback() {
                @Override
                public final void onDismiss() {
                    if (IPMBaseActivity.this.commonDialog != null) {
                        IPMBaseActivity.this.commonDialog.dismiss();
                    }
                }
            };
            // The left, right and single buttons get listeners built from leftButtonAction,
            // rightButtonAction and action, in that argument order. All three buttons use the same
            // colour resource.
            this.commonDialog = PayCommonUtils.createCommonDialog(this, buttonInfo.pageDesc, "", leftDesc, rightDesc, singleDesc, DisplayUtils.createButtonListener(buttonInfo.leftButtonAction, this.commonDialog, this, buttonInfo.findPwdUrl, CashierManager.getInstance().newBizToken, CashierManager.getInstance().newMerchantId, dismissCallback), DisplayUtils.createButtonListener(buttonInfo.rightButtonAction, this.commonDialog, this, buttonInfo.findPwdUrl, CashierManager.getInstance().newBizToken, CashierManager.getInstance().newMerchantId, dismissCallback), DisplayUtils.createButtonListener(buttonInfo.action, this.commonDialog, this, buttonInfo.findPwdUrl, CashierManager.getInstance().newBizToken, CashierManager.getInstance().newMerchantId, dismissCallback), 0, 0, getResources().getColor(2131626244), false, getResources().getColor(2131626244), false, getResources().getColor(2131626244), false, 2131493229);
            this.commonDialog.show();
        }
    }

    /**
     * Chooses the buttons the same way as showCommonDialog, but the caller's listeners drive the
     * left and right buttons and the single button only dismisses the dialog. For example,
     * buttonType "2" shows leftButtonDesc and rightButtonDesc wired to onClickListener and
     * onClickListener2, while "3" shows only buttonDesc.
     */
    public final void showCommonDialogWithListeners(ButtonInfo buttonInfo, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        String leftDesc = buttonInfo.leftButtonDesc;
        String rightDesc = buttonInfo.rightButtonDesc;
        String singleDesc = buttonInfo.buttonDesc;
        String buttonType = buttonInfo.buttonType;
        int type;
        int hashCode = buttonType.hashCode();
        if (hashCode != 50) {
            if (hashCode == 51 && buttonType.equals("3")) {
                type = 1;
            } else {
                type = -1;
            }
        } else if (buttonType.equals("2")) {
            type = 0;
        } else {
            type = -1;
        }
        // type "2" shows a left and a right button, every other type a single one
        if (type != 0) {
            leftDesc = "";
            rightDesc = "";
        } else {
            singleDesc = "";
        }
        // The field is read at click time, so this closes the dialog assigned on this line.
        this.commonDialog = PayCommonUtils.createCommonDialog(this, buttonInfo.pageDesc, "", leftDesc, rightDesc, singleDesc, onClickListener, onClickListener2, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IPMBaseActivity.this.commonDialog.dismiss();
            }
        }, 0, 0, getResources().getColor(2131626244), false, getResources().getColor(2131626244), false, getResources().getColor(2131626244), false, 2131493229);
        this.commonDialog.show();
    }

    @Override
    public final boolean shouldLockPortrait() {
        return false;
    }

    /**
     * Subclasses show or hide their own loading indicator; show true shows it.
     */
    public abstract void showLoading(boolean show);

    /**
     * The default true makes onCreate register the three local receivers; BankCardActivity
     * overrides it to return false.
     */
    public boolean shouldRegisterReceivers() {
        return true;
    }

    /**
     * color must be a colour that Color.parseColor accepts, such as "#FFFFFF", or it throws
     * IllegalArgumentException. Before onCreate sets rootLayout, this does nothing.
     */
    public final void setRootBackgroundColor(String color) {
        if (this.rootLayout != null) {
            this.rootLayout.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Called by UntiedCardReceiver when the untied-card broadcast arrives; each subclass decides
     * whether that closes the page.
     */
    public abstract void closePage();

    /**
     * Runs from finish() after super.finish(), so every finish route, including the broadcast
     * receivers, applies one of these transitions.
     */
    public void exitActivity() {
        if (this.alternateExit) {
            PayCommonUtils.applyFadeTransition(this);
            return;
        }
        PayCommonUtils.applyActivityTransition(this);
    }

    public final void openWalletFaq() {
        // Nothing happens when DisplayUtils.isClickValid() rejects the tap. The query carries
        // newMerchantId as merchant_id and newBizToken as app_id; for example, merchant "m1" and
        // token "t1" end the URL with ?merchant_id=m1&app_id=t1.
        if (DisplayUtils.isClickValid()) {
            StringBuilder sb = new StringBuilder();
            sb.append(CashierManager.getInstance().getBaseUrl());
            sb.append("/usercenter/help/walletFaq?merchant_id=");
            sb.append(CashierManager.getInstance().newMerchantId);
            sb.append("&app_id=");
            sb.append(CashierManager.getInstance().newBizToken);
            Intent createIntent = H5Activity.createIntent(this, sb.toString(), getResources().getString(2131569531));
            // IntentHook.onStartActivity is given the intent before it is started.
            IntentHook.onStartActivity(createIntent);
            startActivity(createIntent);
            PayCommonUtils.applyActivityTransition(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (DisplayUtils.isClickValid()) {
            // In both subclasses createFragment returns the cached instance, so this asks the
            // fragment added in onCreate whether it is loading.
            BaseFragment2 fragment = createFragment();
            if (fragment != null) {
                boolean loading = false;
                if (fragment != null) {
                    // Back is ignored when the click is rejected, when createFragment returns
                    // null, or while the fragment reports it is loading. Otherwise the activity
                    // finishes, which also runs exitActivity.
                    if ((fragment instanceof PasswordVerifyFragment && ((PasswordVerifyFragment) fragment).isLoading())
                            || (fragment instanceof BaseFragment2 && fragment.isLoading())
                            || (fragment instanceof BankCardManageFragment && ((BankCardManageFragment) fragment).isLoading())) {
                        loading = true;
                    }
                }
                if (!loading) {
                    finish();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        exitActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These are Android orientation constants: payMode 0 requests portrait (1), 1 landscape
        // (0), -1 reverse landscape (8), and any other value behind (3).
        if (CashierManager.getInstance().payMode == 0) {
            setRequestedOrientation(1);
        } else if (CashierManager.getInstance().payMode == 1) {
            setRequestedOrientation(0);
        } else if (CashierManager.getInstance().payMode == -1) {
            setRequestedOrientation(8);
        } else {
            int payMode = CashierManager.getInstance().payMode;
            setRequestedOrientation(3);
        }
        DisplayUtils.applyDisplayConfig(this);
        this.activityContext = this;
        // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays hidden when the window
        // gains focus.
        getWindow().setSoftInputMode(3);
        setContentView(2131692669);
        // These views exist only from here on. initView runs afterwards, so subclasses may use
        // them there, and subclass onCreate code that uses rootLayout must run after
        // super.onCreate.
        this.rootLayout = (RelativeLayout) findViewById(2131175617);
        this.loadingView = (TTCJPayLoadingView) findViewById(2131175417);
        initView();
        // Receivers are registered after initView and before the fragment is added.
        if (shouldRegisterReceivers()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.finishAllReceiver, new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.untiedCardReceiver, new IntentFilter("com.android.ttcjpaysdk.untied.bank.card.action"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.bindCardFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        }
        BaseFragment2 createFragment = createFragment();
        if (createFragment != null) {
            // The loading view is hidden only when there is a fragment to show; otherwise it stays
            // visible.
            if (this.loadingView != null) {
                this.loadingView.hide();
            }
            if (createFragment != null && this.activityContext != null) {
                this.fragmentTransaction = getFragmentManager().beginTransaction();
                this.fragmentTransaction.add(2131175618, createFragment);
                // commitAllowingStateLoss does not throw if state has already been saved, and the
                // fragment is attached asynchronously rather than on this line.
                this.fragmentTransaction.commitAllowingStateLoss();
                this.currentFragment = createFragment;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.finishAllReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishAllReceiver);
        }
        if (this.untiedCardReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.untiedCardReceiver);
        }
        if (this.bindCardFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.bindCardFinishReceiver);
        }
        // Dismissing here prevents a dialog from outliving the destroyed activity's window.
        if (this.commonDialog != null) {
            this.commonDialog.dismiss();
        }
    }

    public abstract void initView();

    public abstract BaseFragment2 createFragment();

    final class BindCardFinishReceiver extends BroadcastReceiver {
        private BindCardFinishReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is already finishing are ignored, so
            // finish and its exit transition do not run twice.
            if (IPMBaseActivity.this.isFinishing()) {
                return;
            }
            // The action is checked again even though the filter only lets this action through.
            if ("com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())) {
                IPMBaseActivity.this.finish();
                // finish() has already run exitActivity, so this zero-animation override is the
                // last transition request made.
                IPMBaseActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    final class FinishAllReceiver extends BroadcastReceiver {
        private FinishAllReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Ignores the broadcast once finishing has started, for the same reason as
            // BindCardFinishReceiver.
            if (IPMBaseActivity.this.isFinishing()) {
                return;
            }
            if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(intent.getAction())) {
                IPMBaseActivity.this.finish();
                IPMBaseActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    final class UntiedCardReceiver extends BroadcastReceiver {
        private UntiedCardReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // There is no isFinishing check here; whether the page closes is left entirely to the
            // subclass's closePage.
            if ("com.android.ttcjpaysdk.untied.bank.card.action".equals(intent.getAction())) {
                IPMBaseActivity.this.closePage();
            }
        }
    }
}
