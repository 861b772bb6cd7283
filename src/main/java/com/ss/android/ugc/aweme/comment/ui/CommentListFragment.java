package com.ss.android.ugc.aweme.comment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.comment.api.CommentApi;
import com.ss.android.ugc.aweme.comment.list.CommentListPageAware;

import bolts.Task;

/**
 * 视频的评论列表页：列表 + 底部输入框；发出评论后插到最前
 */
public class CommentListFragment extends BaseCommentListFragment implements CommentListPageAware {
    public static ChangeQuickRedirect patchRedirect;
    View inputView;
    EditText inputEdit;
    boolean pageExpanded;

    public static CommentListFragment newInstance(String awemeId) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("aweme_id", awemeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputView = view.findViewById(R.id.comment_input_bar);
        inputEdit = view.findViewById(R.id.comment_input_edit);
        view.findViewById(R.id.comment_input_send).setOnClickListener(v -> publish());
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                publish();
                return true;
            }
            return false;
        });
    }

    /** 首屏数据（后台） */
    Object loadCommentList() {
        return fetchComments(0);
    }

    @Override
    Object fetchComments(long cursor) {
        return super.fetchComments(cursor);
    }

    void publish() {
        String text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!AccountProxy.userService().isLogin()) {
            UIUtils.displayToast(getContext(), R.string.comment_after_login);
            return;
        }
        String userId = AccountProxy.userService().getCurUser().getUid();
        Task.callInBackground(() -> CommentApi.API.publishComment(awemeId, text, null, userId).blockingFirst())
                .continueWith(task -> {
                    if (!isAdded()) {
                        return null;
                    }
                    if (task.isFaulted() || !task.getResult().isSuccess()) {
                        UIUtils.displayToast(getContext(), R.string.comment_send_failed);
                        return null;
                    }
                    task.getResult().comment.setCommentType(1);
                    new BaseCommentListInsertTask(this, 0, task.getResult().comment).run();
                    new CommentListCompletionAction(this).invoke();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /** 发完：清空输入框，列表回到顶 */
    void handleCompletion() {
        inputEdit.setText("");
        listView.scrollToPosition(0);
    }

    @Override
    public void onPageStateChanged(boolean expanded) {
        pageExpanded = expanded;
        if (expanded) {
            loadMore();
        }
    }
}
