/*
 * Bottom panel that hosts the comment list. show adds it synchronously under TAG. onViewCreated
 * adds a CommentListFragment to comment_page_content, or reuses the existing one, and records it
 * in fragments. The toggle sets the panel height and passes the new state on through
 * CommentListPageStateFunction. Closing takes two calls to onCloseRequested: the first starts the
 * slide, and a later call removes the fragment.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 评论面板：从底部滑出，装着评论列表页；顶部把手切换半屏/全屏，关闭时先滑出再移除
 */
public class CommentListPageFragment extends Fragment {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "comment_list_page";
    final List<Fragment> fragments = new ArrayList<>();
    View panel;
    boolean expanded;
    boolean closing;

    public static CommentListPageFragment show(FragmentActivity activity, int containerId, String awemeId) {
        CommentListPageFragment page = new CommentListPageFragment();
        Bundle args = new Bundle();
        args.putString("aweme_id", awemeId);
        page.setArguments(args);
        // commitNow attaches the page before show returns, so the caller can use the returned
        // fragment at once.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, page, TAG).commitNow();
        return page;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_list_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        panel = view.findViewById(R.id.comment_page_panel);
        view.findViewById(R.id.comment_page_close).setOnClickListener(new CommentListPageClickListener(this));
        // The toggle always asks for the opposite of the current expanded state.
        view.findViewById(R.id.comment_page_toggle).setOnClickListener(v -> new CommentListPageToggleFunction(this).invoke(!expanded));
        // 转屏重建后用系统恢复的列表页，不再加第二页
        CommentListFragment list = (CommentListFragment) getChildFragmentManager().findFragmentById(R.id.comment_page_content);
        if (list == null) {
            list = CommentListFragment.newInstance(requireArguments().getString("aweme_id"));
            getChildFragmentManager().beginTransaction().add(R.id.comment_page_content, list).commitNow();
        }
        fragments.add(list);
    }

    /** 切换半屏/全屏，并告诉各页 */
    Object onToggle(Boolean toExpanded) {
        expanded = toExpanded;
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        // The collapsed height is 70% of the screen: on a display 2000 px tall, the panel gets
        // 1400 px.
        params.height = expanded ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
        panel.setLayoutParams(params);
        new CommentListPageStateFunction(this).invoke(expanded);
        return Unit.INSTANCE;
    }

    /** 第一次：面板滑出；滑出结束再来一次：移除面板 */
    public void onCloseRequested() {
        // closing is set only on the first call. Any later call, even one made during the slide,
        // takes the removal branch.
        if (!closing) {
            closing = true;
            // Moves the panel down by its own height over 200 ms.
            panel.animate().translationY(panel.getHeight()).setDuration(200)
                    .withEndAction(() -> new CommentListPageCompletionAction(this).invoke()).start();
            return;
        }
        if (isAdded()) {
            // The isAdded check skips removal when the page is already gone. State loss is allowed
            // so removal still works after state has been saved.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
