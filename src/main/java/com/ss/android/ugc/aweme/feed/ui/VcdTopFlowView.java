/*
 * A dismissible bar that offers a relation import. Construction inflates its layout into the bar
 * itself, fills in the title and subtitle text, and wires a close button that hides the bar and
 * tells VcdBarManager it was closed. setOnConfirm makes the whole bar clickable: a tap logs an
 * event and asks VcdRelationManager to acquire the relation. On success the helper is notified,
 * the bar hides and the caller's callback runs. On failure the helper receives the error code and
 * the bar stays shown.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.ies.dmt.ui.widget.DmtTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.IVcdService;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.vcd.VcdBarManager;
import com.ss.android.ugc.vcd.VcdRelationHelper;
import com.ss.android.ugc.vcd.VcdRelationManager;

import kotlin.jvm.functions.Function0;

public class VcdTopFlowView extends RelativeLayout {

    public static ChangeQuickRedirect patchRedirect;
    public DmtTextView titleView;
    public DmtTextView subtitleView;

    public VcdTopFlowView(Context context) {
        this(context, null);
    }

    public VcdTopFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain into this one, so every creation path inflates the layout.
     */
    public VcdTopFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false,
                105249).isSupported) {
            return;
        }
        // init
        LayoutInflater.from(context).inflate(2131690672, this, true);
        // These lookups work only after the inflate above attaches the layout to this view.
        titleView = findViewById(2131172354);
        subtitleView = findViewById(2131176997);
        titleView.setText(2131572994);
        subtitleView.setText(2131572993);
        // The close button hides the enclosing bar, because setVisibility resolves to
        // VcdTopFlowView, and then reports the closure to VcdBarManager with code 2013.
        findViewById(2131169060).setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false,
                        105244).isSupported) {
                    return;
                }
                ClickAgent.onClick(v);
                setVisibility(GONE);
                VcdBarManager.getInstance()
                        .onBarClosed(2013);
            }
        });
    }

    /** 确认：导入关系，成功后隐藏本条并执行 onSuccess */
    public void setOnConfirm(Function0 onSuccess) {
        // Any earlier click listener is replaced, so only the latest onSuccess is used.
        setOnClickListener(new ConfirmClickListener(this, onSuccess));
    }

    public static final class ConfirmClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect patchRedirect;
        /**
         * The bar is held so the async callback can reach its context and hide it after the
         * request returns.
         */
        final VcdTopFlowView topFlowView;
        final Function0 onSuccessCallback;

        public ConfirmClickListener(VcdTopFlowView topFlowView, Function0 onSuccessCallback) {
            this.topFlowView = topFlowView;
            this.onSuccessCallback = onSuccessCallback;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false,
                    105247).isSupported) {
                return;
            }
            ClickAgent.onClick(v);
            // The event is logged before the request, so every tap is counted whatever the
            // outcome.
            EventLogger.logEvent("vcd_relation_acquire_bar_confirm",
                    EventParamsBuilder.newBuilder()
                            .appendParam("enter_from", "homepage_follow")
                            .params);
            VcdRelationManager.acquireRelation(topFlowView.getContext(), new IVcdService.Relation.VcdRelationCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                            105245).isSupported) {
                        return;
                    }
                    VcdRelationHelper.onRelationAcquired(topFlowView.getContext());
                    topFlowView.setVisibility(View.GONE);
                    // A null callback is allowed; the bar still hides.
                    if (onSuccessCallback != null) {
                        onSuccessCallback.invoke();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, patchRedirect,
                            false,
                            105246).isSupported) {
                        return;
                    }
                    // The bar is left visible on failure, so the user can tap again.
                    VcdRelationHelper.onRelationAcquireFailed(topFlowView.getContext(), Integer.valueOf(errorCode));
                }
            });
        }
    }
}
