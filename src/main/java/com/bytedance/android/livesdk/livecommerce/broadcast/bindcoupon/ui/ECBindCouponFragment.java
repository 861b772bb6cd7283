/*
 * Runs a bottom-sheet dialog where a broadcaster types a coupon code, previews the matching coupon
 * and binds it to a live room. Typed text goes through CouponCodeWatcher, which regroups it and
 * enables the confirm button. onClick then sends the stripped code to postBindCoupon, and
 * CouponInfoContinuation shows the preview through ECNewAddCouponLayout with an AddCouponHandler.
 * Adding the coupon calls bindCoupon, whose BindCouponContinuation updates the view model, sends
 * an AddCouponEvent, notifies the weakly held callback and dismisses. The continuations and
 * listeners share the fragment's view fields and couponInfo, so the view setup in
 * onActivityCreated must run before any of them fire.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import com.bytedance.android.livesdk.livecommerce.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api2.CouponDetailResponse;
import com.bytedance.android.livesdk.livecommerce.api2.StatusResponse;
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.BindCouponLauncher.BindCouponCallback;
import com.bytedance.android.livesdk.livecommerce.dialog.ECBottomDialog;
import com.bytedance.android.livesdk.livecommerce.events.AddCouponEvent;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.view.coupon.ECNewAddCouponLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Every method and inner-class method first asks PatchProxy whether a redirect is supported for
 * it. When one is, the method returns that result and skips its own body.
 */
public class ECBindCouponFragment extends ECBaseDialogFragment<ECBindCouponViewModel> {
    /**
     * Held weakly, so the dialog does not keep the caller alive. getBindCouponCallBack returns
     * null when the field is unset or its referent has been collected.
     */
    public WeakReference<BindCouponCallback> LISTENER;
    public static ChangeQuickRedirect patch$Redirect;
    /**
     * Default notice text from the arguments. It is restored whenever the input is cleared or a
     * bind succeeds, and may be null if the argument was absent.
     */
    public String bindNotice;
    private ImageView closeButton;
    public TextView confirmButton;
    /**
     * Used only as the input hint. It is left unset when the argument is missing.
     */
    private String cipherText;
    public View clearButton;
    public EditText couponInput;
    /**
     * Coupon from the last successful lookup, written by CouponInfoContinuation and reset to null
     * by CouponCodeWatcher when the input empties. BindCouponContinuation passes it to the view
     * model's addCoupon.
     */
    public CouponInfo couponInfo;
    /**
     * Room the coupon is bound to. It is copied into the view model in onActivityCreated and sent
     * with every bind request and AddCouponEvent.
     */
    public String roomId;
    private ImageView hintImage;
    public TextView noticeText;
    private RelativeLayout rootLayout;
    /**
     * Container shown while the user edits. onClick hides it after a lookup, and touching the
     * input shows it again.
     */
    public ViewGroup keyboardPanel;
    /**
     * Visible only while a looked-up coupon is previewed. BindCouponContinuation checks its
     * visibility to decide where a bind error is shown.
     */
    public LinearLayout couponAddedContainer;
    /**
     * Shown only when a lookup fails. Typing, touching the input and a successful lookup all hide
     * it again.
     */
    public ViewGroup errorContainer;
    public ECNewAddCouponLayout addCouponContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.ttlc_fragment_bind_coupon;
    }

    /**
     * Reads room_id, cipher_text and bind_notice. With a null bundle all three stay null, so no
     * hint or notice is applied later.
     */
    @Override
    public final void handleArguments(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patch$Redirect, false, 32769).isSupported) {
            return;
        }
        super.handleArguments(bundle);
        if (bundle != null) {
            this.roomId = bundle.getString("room_id");
            this.cipherText = bundle.getString("cipher_text");
            this.bindNotice = bundle.getString("bind_notice");
        }
    }

    @Override
    public final boolean useAltTheme() {
        return true;
    }

    @Override
    public final ECBottomDialog buildDialog(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, patch$Redirect, false, 32763);
        if (proxy.isSupported) {
            return (ECBottomDialog) proxy.result;
        }
        // The base dialog is reused as is, with only dismissCode overridden.
        ECBottomDialog buildDialog = super.buildDialog(bundle);
        buildDialog.dismissCode = -1;
        return buildDialog;
    }

    /**
     * No loading, ready or error states are drawn here. The continuations update the views
     * directly.
     */
    @Override
    public final void onPageReady() {
    }

    public final void onPageLoading() {
    }

    @Override
    public final void onPageError() {
    }

    @Override
    public final int getExitAnimation() {
        return 3;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32767).isSupported) {
            return;
        }
        // Hide the keyboard first and dismiss once it has gone
        if (getContext() != null && LiveCommerceUtils.isSoftInputActive(getContext(), this.couponInput)) {
            LiveCommerceUtils.hideSoftInput(getContext(), this.couponInput);
            // The 200 ms wait gives the keyboard time to close before super.dismiss removes the
            // window. A new Handler binds to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect patch$Redirect;

                @Override
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32758).isSupported) {
                        return;
                    }
                    ECBindCouponFragment.super.dismiss();
                }
            }, 200L);
        } else {
            super.dismiss();
        }
    }

    @Override
    public final int getWindowHeight() {
        // Returns the full display height in pixels for the dialog window, or -1 when the fragment
        // has no context yet.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32770);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        if (getContext() == null) {
            return -1;
        }
        // getSize fills the point with the display's pixel size, and only the y component is used,
        // for example 2340 on a 1080×2340 screen.
        Point point = new Point();
        Context context = getContext();
        // The window-service lookup has its own patch redirect on WindowServiceRedirectHolder. It falls
        // back to getSystemService("window").
        PatchProxyResult serviceProxy = PatchProxy.proxy(new Object[]{context, "window"}, null, WindowServiceRedirectHolder.patch$Redirect, true, 32759);
        Object windowService;
        if (serviceProxy.isSupported) {
            windowService = serviceProxy.result;
        } else {
            windowService = context.getSystemService("window");
        }
        ((WindowManager) windowService).getDefaultDisplay().getSize(point);
        return point.y;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patch$Redirect, false, 32773).isSupported) {
            return;
        }
        super.onActivityCreated(bundle);
        ((ECBindCouponViewModel) this.viewModel).roomId = this.roomId;
        // The view model gets roomId before this view setup and before init() at the end. The
        // setup block is skipped entirely, and only init still runs, when a redirect for it is
        // supported or when no view or context exists.
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32771).isSupported) {
            View view = getView();
            if (view != null && getContext() != null) {
                this.rootLayout = (RelativeLayout) findView(R.id.coupon_bind_root_layout);
                this.clearButton = findView(R.id.clear_coupon);
                this.closeButton = (ImageView) view.findViewById(R.id.coupon_close);
                this.couponInput = (EditText) view.findViewById(R.id.face_to_face_coupon_view_text);
                String str = this.cipherText;
                // The cipher text replaces the layout's default hint only when it was passed in.
                if (str != null) {
                    this.couponInput.setHint(str);
                }
                this.confirmButton = (TextView) view.findViewById(R.id.face_to_face_coupon_test_bind);
                this.noticeText = (TextView) view.findViewById(R.id.face_to_face_coupon_error_view);
                this.errorContainer = (ViewGroup) view.findViewById(R.id.coupon_error_container);
                this.hintImage = (ImageView) view.findViewById(R.id.coupon_image);
                // On large-layout apps the hint image is resized to 180×120 dp, converted to
                // pixels for the current density.
                if (LiveCommerceUtils.isLargeLayoutApp()) {
                    ViewGroup.LayoutParams layoutParams = this.hintImage.getLayoutParams();
                    layoutParams.width = LiveCommerceUtils.dip2Px(getContext(), 180.0f);
                    layoutParams.height = LiveCommerceUtils.dip2Px(getContext(), 120.0f);
                    this.hintImage.setLayoutParams(layoutParams);
                }
                String str2 = this.bindNotice;
                if (str2 != null) {
                    this.noticeText.setText(str2);
                }
                this.couponAddedContainer = (LinearLayout) view.findViewById(R.id.coupon_added_container);
                this.addCouponContainer = (ECNewAddCouponLayout) view.findViewById(R.id.add_coupon_layout);
                // The confirm button starts grey and disabled. Only CouponCodeWatcher enables it,
                // once the input is non-empty.
                this.confirmButton.setTextColor(getContext().getResources().getColor(R.color.ttlc_text_color_4));
                this.confirmButton.setEnabled(false);
                this.closeButton.setOnClickListener(this);
                this.confirmButton.setOnClickListener(this);
                this.clearButton.setOnClickListener(this);
                // 8 is View.GONE. The clear button and error area stay hidden until there is text
                // or a failed lookup.
                this.clearButton.setVisibility(8);
                this.errorContainer.setVisibility(8);
                // Sizes are in dip (unit 1): 16 for the main or lite app, otherwise 15 on large
                // layouts and 14 elsewhere.
                if (!LiveCommerceUtils.isMainApp() && !LiveCommerceUtils.isLiteApp()) {
                    if (LiveCommerceUtils.isLargeLayoutApp()) {
                        this.confirmButton.setTextSize(1, 15.0f);
                    } else {
                        this.confirmButton.setTextSize(1, 14.0f);
                    }
                } else {
                    this.confirmButton.setTextSize(1, 16.0f);
                }
                this.keyboardPanel = (ViewGroup) view.findViewById(R.id.coupon_keyboard_container);
                // 0 is View.VISIBLE, so the keyboard panel starts open.
                this.keyboardPanel.setVisibility(0);
                this.couponInput.addTextChangedListener(new CouponCodeWatcher(this));
                this.couponInput.setOnTouchListener(new InputTouchListener(this));
                // The soft keyboard is requested 300 ms after setup, through ShowKeyboardRunnable,
                // so the input is attached and laid out when focus is given.
                this.couponInput.postDelayed(new ShowKeyboardRunnable(this), 300L);
            }
        }
        ((ECBindCouponViewModel) this.viewModel).init();
    }

    /**
     * Shows the soft keyboard for the code input. It does nothing once the fragment has lost its
     * context, which can happen during the 300 ms delay.
     */
    public void showSoftInputDelay() {
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32772).isSupported && getContext() != null) {
            LiveCommerceUtils.showSoftInput(getContext(), this.couponInput);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, patch$Redirect, false, 32774).isSupported) {
            return;
        }
        super.onDismiss(dialogInterface);
    }

    /**
     * Dispatch is by view identity against the three buttons. Any other view is ignored after the
     * base class's handling.
     */
    @Override
    public void onClick(View view) {
        FragmentActivity activity;
        if (PatchProxy.proxy(new Object[]{view}, this, patch$Redirect, false, 32764).isSupported) {
            return;
        }
        super.onClick(view);
        if (view == this.closeButton) {
            dismiss();
        } else if (view == this.confirmButton && (activity = getActivity()) != null) {
            // Spaces added by CouponCodeWatcher are stripped before the lookup, so "ABCD EFGH" is
            // sent as "ABCDEFGH". Text that is only spaces sends nothing.
            String obj = this.couponInput.getEditableText().toString();
            String replace = obj.replace(" ", "");
            if (TextUtils.isEmpty(replace)) {
                return;
            }
            // On a successful lookup the confirm button turns grey again but stays enabled.
            postBindCoupon(replace, new BindListener() {
                public static ChangeQuickRedirect patch$Redirect;

                @Override
                public final void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32754).isSupported) {
                        return;
                    }
                    if (ECBindCouponFragment.this.getContext() == null) {
                        return;
                    }
                    ECBindCouponFragment.this.confirmButton.setTextColor(ECBindCouponFragment.this.getContext().getResources().getColor(R.color.ttlc_text_color_4));
                }
            });
            // The keyboard panel and soft input are hidden and focus moves to the root, so the
            // preview or error below is not covered. The lookup itself is asynchronous and
            // finishes later.
            this.keyboardPanel.setVisibility(8);
            LiveCommerceUtils.hideSoftInput(activity, this.couponInput);
            this.rootLayout.requestFocus();
            if (LiveCommerceUtils.shouldClearInputFocus()) {
                this.couponInput.clearFocus();
            }
        } else {
            View view2 = this.clearButton;
            if (view != view2) {
                return;
            }
            // Emptying the text fires CouponCodeWatcher's empty branch, which resets the preview,
            // notice and buttons.
            this.couponInput.setText("");
        }
    }

    /**
     * Looks up the coupon for the typed code. CouponInfoContinuation handles the result on the UI
     * thread, showing either the preview or an error.
     */
    public void postBindCoupon(String str, BindListener bindListener) {
        if (PatchProxy.proxy(new Object[]{str, bindListener}, this, patch$Redirect, false, 32775).isSupported) {
            return;
        }
        CouponApi.getCouponInfo(str).continueWith(new CouponInfoContinuation(this, bindListener), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Binds the coupon meta to the room. BindCouponContinuation handles the result on the UI
     * thread, using the shop details for the AddCouponEvent and calling onAdded only on success.
     */
    public void bindCoupon(String roomId, String metaId, String shopId, int shopIsSelf, Function0<Unit> onAdded) {
        if (PatchProxy.proxy(new Object[]{roomId, metaId, shopId, shopIsSelf, onAdded}, this, patch$Redirect, false, 32765).isSupported) {
            return;
        }
        CouponApi.bindCoupon(roomId, metaId).continueWith(new BindCouponContinuation(this, metaId, shopId, shopIsSelf, onAdded), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Puts the default notice back after a successful bind. A null bindNotice clears the text.
     */
    public void showNotice() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32760).isSupported) {
            return;
        }
        if (getContext() != null) {
            this.noticeText.setText(this.bindNotice);
        }
    }

    /**
     * Returns the caller's callback from LISTENER, or null when none is set or it has been
     * collected.
     */
    public BindCouponCallback getBindCouponCallBack() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32768);
        if (proxy.isSupported) {
            return (BindCouponCallback) proxy.result;
        }
        if (LISTENER != null) {
            return LISTENER.get();
        }
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The dialog from buildDialog, with dismissCode -1, replaces the framework's default.
        return buildDialog(bundle);
    }

    /**
     * Notified only by a successful coupon lookup, before the user has added the coupon.
     */
    public interface BindListener {
        void onSuccess();
    }

    /**
     * Keeps the input grouped in blocks of four and keeps the buttons, notice and preview in step
     * with whether any text is present.
     */
    static final class CouponCodeWatcher implements TextWatcher {
        public static ChangeQuickRedirect patch$Redirect;
        final ECBindCouponFragment this$0;

        @Override
        public final void afterTextChanged(Editable editable) {
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        CouponCodeWatcher(ECBindCouponFragment eCBindCouponFragment) {
            this.this$0 = eCBindCouponFragment;
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            int i4 = 0;
            if (!PatchProxy.proxy(new Object[]{charSequence, i, i2, i3}, this, patch$Redirect, false, 32751).isSupported) {
                // Empty input resets everything: grey disabled confirm, no coupon, preview hidden,
                // default notice shown and clear button hidden.
                if (TextUtils.isEmpty(charSequence)) {
                    if (this.this$0.getContext() == null) {
                        return;
                    }
                    this.this$0.confirmButton.setTextColor(this.this$0.getContext().getResources().getColor(R.color.ttlc_text_color_4));
                    this.this$0.couponInfo = null;
                    this.this$0.couponAddedContainer.setVisibility(8);
                    this.this$0.noticeText.setVisibility(0);
                    this.this$0.noticeText.setText(this.this$0.bindNotice);
                    this.this$0.confirmButton.setEnabled(false);
                    this.this$0.clearButton.setVisibility(8);
                    return;
                }
                if (this.this$0.getContext() == null) {
                    return;
                }
                // Any text enables the red confirm button and the clear button, and hides the
                // notice and error. An earlier preview stays visible and couponInfo is kept.
                this.this$0.confirmButton.setTextColor(this.this$0.getContext().getResources().getColor(R.color.ttlc_session_red_main_color));
                this.this$0.confirmButton.setEnabled(true);
                this.this$0.noticeText.setVisibility(8);
                this.this$0.errorContainer.setVisibility(8);
                this.this$0.clearButton.setVisibility(0);
                // Regroup the code into blocks of four characters separated by spaces
                StringBuilder sb = new StringBuilder();
                CharSequence replace = charSequence.toString().replace(" ", "");
                // The loop runs length/4 + 1 times. For "ABCDEFGHI" (9 characters) it appends
                // "ABCD ", "EFGH " and "I ". For 8 characters the third pass adds an empty chunk,
                // and trim removes the trailing spaces to give "ABCD EFGH".
                while (i4 <= replace.length() / 4) {
                    int i5 = i4 * 4;
                    sb.append(replace.subSequence(i5, Math.min(i5 + 4, replace.length())));
                    sb.append(" ");
                    i4++;
                }
                // The listener is removed around setText so that rewriting the text does not call
                // onTextChanged again and loop. It is re-added right after.
                this.this$0.couponInput.removeTextChangedListener(this);
                String trim = sb.toString().trim();
                this.this$0.couponInput.setText(trim);
                // The cursor is moved to the end, since setText would otherwise leave it at the
                // start of the regrouped text.
                this.this$0.couponInput.setSelection(trim.length());
                this.this$0.couponInput.addTextChangedListener(this);
            }
        }
    }

    /**
     * Touching the input reopens the keyboard panel and hides any error. Returning false lets the
     * EditText still handle the touch, which places the cursor and shows the soft keyboard.
     */
    static final class InputTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect patch$Redirect;
        final ECBindCouponFragment this$0;

        InputTouchListener(ECBindCouponFragment eCBindCouponFragment) {
            this.this$0 = eCBindCouponFragment;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, patch$Redirect, false, 32752);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            this.this$0.keyboardPanel.setVisibility(0);
            this.this$0.errorContainer.setVisibility(8);
            return false;
        }
    }

    /**
     * Posted from onActivityCreated with a 300 ms delay. It calls showSoftInputDelay.
     */
    static final class ShowKeyboardRunnable implements Runnable {
        public static ChangeQuickRedirect patch$Redirect;
        final ECBindCouponFragment this$0;

        ShowKeyboardRunnable(ECBindCouponFragment eCBindCouponFragment) {
            this.this$0 = eCBindCouponFragment;
        }

        @Override
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32753).isSupported) {
                return;
            }
            this.this$0.showSoftInputDelay();
        }
    }

    /**
     * Handles the coupon lookup on the UI thread, switching between the preview and the error
     * views.
     */
    static final class CouponInfoContinuation implements Continuation<CouponDetailResponse, Object> {
        public static ChangeQuickRedirect patch$Redirect;
        final ECBindCouponFragment.BindListener val$listener;
        final ECBindCouponFragment this$0;

        CouponInfoContinuation(ECBindCouponFragment eCBindCouponFragment, ECBindCouponFragment.BindListener bindListener) {
            this.this$0 = eCBindCouponFragment;
            this.val$listener = bindListener;
        }

        @Override
        public final Object then(Task<CouponDetailResponse> task) throws Exception {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 32756);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            // Success needs a completed task, a non-null response and status code 0. Anything
            // else, including a failed task, takes the error branch.
            if (task != null && task.isCompleted() && task.getResult() != null && task.getResult().statusCode == 0) {
                this.this$0.couponAddedContainer.setVisibility(0);
                this.this$0.noticeText.setVisibility(8);
                this.this$0.errorContainer.setVisibility(8);
                // If conversion yields null, no preview or add handler is set up, but the preview
                // container is already shown and the listener is still told of success.
                this.this$0.couponInfo = LiveCommerceUtils.toCouponInfo(task.getResult().couponMeta);
                if (this.this$0.couponInfo != null) {
                    // A fresh handler is attached before each showCoupon, so adding the coupon
                    // calls bindCoupon with this lookup's fragment.
                    this.this$0.addCouponContainer.setHandler(new AddCouponHandler(this));
                    this.this$0.addCouponContainer.showCoupon(this.this$0.couponInfo);
                }
                if (this.val$listener != null) {
                    this.val$listener.onSuccess();
                }
            } else {
                // On failure the preview is hidden and the notice area shows the error together
                // with the error container.
                this.this$0.couponAddedContainer.setVisibility(8);
                this.this$0.noticeText.setVisibility(0);
                this.this$0.errorContainer.setVisibility(0);
                // A generic client error is the fallback. A non-empty statusMessage from the
                // server replaces it.
                String a = LiveCommerceUtils.getString(this.this$0.getContext(), R.string.ttlc_coupon_general_client_error_tip);
                if (task != null && task.getResult() != null && !TextUtils.isEmpty(task.getResult().statusMessage)) {
                    a = task.getResult().statusMessage;
                }
                this.this$0.noticeText.setText(a);
            }
            return null;
        }
    }

    /**
     * Bridges the coupon layout's add action to bindCoupon. It reads meta_id, shop_id and
     * self_shop from the bundle the layout supplies.
     */
    static final class AddCouponHandler implements ECNewAddCouponLayout.ECCouponHandler {
        public static ChangeQuickRedirect patch$Redirect;
        final CouponInfoContinuation this$1;

        AddCouponHandler(CouponInfoContinuation eCBindCouponFragment$5) {
            this.this$1 = eCBindCouponFragment$5;
        }

        @Override
        public final void onCouponAdded(Bundle bundle, Function0<Unit> function0) {
            if (PatchProxy.proxy(new Object[]{bundle, function0}, this, patch$Redirect, false, 32755).isSupported) {
                return;
            }
            // function0 comes from the layout and is passed through, so the layout learns about
            // the add only if the bind succeeds.
            this.this$1.this$0.bindCoupon(this.this$1.this$0.roomId, bundle.getString("meta_id"), bundle.getString("shop_id"), bundle.getInt("self_shop"), function0);
        }
    }

    /**
     * Finishes a bind on the UI thread, carrying the meta id, shop details and the layout's
     * onAdded action from the request.
     */
    static final class BindCouponContinuation implements Continuation<StatusResponse, Object> {
        public static ChangeQuickRedirect patch$Redirect;
        final String val$metaId;
        final String val$shopId;
        final int val$shopIsSelf;
        final Function0 val$onAdded;
        final ECBindCouponFragment val$fragment;

        BindCouponContinuation(ECBindCouponFragment eCBindCouponFragment, String str, String str2, int i, Function0 function0) {
            this.val$fragment = eCBindCouponFragment;
            this.val$metaId = str;
            this.val$shopId = str2;
            this.val$shopIsSelf = i;
            this.val$onAdded = function0;
        }

        @Override
        public final Object then(Task<StatusResponse> task) throws Exception {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 32757);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            // Success uses the same test as the lookup, status code 0. If the fragment has already
            // lost its context, the result is dropped without touching the view model.
            if (task != null && task.isCompleted() && task.getResult() != null && task.getResult().statusCode == 0) {
                if (this.val$fragment.getContext() == null) {
                    return null;
                }
                ((ECBindCouponViewModel) this.val$fragment.viewModel).setMessage(this.val$fragment.getContext().getString(R.string.ttlc_coupon_bind_success));
                ((ECBindCouponViewModel) this.val$fragment.viewModel).addCoupon(this.val$fragment.couponInfo);
                // The analytics event carries the room, meta id, shop id and self-shop flag from
                // this bind.
                AddCouponEvent addCouponEvent = new AddCouponEvent(this.val$fragment.roomId, this.val$metaId, this.val$shopId, this.val$shopIsSelf);
                addCouponEvent.send();
                this.val$fragment.noticeText.setVisibility(0);
                // After onAdded the default notice is restored, the callback gets the view model's
                // coupons and the dialog closes through dismiss, which may wait 200 ms for the
                // keyboard.
                this.val$onAdded.invoke();
                this.val$fragment.showNotice();
                BindCouponCallback callback = this.val$fragment.getBindCouponCallBack();
                if (callback != null) {
                    callback.onCouponsBound(((ECBindCouponViewModel) this.val$fragment.viewModel).coupons);
                }
                this.val$fragment.dismiss();
                return null;
            }
            // On failure nothing is shown once the context is gone. Otherwise the server's
            // message, or the generic tip, is used.
            Context context = this.val$fragment.getContext();
            if (context != null) {
                String a = LiveCommerceUtils.getString(context, R.string.ttlc_coupon_general_client_error_tip);
                if (task != null && task.getResult() != null && !TextUtils.isEmpty(task.getResult().statusMessage)) {
                    a = task.getResult().statusMessage;
                }
                // While a preview is visible the error goes to the view model's message. Otherwise
                // it replaces the notice text.
                if (this.val$fragment.couponAddedContainer.getVisibility() == 0) {
                    ((ECBindCouponViewModel) this.val$fragment.viewModel).setMessage(a);
                } else {
                    this.val$fragment.noticeText.setText(a);
                }
            }
            return null;
        }
    }

    /**
     * Owns only the redirect field checked by the window-service lookup in getWindowHeight.
     */
    static final class WindowServiceRedirectHolder {
        public static ChangeQuickRedirect patch$Redirect;
    }
}
