/*
 * Shows a confirmation dialog for sharing to one external channel, with buttons to continue to
 * that channel, to share in-app through IM, or to close. The view binder fills the annotated
 * fields and wires the three button handlers. setupContent then fills either the native text block
 * or an injected web view, depending on displayMode, and styles the continue button from the
 * channel name. Each button calls the optional actionListener where one applies and then dismisses
 * the dialog. A channel name that is not recognised dismisses the dialog through a posted
 * runnable.
 */
package com.ss.android.ugc.aweme.share.channelshare;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.aweme.im.IMManager;
import com.ss.android.ugc.aweme.share.ShareInfo;
import com.ss.android.ugc.aweme.share.basic.sharedialog.BasicShareDialog;

public class ChannelShareDilogLimited1 extends BasicShareDialog<Activity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; when it is null, the continue and IM buttons still dismiss the dialog but report
     * nothing.
     */
    public ShareActionListener actionListener;
    /**
     * Compared against fixed channel keys in setupContent to pick the button styling, and any
     * other value, including null, closes the dialog.
     */
    private String channelName;

    // 2: native content, 1: web content
    public int displayMode = 2;
    @BindView(2131427925)
    ViewGroup mContentRoot;
    @BindView(2131428533)
    RemoteImageView mHeadView1;
    @BindView(2131428534)
    RemoteImageView mHeadView2;
    @BindView(2131428535)
    RemoteImageView mHeadView3;
    @BindView(2131428625)
    View mImShareButton;
    @BindView(2131428626)
    TextView mImShareButtonTxt;
    @BindView(2131429408)
    RelativeLayout mNativeContainer;
    @BindView(2131429998)
    View mShareButton;
    @BindView(2131429999)
    TextView mShareButtonTxt;
    @BindView(2131428323)
    TextView mShareFirstTxt;
    @BindView(2131429945)
    TextView mShareSecondTxt;
    @BindView(2131431312)
    FrameLayout mWebViewContainer;

    /**
     * Read only when displayMode is 1, where it is added to the web container as-is, so it has to
     * be assigned before setupContent runs in that mode.
     */
    public View webContentView;
    /**
     * May be null, in which case the label shown in the native and button texts falls back to an
     * empty string.
     */
    private ShareInfo shareContent;

    /**
     * Refilled from the three bound head views, in order, at the end of each setupContent call.
     */
    public RemoteImageView[] headViews = new RemoteImageView[3];

    public interface ShareActionListener {
        void onContinue();

        void onShareIm();
    }

    public final int getLayoutId() {
        return 2131689984;
    }

    public final int getThemeResId() {
        return 2131493737;
    }

    /**
     * Left empty, so taps routed here by the base binding keep the dialog open; the constructor
     * also turns off cancel-on-touch-outside for the same effect.
     */
    @Override
    public void onTouchOutside() {
    }

    public ChannelShareDilogLimited1(Activity activity, String channelName, ShareInfo shareInfo) {
        super(activity);
        this.channelName = channelName;
        this.shareContent = shareInfo;
        setCanceledOnTouchOutside(false);
    }

    @OnClick({2131427858})
    public void onCloseClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168729).isSupported) {
            dismiss();
        }
    }

    @OnClick({2131428625})
    public void onShareImClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168728).isSupported) {
            ShareActionListener shareActionListener = this.actionListener;
            if (shareActionListener != null) {
                shareActionListener.onShareIm();
            }
            dismiss();
        }
    }

    @OnClick({2131429998})
    public void onContinueButtonClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168732).isSupported) {
            ShareActionListener shareActionListener = this.actionListener;
            if (shareActionListener != null) {
                shareActionListener.onContinue();
            }
            dismiss();
        }
    }

    /**
     * Mode 2 shows the native text block, and mode 1 resizes the content root and swaps the native
     * block for the web view. Any other mode leaves both alone, while the continue button and the
     * head-view slots are set up in every case.
     */
    @Override
    public final void setupContent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168730).isSupported) {
            super.setupContent();
            int mode = this.displayMode;
            if (mode == 2) {
                ShareInfo shareInfo = this.shareContent;
                String fallback = "";
                // With a label X, the first text is formatted with X passed twice, and a null
                // shareContent yields two empty strings.
                String label = shareInfo != null ? shareInfo.label : fallback;
                String string = this.context.getString(2131568272);
                RelativeLayout nativeContainer = this.mNativeContainer;
                if (nativeContainer != null) {
                    nativeContainer.setVisibility(View.VISIBLE);
                }
                TextView firstTxt = this.mShareFirstTxt;
                if (firstTxt != null) {
                    firstTxt.setText(this.context.getString(2131568271, new Object[]{label, label}));
                }
                TextView secondTxt = this.mShareSecondTxt;
                if (secondTxt != null) {
                    secondTxt.setText(string);
                }
            } else if (mode == 1) {
                ViewGroup contentRoot = this.mContentRoot;
                if (contentRoot != null) {
                    // Converted from density-independent pixels, so on a 3x-density screen 327dp
                    // becomes 981 pixels, and the int cast drops any fraction.
                    contentRoot.getLayoutParams().height = (int) UIUtils.dip2Px(this.context, 327.0f);
                }
                RelativeLayout nativeContainer = this.mNativeContainer;
                if (nativeContainer != null) {
                    nativeContainer.setVisibility(View.GONE);
                }
                this.mWebViewContainer.setVisibility(View.VISIBLE);
                this.mWebViewContainer.addView(this.webContentView);
            }
            this.mShareButtonTxt.setText(this.context.getResources().getString(2131568273, new Object[]{this.shareContent != null ? this.shareContent.label : ""}));
            // TextUtils.equals tolerates null, so a null channel name fails every comparison and
            // reaches the dismissing branch.
            if (TextUtils.equals(this.channelName, "weixin") || TextUtils.equals(this.channelName, "weixin_moments")) {
                this.mShareButton.setBackground(this.context.getResources().getDrawable(2130838768));
                this.mShareButtonTxt.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2130840376), null, null, null);
            } else if (TextUtils.equals(this.channelName, "qq") || TextUtils.equals(this.channelName, "qzone")) {
                this.mShareButton.setBackground(this.context.getResources().getDrawable(2130838767));
                this.mShareButtonTxt.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2130840366), null, null, null);
            } else if (TextUtils.equals(this.channelName, "weibo")) {
                this.mShareButton.setBackground(this.context.getResources().getDrawable(2130838769));
                this.mShareButtonTxt.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2130840377), null, null, null);
            } else {
                // Unsupported channel: close the dialog once it is laid out
                this.mShareButtonTxt.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168724).isSupported) {
                            // Posting defers the dismiss until after the current setupContent call
                            // has returned.
                            ChannelShareDilogLimited1.this.dismiss();
                        }
                    }
                });
            }
            RemoteImageView[] headViews = this.headViews;
            headViews[0] = this.mHeadView1;
            headViews[1] = this.mHeadView2;
            headViews[2] = this.mHeadView3;
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168731).isSupported) {
                IMManager.getService().getRelationService().queryRelations(new IAVPlatformRelationService.QueryFansListener() {
                });
            }
        }
    }
}
