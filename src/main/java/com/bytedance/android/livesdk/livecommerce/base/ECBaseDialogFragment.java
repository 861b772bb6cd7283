/*
 * Base class for bottom-sheet dialog fragments that own a typed ViewModel. onCreateView wraps the
 * subclass layout in a full-screen container, and a tap on the strip above the content dismisses
 * the dialog. onActivityCreated then reads the arguments, builds the ViewModel by reflection and
 * wires its LiveData events to the observer classes. After that it styles the window and plays the
 * entry slide. Each dismissal path first plays the exit slide on contentView and only then removes
 * the fragment, and any exception from the removal is swallowed. Subclasses customise the dialog
 * through hooks such as getLayoutId, getHeightRatio, getExitAnimation, isDismissBlocked and
 * useAltTheme.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.android.live.core.widget.BaseDialogFragment;
import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.dialog.ECBottomDialog;
import com.bytedance.android.livesdk.livecommerce.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * {@link BaseDialogFragment} 的基类。<br>
 * 支持泛型传入 {@link ViewModel}，并在 {@link #onActivityCreated(Bundle)} 时自动构建需要的 {@link ViewModel}
 *
 * @param <VM> ViewModel 的类型
 */
public abstract class ECBaseDialogFragment<VM extends ViewModel> extends BaseDialogFragment implements View
        .OnClickListener,
        ECLivePromotionManager.CloseListener, ECBottomDialog.DismissHandler {
    /**
     * Passed to every PatchProxy.proxy call in this class. When that call reports isSupported, the
     * method returns at once, and methods that return a value hand back the result the call
     * supplies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Animation codes shared by startSlideAnimation and animateThenRun. The same code picks both
     * the entry direction and its mirrored exit, and any other value means no animation.
     */
    private static final int SLIDE_IN_FROM_RIGHT = 3;
    private static final int SLIDE_OUT_TO_BOTTOM = 2;

    /**
     * Set by initViewModel during onActivityCreated. It stays null when the concrete class does
     * not directly name its ViewModel type.
     */
    public VM viewModel;
    /**
     * Full-screen root returned from onCreateView. Clicks that reach it, meaning clicks outside
     * contentView, go through tryDismiss.
     */
    public ViewGroup container;

    /**
     * The subclass layout inside container. Both slide animations move this view, not the window.
     */
    public View contentView;

    public ECBaseDialogFragment() {
    }

    /**
     * 构建出 {@link ViewModel} 对象并配置窗口
     */
    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32659).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The order matters: arguments are read and onPrepare runs before the ViewModel is built,
        // so subclasses can use argument values while preparing.
        handleArguments(getArguments());
        onPrepare();
        initViewModel(this);
        // A null ViewModel skips window styling, the entry animation and close-listener
        // registration, and the dialog keeps its default window.
        if (viewModel == null) {//create failed
            return;
        }
        applyConfigurations();
        applySoftInputMode();
        // The entry slide uses the exit code. With the default SLIDE_OUT_TO_BOTTOM, the content
        // rises from one full height below into place, which mirrors the exit.
        startSlideAnimation(getExitAnimation());

        // Registered so that a close from ECLivePromotionManager reaches onClose; onDestroyView
        // unregisters it.
        ECLivePromotionManager.getInstance().addCloseListener(ECBaseDialogFragment.this);
    }

    /**
     * 构建 {@link ViewModel}，并订阅 {@link ECBaseViewModel} 的各项事件
     */
    private void initViewModel(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 32650).isSupported) {
            return;
        }
        viewModel = createViewModel(fragment);
        // Only ECBaseViewModel instances get their events wired. Each observer is tied to this
        // fragment's lifecycle and forwards values to the matching hook or toast.
        if (viewModel instanceof ECBaseViewModel) {
            ECBaseViewModel baseViewModel = (ECBaseViewModel) viewModel;
            baseViewModel.getToastMessage().observe(fragment, new ToastMessageObserver(this));
            baseViewModel.getToastResId().observe(fragment, new ToastResIdObserver(this));
            baseViewModel.getTitle().observe(fragment, new TitleObserver(this));
            baseViewModel.getSubtitle().observe(fragment, new SubtitleObserver(this));
            baseViewModel.getPageReadyEvent().observe(fragment, new PageReadyObserver(this));
            baseViewModel.getPageErrorEvent().observe(fragment, new PageErrorObserver(this));
            baseViewModel.getPageEmptyEvent().observe(fragment, new PageEmptyObserver(this));
            baseViewModel.getMessage().observe(fragment, new MessageObserver(this));
            baseViewModel.getFinishEvent().observe(fragment, new ActivityFinishObserver(this, fragment));
        }
    }

    /**
     * 子类覆写此方法初始化需要的参数
     */
    public void handleArguments(Bundle arguments) {

    }

    /**
     * 子类覆写此方法在构建 {@link ViewModel} 之前做准备
     */
    @CallSuper
    public void onPrepare() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Always an ECBottomDialog, which the cast in getBottomDialog relies on.
        return buildDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, savedInstanceState}, this,
                changeQuickRedirect, false, 32652);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated without attaching so that it can be returned as the fragment's root view.
        container = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.ttlive_ec_dialog_fragment, parent, false);
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        // Consume click event
        contentView.setClickable(true);
        // The top margin from createContentLayoutParams leaves the top of the screen as the
        // tappable outside area.
        container.addView(contentView, createContentLayoutParams());
        // Because contentView consumes its own taps, only touches on the margin above it reach
        // this listener.
        container.setOnClickListener(this);
        return container;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32648).isSupported) {
            return;
        }
        // Only the container triggers dismissal; a click from any other view sent here is ignored.
        if (v == container) {
            tryDismiss();
        }
    }

    /**
     * Hook called when the ViewModel's page-ready event fires; empty by default.
     */
    public void onPageReady() {

    }

    /**
     * Hook called when the ViewModel's page-error event fires; empty by default.
     */
    public void onPageError() {

    }

    /**
     * Hook called when the ViewModel's page-empty event fires; empty by default.
     */
    public void onPageEmpty() {

    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32661).isSupported) {
            return;
        }
        // Pairs with the registration at the end of onActivityCreated.
        ECLivePromotionManager.getInstance().removeCloseListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32643).isSupported) {
            return;
        }
        // Uses the animated dismiss and does not consult isDismissBlocked, unlike tryDismiss.
        dismiss();
    }

    /**
     * 构建 {@link #contentView} 的 {@link LayoutParams}
     */
    public MarginLayoutParams createContentLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32644);
        if (result.isSupported) {
            return (MarginLayoutParams) result.result;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        // Example: on a 2000 px screen with the default ratio of 0.7, the top margin is about 600
        // px and the content fills the lower 1400 px.
        params.topMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * (1 - getHeightRatio()));
        return params;
    }

    /**
     * Fraction of the screen height given to contentView.
     */
    public float getHeightRatio() {
        return 0.7f;
    }

    /**
     * 创建 {@link VM} 类型的本地对象
     */
    @Nullable
    public VM createViewModel(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 32656);
        if (result.isSupported) {
            return (VM) result.result;
        }
        try {
            // Reads the type argument from the fragment's direct superclass. For class A extends
            // ECBaseDialogFragment<MyVM> this yields MyVM.class. For class B extends A, the
            // superclass is a plain Class, so the method returns null.
            Type superclass = fragment.getClass().getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType)) {
                return null;
            }
            // The ViewModel is scoped to this fragment through ViewModelProviders. Any failure in
            // the lookup, the cast or the creation is caught and gives null.
            return (VM) ViewModelProviders.of(fragment).get((Class) ((ParameterizedType) superclass)
                    .getActualTypeArguments()[0]);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public void startSlideAnimation(int beginPos) {
        if (PatchProxy.proxy(new Object[]{beginPos}, this, changeQuickRedirect, false, 32660).isSupported) {
            return;
        }
        TranslateAnimation animation = null;
        // Code 3 starts one view-width to the right and slides in to place. Code 2 starts one
        // view-height below and slides up. Both take 200 ms.
        if (beginPos == SLIDE_IN_FROM_RIGHT) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else
        if (beginPos == SLIDE_OUT_TO_BOTTOM) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        if (animation != null) {
            animation.setDuration(200);
            contentView.startAnimation(animation);
        }
    }

    private void animateThenRun(int slideOutAnimType, Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{slideOutAnimType, endAction}, this, changeQuickRedirect, false,
                32649).isSupported) {
            return;
        }
        TranslateAnimation animation = null;
        // Mirrors startSlideAnimation: code 3 slides out to the right and code 2 slides down by
        // the view's own height.
        if (slideOutAnimType == SLIDE_IN_FROM_RIGHT) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else
        if (slideOutAnimType == SLIDE_OUT_TO_BOTTOM) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
        }

        if (animation != null) {
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false,
                            32633).isSupported) {
                        return;
                    }
                    if (endAction != null) {
                        endAction.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Keeps contentView at its off-screen end position, so it does not jump back while the
            // dialog is being removed.
            animation.setFillAfter(true);
            contentView.startAnimation(animation);
        } else {
            // Unknown codes skip the animation and run endAction straight away.
            endAction.run();
        }
    }

    /**
     * Hook for the ViewModel's message event, delivered through MessageObserver; does nothing by
     * default.
     */
    public void showMessage(String message) {

    }

    public final <T extends View> T findView(@IdRes int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 32655);
        if (result.isSupported) {
            return (T) result.result;
        }
        View v = getView();
        // Returns null before the view is created or after it is destroyed.
        return v != null ? (T) v.findViewById(id) : null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false,
                32658).isSupported) {
            return;
        }
        try {
            // If a fragment with this tag is already present, it is removed and this instance is
            // not shown. The dialog is shown only when no such fragment exists, and any exception
            // is swallowed.
            Fragment prev = manager.findFragmentByTag(tag);
            if (prev != null) {
                manager.beginTransaction().remove(prev).commitAllowingStateLoss();
            } else {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            //ignore
        }

    }

    /**
     * 子类覆写此方法以构建 {@link Dialog}
     */
    public ECBottomDialog buildDialog(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 32647);
        if (result.isSupported) {
            return (ECBottomDialog) result.result;
        }
        ECBottomDialog dialog;
        // useAltTheme chooses between the two ECBottomDialog factory methods.
        if (useAltTheme()) {
            dialog = ECBottomDialog.newInstanceAlt(getActivity());
        } else {
            dialog = ECBottomDialog.newInstance(getActivity());
        }
        // Registers this fragment as the dialog's DismissHandler, the interface that
        // runAfterDismiss implements.
        dialog.dismissHandler = this;
        return dialog;
    }

    /**
     * 是否使用另一套对话框主题
     */
    public boolean useAltTheme() {
        return false;
    }

    /**
     * Layout resource inflated as contentView inside the shared container.
     */
    public abstract int getLayoutId();

    // hook interface
    public boolean isDismissBlocked() {
        // Returning true makes both tryDismiss and runAfterDismiss do nothing.
        return false;
    }

    /**
     * 尝试消失
     */
    public final void tryDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32657).isSupported) {
            return;
        }
        if (!isDismissBlocked()) {
            dismiss();
        }
    }

    public int getExitAnimation() {
        // Also sets the entry slide in onActivityCreated, so the dialog leaves the way it came in.
        return SLIDE_OUT_TO_BOTTOM;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32653).isSupported) {
            return;
        }
        // Prevents an exit animation from starting on a dialog that is not showing.
        if (!isShowing()) {
            return;
        }
        animateThenRun(getExitAnimation(), new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32635).isSupported) {
                    return;
                }
                try {
                    // Runs after the exit slide and calls the base class version directly, not the
                    // override below; any exception is ignored.
                    ECBaseDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                    //ignore
                }
            }
        });

    }

    @Override
    public void dismissAllowingStateLoss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32664).isSupported) {
            return;
        }
        try {
            // Removes the fragment at once, with no exit animation, and swallows any exception.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            //ignore
        }

    }

    public int getWindowHeight() {
        // Window height used by applyConfigurations. The default fills the screen, so the area
        // above contentView stays inside the window and can be tapped.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void runAfterDismiss(final Runnable action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false,
                32662).isSupported) {
            return;
        }
        // When dismissal is blocked, action never runs; otherwise it runs after the exit slide.
        // This method does not remove the fragment itself.
        int animType = getExitAnimation();
        if (!isDismissBlocked()) {
            animateThenRun(animType, new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            32636).isSupported) {
                        return;
                    }
                    action.run();
                }
            });
        }
    }

    @Override
    public Dialog getDialog() {
        // Exposes the dialog as the ECBottomDialog built in buildDialog.
        return getBottomDialog();
    }

    private void applyConfigurations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                32654).isSupported) {
            return;
        }
        // The window is full width, getWindowHeight tall and anchored to the bottom. It has no
        // decor padding and a transparent background, so only contentView is visible. All of this
        // is skipped when there is no window or no context.
        Window window = getBottomDialog().getWindow();
        if (window != null) {
            if (getContext() != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = LayoutParams.MATCH_PARENT;
                params.height = getWindowHeight();
                window.setAttributes(params);
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(R.style.ttlive_window_out_to_bottom);
            }
        }
    }

    private void applySoftInputMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                32663).isSupported) {
            return;
        }
        Window window = getBottomDialog().getWindow();
        if (window != null) {
            // ADJUST_NOTHING keeps the soft keyboard from resizing or panning the window, so the
            // sheet layout stays in place.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    public final ECBottomDialog getBottomDialog() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32646);
        if (result.isSupported) {
            return (ECBottomDialog) result.result;
        }
        // The cast holds because onCreateDialog returns buildDialog's ECBottomDialog.
        return (ECBottomDialog) super.getDialog();
    }

}
