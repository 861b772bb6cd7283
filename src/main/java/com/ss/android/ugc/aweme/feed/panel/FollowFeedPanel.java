/*
 * start passes this panel and the view to a FlowStateHandler given to
 * VcdRelationManager.fetchRelationInfo. bindVcdTopFlow makes the view visible and attaches a
 * FollowBarClickListener holding this panel.
 */
package com.ss.android.ugc.aweme.feed.panel;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.android.ugc.aweme.feed.ui.VcdTopFlowView;
import com.ss.android.ugc.common.component.fragment.FragmentComponent;
import com.ss.android.ugc.vcd.VcdRelationInfo;
import com.ss.android.ugc.vcd.VcdRelationManager;

/**
 * 关注页上的"找到你的好友"条：有可导入的关系时显示，确认后导入并刷新关注流
 */
public class FollowFeedPanel extends FragmentComponent {
    private final Fragment hostFragment;

    public FollowFeedPanel(Fragment hostFragment) {
        this.hostFragment = hostFragment;
        // requireActivity throws IllegalStateException if the fragment is not attached, so the
        // panel must be built after attachment.
        this.activity = hostFragment.requireActivity();
    }

    public Fragment getHostFragment() {
        return hostFragment;
    }

    /** 拉关系信息，交给 FlowStateHandler 决定显示条还是直接导入 */
    public void start(VcdTopFlowView flowView) {
        VcdRelationManager.fetchRelationInfo(new FlowStateHandler(this, flowView));
    }

    void bindVcdTopFlow(VcdTopFlowView flowView, VcdRelationInfo info) {
        flowView.setVisibility(View.VISIBLE);
        flowView.setOnClickListener(new FollowBarClickListener(this));
    }
}
