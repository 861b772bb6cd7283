/*
 * Overlay fragment placed over the comment input of an ad aweme. A full-size TextView catches taps
 * and passes them, with the aweme, to CommentInputAdClickListener. handleMaskClick removes the
 * fragment so the input underneath can be reached.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 广告作品的评论输入区先盖一层广告背景；点它记一次广告点击，蒙层收起后才能输入
 */
public class CommentInputFragment extends Fragment {
    public static ChangeQuickRedirect patchRedirect;

    public static CommentInputFragment newInstance(Aweme aweme) {
        CommentInputFragment fragment = new CommentInputFragment();
        Bundle args = new Bundle();
        // The aweme is stored in the arguments as a Serializable so onCreateView can read it back,
        // including after recreation.
        args.putSerializable("aweme", aweme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView mask = new TextView(inflater.getContext());
        mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setGravity(Gravity.CENTER);
        mask.setBackgroundColor(0xFF2A2B33);
        mask.setTextColor(0xFFFFFFFF);
        mask.setText(R.string.comment_ad_mask);
        mask.setOnClickListener(new CommentInputAdClickListener(this, (Aweme) requireArguments().getSerializable("aweme")));
        return mask;
    }

    /** 蒙层收起，露出评论输入 */
    void handleMaskClick() {
        if (isAdded()) {
            // Removed through the manager that holds it. Allowing state loss keeps the commit from
            // throwing after state has been saved.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
