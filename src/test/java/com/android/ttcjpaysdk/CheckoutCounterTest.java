/*
 * Drives the half-screen checkout UI end to end under Robolectric against a local
 * PayGatewayServer. openCounter hands an order to CashierManager and builds
 * TTCJPayCheckoutCounterActivity from the intent that startCheckout fires; each test then taps
 * rows, buttons and keypads and checks both the visible fragment and the gateway's record of the
 * order. Fragments change through the main looper while gateway answers arrive from other threads,
 * so every step waits with the local waitFor, which also moves the looper's clock on. User u1 with
 * password 123456 and balance 5000 is added for every test; cards, discounts, risk control and a
 * fingerprint sensor are added only where a test needs them.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.fragment.AgreementListFragment;
import com.android.ttcjpaysdk.fragment.AgreementWebFragment;
import com.android.ttcjpaysdk.fragment.BankCardHintFragment;
import com.android.ttcjpaysdk.fragment.CashierFragment;
import com.android.ttcjpaysdk.fragment.CouponListFragment;
import com.android.ttcjpaysdk.fragment.DiscountListFragment;
import com.android.ttcjpaysdk.fragment.CashierResultFragment;
import com.android.ttcjpaysdk.fragment.CashierSmsCheckFragment;
import com.android.ttcjpaysdk.fragment.PwdVerifyFragment;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayFullScreenSMSVerificationActivity;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayVerifiedRealNameActivity;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host opens the half-screen checkout through the facade and pays from the home sheet. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCounterTest {
    private PayGatewayServer gateway;
    /**
     * Kept so tests can set the user's real name, ID and risk control, and read back its password
     * retry count and fingerprint token.
     */
    private PayGatewayServer.User user;
    private final PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();

    @Before
    public void setUp() throws Exception {
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        // 123456 is the password every test types on the password page.
        user = gateway.addUser("u1", "13812345678", "123456", 5000);
        Application app = RuntimeEnvironment.getApplication();
        CashierManager.getInstance().setContext(app).setObserver(observer);
        CashierManager.getInstance().serverDomainStr = gateway.url();
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        PayTestSupport.resetSdk();
    }

    /**
     * Opens the counter for an amount in cents charged to u1. It returns once the home sheet's
     * CashierFragment has a view, and fails if startCheckout started any other activity.
     */
    private TTCJPayCheckoutCounterActivity openCounter(int amount) {
        Map<String, String> order = new HashMap<>();
        order.put("merchant_id", "m100");
        order.put("app_id", "a100");
        order.put("uid", "u1");
        order.put("total_amount", String.valueOf(amount));
        order.put("trade_name", "会员");
        CashierManager.getInstance().setMerchantParams(order).setRiskParams(new HashMap<>());
        CashierManager.getInstance().startCheckout();
        // Robolectric does not launch the activity by itself, so the started intent is read back
        // and built by hand; setup runs it through create, start and resume.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTCJPayCheckoutCounterActivity.class.getName(), started.getComponent().getClassName());
        TTCJPayCheckoutCounterActivity activity =
                Robolectric.buildActivity(TTCJPayCheckoutCounterActivity.class, started).setup().get();
        // The tests reach into the fragment's view next, so both the fragment type and a non-null
        // view are awaited.
        waitFor(() -> activity.currentFragment instanceof CashierFragment
                && ((CashierFragment) activity.currentFragment).getView() != null);
        return activity;
    }

    /** Like PayTestSupport.waitFor, but the main looper's clock moves on, so delayed steps run too. */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // The 30 s limit is real time, not looper time; a condition that never holds fails the
        // test with "timed out".
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper clock 100 ms on, so posted and delayed steps run; the 10
            // ms real sleep gives other threads, such as the gateway's, time to answer.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void payWithBalanceAndPasswordFromTheHomeSheet() {
        TTCJPayCheckoutCounterActivity activity = openCounter(1200);
        CashierFragment home = (CashierFragment) activity.currentFragment;
        assertEquals("balance", activity.getSelectedPayType());
        // The amount is in cents: 1200 shows as "12.00" on the sheet.
        assertTrue(PayTestSupport.visibleTexts(activity).contains("12.00"));

        // Balance is preselected, so the confirm tap leads to the password page.
        home.confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment
                && ((PwdVerifyFragment) activity.currentFragment).getView() != null);
        TTCJPayPwdEditText pwd = activity.currentFragment.getView().findViewById(2131175590);
        // Setting all six digits submits the password with no further tap.
        pwd.setText("123456");
        waitFor(() -> gateway.lastOrder().confirmed);
        // The gateway keeps the confirmed order unpaid until the merchant's side marks it paid.
        assertEquals("PROCESSING", gateway.lastOrder().status);
        // markPaid lets the flow reach the result page with pay result code 0, and the gateway
        // records a trade_query call on the way.
        gateway.markPaid(gateway.lastOrder().tradeNo);
        waitFor(() -> activity.currentFragment instanceof CashierResultFragment);
        waitFor(() -> CashierManager.getInstance().payResult != null
                && CashierManager.getInstance().payResult.getCode() == 0);
        assertTrue(gateway.calls.contains("tp.cashdesk.trade_query"));
    }

    @Test
    public void backFromThePasswordPageShowsTheSheetAgainAndTheOrderIsStillPaid() {
        // The click guards are reset before the back press and before the second confirm tap,
        // which follow the earlier taps quickly. The assertion message prints the observer's codes
        // if it fails.
        TTCJPayCheckoutCounterActivity activity = openCounter(1500);
        ((CashierFragment) activity.currentFragment).confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment && activity.currentFragment.getView() != null);
        PayTestSupport.resetClickGuards();
        activity.onBackPressed();
        waitFor(() -> activity.currentFragment instanceof CashierFragment && activity.currentFragment.getView() != null);
        assertTrue(observer.codes.toString(), !activity.isFinishing() && !observer.codes.contains(104));
        PayTestSupport.resetClickGuards();
        ((CashierFragment) activity.currentFragment).confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment && activity.currentFragment.getView() != null);
        ((TTCJPayPwdEditText) activity.currentFragment.getView().findViewById(2131175590)).setText("123456");
        // The second attempt still confirms the order at the gateway.
        waitFor(() -> gateway.lastOrder().confirmed);
    }

    @Test
    public void anOrderWhoseTimeRunsOutReports103ToTheHost() {
        TTCJPayCheckoutCounterActivity activity = openCounter(450);
        // Sixteen minutes of looper time with the counter open and nothing tapped run past the
        // order's timer: the activity finishes and 103 reaches the host.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(16));
        assertTrue(activity.isFinishing());
        assertTrue(observer.codes.toString(), observer.codes.contains(103));
    }

    @Test
    public void turnOnFingerprintPayFromTheResultPage() {
        // Pays once, then turns fingerprint pay on through the offer on the paid result page.
        payOnceAndTurnOnFingerprintPay();
        assertTrue(com.android.ttcjpaysdk.fingerprint.FingerprintHelper.getInstance().canUseFingerprint("u1"));
    }

    @Test
    public void withFingerprintPayOnTheNextCheckoutIsConfirmedByAScan() {
        org.robolectric.shadows.ShadowFingerprintManager sensor = payOnceAndTurnOnFingerprintPay();
        TTCJPayCheckoutCounterActivity activity = openCounter(400);
        ((CashierFragment) activity.currentFragment).confirmButton.performClick();
        // the scan is offered instead of the password page; a good scan confirms with the token
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.android.ttcjpaysdk.fingerprint.FingerprintDialog);
        // The fingerprint dialog is already showing right after the confirm tap, so no wait is
        // needed; the sensor's success alone confirms the order.
        sensor.authenticationSucceeds();
        waitFor(() -> gateway.lastOrder().confirmed);
        assertEquals("balance", gateway.lastOrder().payType);
        // No password was typed for this order, so the retry count stays at the full 5, one more
        // than after a wrong password.
        assertEquals(5, user.passwordRetriesLeft);
        gateway.markPaid(gateway.lastOrder().tradeNo);
        waitFor(() -> activity.currentFragment instanceof CashierResultFragment);
    }

    @Test
    public void aFailedScanAtCheckoutFallsBackToThePassword() {
        org.robolectric.shadows.ShadowFingerprintManager sensor = payOnceAndTurnOnFingerprintPay();
        TTCJPayCheckoutCounterActivity activity = openCounter(400);
        ((CashierFragment) activity.currentFragment).confirmButton.performClick();
        // A failed scan leads to the password page with the dialog dismissed and nothing
        // confirmed; the password then confirms as usual.
        sensor.authenticationFails();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment && activity.currentFragment.getView() != null);
        android.app.Dialog scan = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(scan instanceof com.android.ttcjpaysdk.fingerprint.FingerprintDialog && !scan.isShowing());
        assertTrue(!gateway.lastOrder().confirmed);
        ((TTCJPayPwdEditText) activity.currentFragment.getView().findViewById(2131175590)).setText("123456");
        waitFor(() -> gateway.lastOrder().confirmed);
    }

    @Test
    public void aPaidOrderLeftOnItsResultPagePastTheTimerReportsItsOwnResult() {
        TTCJPayCheckoutCounterActivity activity = payUpToTheFingerprintOffer(fingerprintSensor());
        // Unlike an unpaid counter, the paid result page with its fingerprint offer outlasts 16
        // looper minutes: the activity does not finish and no 103 is reported.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(16));
        assertTrue(observer.codes.toString(), !activity.isFinishing() && !observer.codes.contains(103));
        PayTestSupport.resetClickGuards();
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Backing out reports exactly 110 and then 0, in that order.
        assertEquals("[110, 0]", observer.codes.toString());
    }

    private static org.robolectric.shadows.ShadowFingerprintManager fingerprintSensor() {
        // The sensor is the Robolectric shadow of the application's FingerprintManager; hardware
        // detected and an enrolled finger let the flow offer fingerprint pay.
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        return sensor;
    }

    /** Pays once with the password; the paid result page offers fingerprint pay and stays until answered. */
    private TTCJPayCheckoutCounterActivity payUpToTheFingerprintOffer(org.robolectric.shadows.ShadowFingerprintManager sensor) {
        // The session cookie names u1 before the counter opens.
        CashierManager.getInstance().setCookies(java.util.Collections.singletonMap("sessionid", "u1"));
        TTCJPayCheckoutCounterActivity activity = openCounter(700);
        ((CashierFragment) activity.currentFragment).confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment
                && ((PwdVerifyFragment) activity.currentFragment).getView() != null);
        ((TTCJPayPwdEditText) activity.currentFragment.getView().findViewById(2131175590)).setText("123456");
        waitFor(() -> gateway.lastOrder().confirmed);
        gateway.markPaid(gateway.lastOrder().tradeNo);
        // findText gives null until a showing dialog holds the exact text "开启", so this waits for
        // the offer to appear.
        waitFor(() -> findText(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "开启") != null);
        return activity;
    }

    /** Pays once with the password and turns fingerprint pay on from the paid result page. */
    private org.robolectric.shadows.ShadowFingerprintManager payOnceAndTurnOnFingerprintPay() {
        org.robolectric.shadows.ShadowFingerprintManager sensor = fingerprintSensor();
        payUpToTheFingerprintOffer(sensor);

        // the paid result page offers fingerprint pay; "开启" scans a finger and binds it at the gateway
        findText(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "开启").performClick();
        // 300 ms of looper time pass between the tap and the scan. The helper then waits for the
        // gateway to store the user's bioToken and for the confirmation dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        sensor.authenticationSucceeds();
        waitFor(() -> user.bioToken != null);
        waitFor(() -> findText(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "指纹支付已开启") != null);
        return sensor;
    }

    private static void typeOnKeyboard(android.view.ViewGroup keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            // Keys sit in rows of three: '1' to '9' map to 0 to 8, and '0' maps to 10. For
            // example, '5' gives 4, row 1 column 1, and '0' gives 10, row 3 column 1, the middle
            // of the last row. Only digits are expected.
            int key = c == '0' ? 10 : c - '1';
            ((android.view.ViewGroup) keyboard.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
    }

    /**
     * Pays with the password, using balance or, when withCard is true, pay-type row 1. It returns
     * the intent of the next activity the counter starts, such as the ID page under risk control.
     */
    private Intent payAndWaitForTheNextPage(TTCJPayCheckoutCounterActivity activity, boolean withCard) {
        CashierFragment home = (CashierFragment) activity.currentFragment;
        if (withCard) {
            ((android.widget.ListView) home.getView().findViewById(R.id.tt_cj_pay_cashier_pay_type_list)).getChildAt(1).performClick();
            // 600 ms of looper time pass after the row tap and before the confirm tap, as in the
            // other card tests.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
        home.confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment
                && ((PwdVerifyFragment) activity.currentFragment).getView() != null);
        ((TTCJPayPwdEditText) activity.currentFragment.getView().findViewById(2131175590)).setText("123456");
        Intent[] next = new Intent[1];
        // The intent is captured inside the condition because Robolectric's getNextStartedActivity
        // removes the intent it returns.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void riskControlAsksForTheLastSixCharactersOfTheIdOnTheirOwnPage() {
        user.realName = "张三";
        // The ID's last six characters are 011234, which the second keypad entry types; 999999 is
        // the wrong entry.
        user.idCode = "110101199001011234";
        user.riskControl = true;
        TTCJPayCheckoutCounterActivity activity = openCounter(500);
        Intent next = payAndWaitForTheNextPage(activity, false);
        assertEquals(TTCJPayVerifiedRealNameActivity.class.getName(), next.getComponent().getClassName());
        // Under risk control the password alone confirms nothing: the ID page opens first.
        assertTrue(!gateway.lastOrder().confirmed);

        TTCJPayVerifiedRealNameActivity page = Robolectric.buildActivity(TTCJPayVerifiedRealNameActivity.class, next).setup().get();
        // a wrong ID: the gateway's message shows on the page, the field is cleared for another try
        typeOnKeyboard(page.findViewById(R.id.ao9), "999999");
        // The gateway's message shows in this text view, and the ID field is emptied for another
        // try.
        android.widget.TextView error = page.findViewById(R.id.aiz);
        waitFor(() -> "身份信息有误".equals(error.getText().toString()));
        assertEquals("", ((android.widget.TextView) page.findViewById(R.id.qx)).getText().toString());
        assertTrue(!gateway.lastOrder().confirmed);
        typeOnKeyboard(page.findViewById(R.id.ao9), "011234");
        // The right six characters confirm the order with balance, and the ID page finishes.
        waitFor(() -> gateway.lastOrder().confirmed);
        assertEquals("balance", gateway.lastOrder().payType);
        waitFor(page::isFinishing);
    }

    @Test
    public void afterTheIdCheckTheBankAsksForAnSmsCodeOnAFullScreenPage() {
        user.realName = "张三";
        user.idCode = "110101199001011234";
        user.riskControl = true;
        // addCard returns the card, so needSms is set in the same statement.
        gateway.addCard("u1", "6222020000007777", "ICBC", "工商银行").needSms = true;
        TTCJPayCheckoutCounterActivity activity = openCounter(300);
        // withCard is true, so the ICBC card pays. The ID check comes first, then the SMS page,
        // and the order is confirmed only after the code, with pay type quickpay.
        Intent next = payAndWaitForTheNextPage(activity, true);
        TTCJPayVerifiedRealNameActivity idPage = Robolectric.buildActivity(TTCJPayVerifiedRealNameActivity.class, next).setup().get();
        typeOnKeyboard(idPage.findViewById(R.id.ao9), "011234");
        Intent[] smsIntent = new Intent[1];
        waitFor(() -> (smsIntent[0] = shadowOf(idPage).getNextStartedActivity()) != null);
        assertEquals(TTCJPayFullScreenSMSVerificationActivity.class.getName(), smsIntent[0].getComponent().getClassName());
        assertTrue(!gateway.lastOrder().confirmed);

        TTCJPayFullScreenSMSVerificationActivity smsPage =
                Robolectric.buildActivity(TTCJPayFullScreenSMSVerificationActivity.class, smsIntent[0]).setup().get();
        // The gateway keeps the code it sent in the order, and the test types that code on the SMS
        // page's keypad.
        typeOnKeyboard(smsPage.findViewById(2131175527), gateway.lastOrder().smsCode);
        waitFor(() -> gateway.lastOrder().confirmed);
        assertEquals("quickpay", gateway.lastOrder().payType);
        waitFor(smsPage::isFinishing);
    }

    /** Pays with a card whose bank asks for a code and to sign quick pay, up to the SMS half sheet (page 4). */
    private TTCJPayCheckoutCounterActivity openSmsHalfSheet(String... cardAgreements) {
        // Every agreement name is added to the card. The tests below show that the count picks the
        // page the title tap opens: two names give a list, one gives a web page.
        PayGatewayServer.Card card = gateway.addCard("u1", "6222020000005678", "ICBC", "工商银行");
        card.needSms = true;
        card.needSign = true;
        card.agreements.addAll(java.util.Arrays.asList(cardAgreements));
        TTCJPayCheckoutCounterActivity activity = openCounter(900);
        CashierFragment home = (CashierFragment) activity.currentFragment;
        ((android.widget.ListView) home.getView().findViewById(R.id.tt_cj_pay_cashier_pay_type_list)).getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        home.confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment
                && ((PwdVerifyFragment) activity.currentFragment).getView() != null);
        ((TTCJPayPwdEditText) activity.currentFragment.getView().findViewById(2131175590)).setText("123456");
        waitFor(() -> activity.currentFragment instanceof CashierSmsCheckFragment
                && activity.currentFragment.getView() != null);
        return activity;
    }

    @Test
    public void theSmsSheetsQuestionMarkShowsWhichPhoneTheBankHasOnFile() {
        TTCJPayCheckoutCounterActivity activity = openSmsHalfSheet();
        activity.currentFragment.getView().findViewById(R.id.cj_titleBarRightImage2).performClick();
        waitFor(() -> activity.currentFragment instanceof BankCardHintFragment && activity.currentFragment.getView() != null);
        // Expected hint: phone 13812345678 keeps its first 3 and last 4 digits as 138****5678, and
        // card 6222020000005678 shows only its last four, 5678, after the bank name.
        assertTrue(PayTestSupport.visibleTexts(activity).toString(),
                PayTestSupport.visibleTexts(activity).contains("请确认138****5678是工商银行(5678)的预留手机号码"));
    }

    @Test
    public void readTheCardsAgreementsAndAgreeBackToTheSmsSheet() {
        TTCJPayCheckoutCounterActivity activity = openSmsHalfSheet("快捷支付服务协议", "用户隐私协议");
        activity.currentFragment.getView().findViewById(R.id.cj_cashier_sms_confirm_title).performClick();
        waitFor(() -> activity.currentFragment instanceof AgreementListFragment && activity.currentFragment.getView() != null);
        java.util.List<String> texts = PayTestSupport.visibleTexts(activity);
        // The row may carry the name with or without the title marks, so both forms pass.
        assertTrue(texts.toString(), texts.contains("《快捷支付服务协议》") || texts.contains("快捷支付服务协议"));
        // Tapping the list's button returns to the SMS sheet.
        activity.currentFragment.getView().findViewById(R.id.tt_cj_pay_report_btn).performClick();
        waitFor(() -> activity.currentFragment instanceof CashierSmsCheckFragment);
    }

    @Test
    public void readTheCardsOneAgreementInAWebPageAndAgree() {
        TTCJPayCheckoutCounterActivity activity = openSmsHalfSheet("快捷支付服务协议");
        activity.currentFragment.getView().findViewById(R.id.cj_cashier_sms_confirm_title).performClick();
        // With a single agreement the title tap opens the web page directly instead of the list.
        waitFor(() -> activity.currentFragment instanceof AgreementWebFragment && activity.currentFragment.getView() != null);
        android.webkit.WebView web = activity.currentFragment.getView().findViewById(R.id.ttcjpay_agreement_web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL lies under the gateway's /agreement/ICBC/0 path and carries a tp_aid
        // parameter.
        assertTrue(loaded, loaded.startsWith(gateway.url() + "/agreement/ICBC/0") && loaded.contains("tp_aid="));
        activity.currentFragment.getView().findViewById(R.id.ttcjpay_agreement_confirm_button).performClick();
        waitFor(() -> activity.currentFragment instanceof CashierSmsCheckFragment);
    }

    @Test
    public void pickADiscountOfTheOrderAndThePageCloses() {
        // In this test D1, added with "1", can be picked, while D2, added with "0", ignores taps.
        gateway.addDiscount("D1", "满10减2", 200, "", "1");
        gateway.addDiscount("D2", "新人立减", 500, "", "0");
        TTCJPayCheckoutCounterActivity activity = openCounter(1200);
        // page 5 lists the order's discounts (the counter has no row that opens it: the host page switch does)
        activity.switchPage(-1, 5, true);
        waitFor(() -> activity.currentFragment instanceof DiscountListFragment && activity.currentFragment.getView() != null);
        android.widget.ListView list = activity.currentFragment.getView().findViewById(R.id.tt_cj_pay_discount_list);
        // Both discounts are listed, the unusable one too.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(PayTestSupport.visibleTexts(activity).contains("满10减2"));
        // the unusable one takes no tap; the usable one is picked and the page goes back
        list.getChildAt(1).performClick();
        // After the tap on row 1, 600 ms of looper time pass and the discount page is still shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(activity.currentFragment instanceof DiscountListFragment);
        list.getChildAt(0).performClick();
        waitFor(() -> !(activity.currentFragment instanceof DiscountListFragment));
        // Picking D1 marks the first discount item of checkoutResponse as checked.
        assertTrue(CashierManager.checkoutResponse.discountInfo.discountItems.get(0).isChecked);
    }

    @Test
    public void couponsOfTheChosenCardAndUnboundOnesAreOfferedAndOneIsPicked() {
        gateway.addCard("u1", "6222020000005678", "ICBC", "工商银行");
        // C1 is bound to ICBC, C2 to no bank and C3 to CMB; the ICBC card's list must hold C1 and
        // C2 in that order, without C3.
        gateway.addDiscount("C1", "工行满减券", 300, "ICBC", "1");
        gateway.addDiscount("C2", "通用券", 100, "", "1");
        gateway.addDiscount("C3", "招行券", 300, "CMB", "1");
        TTCJPayCheckoutCounterActivity activity = openCounter(1500);
        // the pay-methods page (page 1): the card's coupon label opens the coupons of its bank
        activity.switchPage(0, 1, true);
        waitFor(() -> activity.currentFragment instanceof com.android.ttcjpaysdk.fragment.PaymentMethodFragment
                && activity.currentFragment.getView() != null);
        android.widget.ListView methods = activity.currentFragment.getView().findViewById(R.id.cedt_payment_method_list);
        android.view.View cardRow = null;
        // Looks for the ICBC row by its text among rows that have the view tapped below. A later
        // match replaces an earlier one, and no match leaves cardRow null, so the tap fails the
        // test.
        for (int i = 0; i < methods.getChildCount(); i++) {
            if (methods.getChildAt(i).findViewById(2131175587) == null) {
                continue;
            }
            java.util.List<String> rowTexts = new java.util.ArrayList<>();
            collectTexts(methods.getChildAt(i), rowTexts);
            if (rowTexts.toString().contains("工商银行")) {
                cardRow = methods.getChildAt(i);
            }
        }
        cardRow.findViewById(2131175587).performClick();
        waitFor(() -> activity.currentFragment instanceof CouponListFragment && activity.currentFragment.getView() != null);
        CouponListFragment page = (CouponListFragment) activity.currentFragment;
        androidx.recyclerview.widget.RecyclerView recycler = page.getView().findViewById(R.id.coupon_recycler_view);
        // RecyclerView creates view holders only on layout. A measure spec of 0 (unspecified) and
        // a 1080 by 1920 layout let findViewHolderForAdapterPosition return the rows.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            names.add(((android.widget.TextView) recycler.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.ttcjpay_discount_dialog_title)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("工行满减券", "通用券"), names);
        // The click guards are reset before the coupon row is tapped.
        PayTestSupport.resetClickGuards();
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> !(activity.currentFragment instanceof CouponListFragment));
    }

    @Test
    public void amountsShowWithADotAndCouponsBindOnAPhoneSetToGerman() {
        java.util.Locale before = java.util.Locale.getDefault();
        // In the German locale the default decimal separator is a comma, so a locale-dependent
        // format would show 1234 as 12,34.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            gateway.addCard("u1", "6222020000005678", "ICBC", "工商银行");
            gateway.addDiscount("C1", "工行满减券", 250, "ICBC", "1");
            TTCJPayCheckoutCounterActivity activity = openCounter(1234);
            // 1234 shows as "12.34", with a dot.
            assertTrue(PayTestSupport.visibleTexts(activity).contains("12.34"));
            activity.switchPage(0, 1, true);
            waitFor(() -> activity.currentFragment instanceof com.android.ttcjpaysdk.fragment.PaymentMethodFragment
                    && activity.currentFragment.getView() != null);
            android.widget.ListView methods = activity.currentFragment.getView().findViewById(R.id.cedt_payment_method_list);
            for (int i = 0; i < methods.getChildCount(); i++) {
                java.util.List<String> rowTexts = new java.util.ArrayList<>();
                collectTexts(methods.getChildAt(i), rowTexts);
                // Taps that view in every row showing ICBC's name.
                if (methods.getChildAt(i).findViewById(2131175587) != null && rowTexts.toString().contains("工商银行")) {
                    methods.getChildAt(i).findViewById(2131175587).performClick();
                }
            }
            waitFor(() -> activity.currentFragment instanceof CouponListFragment && activity.currentFragment.getView() != null);
            androidx.recyclerview.widget.RecyclerView recycler = activity.currentFragment.getView().findViewById(R.id.coupon_recycler_view);
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 1920);
            // the amount is formatted with a dot whatever the locale, so the row is bound and shown
            assertEquals("工行满减券", ((android.widget.TextView) recycler.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.ttcjpay_discount_dialog_title)).getText().toString());
        } finally {
            // The default locale is restored in finally, so later tests in the same JVM keep their
            // own.
            java.util.Locale.setDefault(before);
        }
    }

    /**
     * Walks the view tree depth first and appends the text of every TextView, parents before
     * children.
     */
    private static void collectTexts(android.view.View view, java.util.List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Searches the dialog's window breadth first for a TextView whose text equals the given one
     * exactly. It gives null for a null or hidden dialog, so callers can poll it with waitFor.
     */
    private static android.view.View findText(android.app.Dialog dialog, String text) {
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordStaysOnThePasswordPageWithTheTriesLeft() {
        TTCJPayCheckoutCounterActivity activity = openCounter(800);
        ((CashierFragment) activity.currentFragment).confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment
                && ((PwdVerifyFragment) activity.currentFragment).getView() != null);
        android.view.View page = activity.currentFragment.getView();
        TTCJPayPwdEditText pwd = page.findViewById(2131175590);
        android.widget.TextView error = page.findViewById(2131175553);
        // 000000 is not the user's password 123456.
        pwd.setText("000000");
        waitFor(() -> error.getVisibility() == android.view.View.VISIBLE);

        // MT1001 with 4 tries left: the message carries the count, the field is cleared, nothing is paid.
        assertTrue(error.getText().toString().contains("4"));
        assertEquals("", pwd.getText().toString());
        assertTrue(activity.currentFragment instanceof PwdVerifyFragment);
        // The gateway's retry count drops from 5 to 4, and no pay type is recorded for the order.
        assertEquals(4, user.passwordRetriesLeft);
        assertTrue(gateway.lastOrder().payType == null);
    }

    @Test
    public void chooseTheBoundCardOnTheHomeSheetAndPayWithIt() {
        // The CMB card is bound before the counter opens, so it takes row 1, after balance.
        gateway.addCard("u1", "6222020000001234", "CMB", "招商银行");
        TTCJPayCheckoutCounterActivity activity = openCounter(1500);
        CashierFragment home = (CashierFragment) activity.currentFragment;
        android.widget.ListView list = home.getView().findViewById(R.id.tt_cj_pay_cashier_pay_type_list);
        // rows: balance, the CMB card, wx, alipay
        assertEquals(4, list.getAdapter().getCount());
        list.getChildAt(1).performClick();
        // Tapping row 1 selects quickpay at once.
        assertEquals("quickpay", activity.getSelectedPayType());

        waitFor(() -> true);
        // The looper moves 600 ms on after the row tap, before the confirm tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        home.confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment
                && ((PwdVerifyFragment) activity.currentFragment).getView() != null);
        ((TTCJPayPwdEditText) activity.currentFragment.getView().findViewById(2131175590)).setText("123456");
        waitFor(() -> activity.currentFragment instanceof CashierResultFragment);
        // The card pays as quickpay.
        assertEquals("quickpay", gateway.lastOrder().payType);
    }

    @Test
    public void payWithACardWhoseBankAsksForAnSmsCode() {
        gateway.addCard("u1", "6222020000005678", "ICBC", "工商银行").needSms = true;
        TTCJPayCheckoutCounterActivity activity = openCounter(900);
        CashierFragment home = (CashierFragment) activity.currentFragment;
        ((android.widget.ListView) home.getView().findViewById(R.id.tt_cj_pay_cashier_pay_type_list)).getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        home.confirmButton.performClick();
        waitFor(() -> activity.currentFragment instanceof PwdVerifyFragment
                && ((PwdVerifyFragment) activity.currentFragment).getView() != null);
        ((TTCJPayPwdEditText) activity.currentFragment.getView().findViewById(2131175590)).setText("123456");

        // The bank sends a code and the half sheet asks for it; nothing is confirmed yet.
        waitFor(() -> activity.currentFragment instanceof CashierSmsCheckFragment
                && activity.currentFragment.getView() != null);
        // The code is read from the gateway's order. It is six characters long, and nothing is
        // confirmed before it is typed.
        String code = gateway.lastOrder().smsCode;
        assertTrue(code.length() == 6 && !gateway.lastOrder().confirmed);
        android.view.ViewGroup keyboard = activity.currentFragment.getView().findViewById(R.id.tt_cj_pay_keyboard);
        // a wrong code: the bank's error shows and the cleared boxes take the right code next
        String wrong = code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1);
        typeOnKeyboard(keyboard, wrong);
        // The error arrives as a toast with the bank's text.
        waitFor(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!gateway.lastOrder().confirmed);
        typeOnKeyboard(keyboard, code);
        waitFor(() -> gateway.lastOrder().confirmed);
        // The confirmed order stays PROCESSING until markPaid.
        assertEquals("PROCESSING", gateway.lastOrder().status);
        gateway.markPaid(gateway.lastOrder().tradeNo);
        waitFor(() -> activity.currentFragment instanceof CashierResultFragment);
        waitFor(() -> CashierManager.getInstance().payResult != null
                && CashierManager.getInstance().payResult.getCode() == 0);
    }

    @Test
    public void wxIsConfirmedFromTheHomeSheetAndFailsWithoutTheWxApp() {
        TTCJPayCheckoutCounterActivity activity = openCounter(600);
        CashierFragment home = (CashierFragment) activity.currentFragment;
        android.widget.ListView list = home.getView().findViewById(R.id.tt_cj_pay_cashier_pay_type_list);
        // rows: balance, wx, alipay (no card bound)
        list.getChildAt(1).performClick();
        assertEquals("wx", activity.getSelectedPayType());

        // The looper moves 600 ms on after the row tap, as in the card tests.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        home.confirmButton.performClick();
        // The flow ends with pay result code 102 and no password page; the test waits on the code,
        // not on a fragment.
        waitFor(() -> CashierManager.getInstance().payResult != null
                && CashierManager.getInstance().payResult.getCode() == 102);
        // No password page: wx is confirmed at once and handed to the wx app, which is not installed.
        assertTrue(gateway.lastForm.get("biz_content").contains("\"pay_type\":\"wx\""));
        // The order was confirmed at the gateway as wx and stays PROCESSING.
        assertEquals("PROCESSING", gateway.lastOrder().status);
    }
}
