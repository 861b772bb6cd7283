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
import com.ss.android.ugc.vcd.VcdBarManager;

import kotlin.jvm.functions.Function0;

/**
 * Top bar offering a relation setup. Closing it hides the bar and tells the bar manager.
 */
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

    public VcdTopFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When a patch handles construction, nothing is inflated and both text views stay null.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false,
                105249).isSupported) {
            return;
        }
        // init
        LayoutInflater.from(context).inflate(2131690672, this, true);
        titleView = findViewById(2131172354);
        subtitleView = findViewById(2131176997);
        titleView.setText(2131572994);
        subtitleView.setText(2131572993);
        findViewById(2131169060).setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false,
                        105244).isSupported) {
                    return;
                }
                // The click is recorded before the bar hides.
                ClickAgent.onClick(v);
                setVisibility(GONE);
                // Hides only this view, and reports the close to the manager with code 2013.
                VcdBarManager.getInstance()
                        .onBarClosed(2013);
            }
        });
    }

    /** 确认：导入关系，成功后隐藏本条并执行 onSuccess */
    public void setOnConfirm(Function0 onSuccess) {
        setOnClickListener(new VcdTopFlowView$2(this, onSuccess));
    }
}
