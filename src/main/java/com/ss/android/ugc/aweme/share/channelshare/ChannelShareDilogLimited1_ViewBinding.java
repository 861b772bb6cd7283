/*
 * Extends the base dialog binding with the fields and handlers of ChannelShareDilogLimited1. The
 * constructor runs the base binding first, then looks up each required view and writes it into the
 * dialog's fields. It also attaches debouncing click listeners for the continue, IM share and
 * close buttons. unbind reverses this by nulling those fields and detaching the three listeners,
 * then delegates to the base unbind for the outside-touch and back views.
 */
package com.ss.android.ugc.aweme.share.channelshare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.aweme.share.basic.sharedialog.BasicShareDialog_ViewBinding;

public class ChannelShareDilogLimited1_ViewBinding extends BasicShareDialog_ViewBinding {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept apart from the base class's private target, and this is the flag checked here, so a
     * repeated unbind throws before reaching the base class.
     */
    private ChannelShareDilogLimited1 target;

    private View shareButtonView;

    private View imShareButtonView;

    /**
     * Held only so that unbind can remove its listener, since the dialog keeps no field for the
     * close button.
     */
    private View closeButtonView;

    public ChannelShareDilogLimited1_ViewBinding(ChannelShareDilogLimited1 channelShareDilogLimited1, View view) {
        // The base binding runs first, so this layout must also contain the outside-touch view, or
        // construction fails before any field here is set.
        super(channelShareDilogLimited1, view);
        this.target = channelShareDilogLimited1;
        // The description string names the field and method, and ButterKnife puts it in the
        // exception thrown when the id is missing.
        View shareButton = Utils.findRequiredView(view, 2131170741, "field 'mShareButton' and method 'onContinueButtonClick'");
        channelShareDilogLimited1.mShareButton = shareButton;
        this.shareButtonView = shareButton;
        // A debouncing listener ignores clicks that arrive before it re-enables on a later
        // main-thread pass, so a fast double tap reaches onContinueButtonClick once.
        shareButton.setOnClickListener(new DebouncingOnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void doClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 168733).isSupported) {
                    channelShareDilogLimited1.onContinueButtonClick();
                }
            }
        });
        // findRequiredViewAsType also checks the view's class, so changing a container's type in
        // the layout fails here at bind time rather than later.
        channelShareDilogLimited1.mContentRoot = (ViewGroup) Utils.findRequiredViewAsType(view, 2131166307, "field 'mContentRoot'", ViewGroup.class);
        channelShareDilogLimited1.mShareButtonTxt = (TextView) Utils.findRequiredViewAsType(view, 2131174138, "field 'mShareButtonTxt'", TextView.class);
        channelShareDilogLimited1.mNativeContainer = (RelativeLayout) Utils.findRequiredViewAsType(view, 2131171882, "field 'mNativeContainer'", RelativeLayout.class);
        channelShareDilogLimited1.mShareFirstTxt = (TextView) Utils.findRequiredViewAsType(view, 2131168270, "field 'mShareFirstTxt'", TextView.class);
        channelShareDilogLimited1.mShareSecondTxt = (TextView) Utils.findRequiredViewAsType(view, 2131173955, "field 'mShareSecondTxt'", TextView.class);
        channelShareDilogLimited1.mWebViewContainer = (FrameLayout) Utils.findRequiredViewAsType(view, 2131177726, "field 'mWebViewContainer'", FrameLayout.class);
        View imShareButton = Utils.findRequiredView(view, 2131169143, "field 'mImShareButton' and method 'onShareImClick'");
        channelShareDilogLimited1.mImShareButton = imShareButton;
        this.imShareButtonView = imShareButton;
        imShareButton.setOnClickListener(new DebouncingOnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void doClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 168734).isSupported) {
                    channelShareDilogLimited1.onShareImClick();
                }
            }
        });
        channelShareDilogLimited1.mImShareButtonTxt = (TextView) Utils.findRequiredViewAsType(view, 2131169144, "field 'mImShareButtonTxt'", TextView.class);
        channelShareDilogLimited1.mHeadView1 = (RemoteImageView) Utils.findRequiredViewAsType(view, 2131168859, "field 'mHeadView1'", RemoteImageView.class);
        channelShareDilogLimited1.mHeadView2 = (RemoteImageView) Utils.findRequiredViewAsType(view, 2131168860, "field 'mHeadView2'", RemoteImageView.class);
        channelShareDilogLimited1.mHeadView3 = (RemoteImageView) Utils.findRequiredViewAsType(view, 2131168861, "field 'mHeadView3'", RemoteImageView.class);
        View closeButton = Utils.findRequiredView(view, 2131166073, "method 'onCloseClick'");
        this.closeButtonView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void doClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 168735).isSupported) {
                    channelShareDilogLimited1.onCloseClick();
                }
            }
        });
    }

    @Override
    public void unbind() {
        // If the patch proxy reports that it handled unbind, nothing is cleared, including the
        // base class's listeners.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168736).isSupported) {
            ChannelShareDilogLimited1 channelShareDilogLimited1 = this.target;
            if (channelShareDilogLimited1 != null) {
                this.target = null;
                // After these fields are nulled, setupContent must not run again, because it
                // dereferences several of them without checks.
                channelShareDilogLimited1.mShareButton = null;
                channelShareDilogLimited1.mContentRoot = null;
                channelShareDilogLimited1.mShareButtonTxt = null;
                channelShareDilogLimited1.mNativeContainer = null;
                channelShareDilogLimited1.mShareFirstTxt = null;
                channelShareDilogLimited1.mShareSecondTxt = null;
                channelShareDilogLimited1.mWebViewContainer = null;
                channelShareDilogLimited1.mImShareButton = null;
                channelShareDilogLimited1.mImShareButtonTxt = null;
                channelShareDilogLimited1.mHeadView1 = null;
                channelShareDilogLimited1.mHeadView2 = null;
                channelShareDilogLimited1.mHeadView3 = null;
                this.shareButtonView.setOnClickListener(null);
                this.shareButtonView = null;
                this.imShareButtonView.setOnClickListener(null);
                this.imShareButtonView = null;
                this.closeButtonView.setOnClickListener(null);
                this.closeButtonView = null;
                // Called last, after this class's state is cleared, and the base unbind throws
                // independently if its own target is already null.
                super.unbind();
                return;
            }
            // Reached on a second unbind, because the first call nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
