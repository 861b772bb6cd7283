/*
 * Concrete comment list with an input bar, used as the page inside CommentListPageFragment.
 * onViewCreated wires CommentInputManager and FastCommentEditManager to each other and to the
 * input views. It also loads the full aweme in the background and adds the ad mask when the aweme
 * is an ad. Publishing goes through the editor, onCommentPublished puts the new comment at row 0,
 * and panel expansion requests the next page.
 */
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
import com.ss.android.ugc.aweme.AwemeLoader;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.comment.api.CommentApi;
import com.ss.android.ugc.aweme.comment.CommentInputManager;
import com.ss.android.ugc.aweme.comment.list.CommentListPageAware;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.views.mention.MentionEditText;

import bolts.Task;

/**
 * 视频的评论列表页：列表 + 底部输入框；发出评论后插到最前
 */
public class CommentListFragment extends BaseCommentListFragment implements CommentListPageAware, CommentEditor.CommentInfoProvider {
    public static ChangeQuickRedirect patchRedirect;
    View inputView;
    EditText inputEdit;
    CommentInputManager inputManager;
    FastCommentEditManager editor;
    private Aweme aweme;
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
        // Placeholder carrying only the aid, so getAweme is non-null until the loaded aweme
        // replaces it.
        aweme = new Aweme();
        aweme.setAid(awemeId);
        inputManager = new CommentInputManager(this, new CommentListHeightProvider(this));
        editor = new FastCommentEditManager(inputManager, this);
        // The two managers refer to each other: the editor is built with inputManager and then
        // handed back to it.
        inputManager.setEditor(editor);
        editor.inflateEmojiPanel(inputView);
        // Read from the editor after the emoji panel is inflated into the input bar, then passed
        // back through onEditTextReady.
        inputEdit = editor.mEditText;
        editor.bindEmojiViews(view, null);
        editor.onEditTextReady(inputEdit);
        view.findViewById(R.id.comment_input_send).setOnClickListener(v -> publish());
        Task.callInBackground(() -> AwemeLoader.loadAweme(awemeId, "comment")).continueWith(task -> {
            // On failure, or after the fragment is detached, the placeholder stays and no mask is
            // added.
            if (isAdded() && !task.isFaulted()) {
                aweme = task.getResult();
                if (aweme.isAd()) {
                    // commitNow puts the mask in comment_input_mask at once. State loss is allowed
                    // because this callback can run after state has been saved.
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.comment_input_mask, CommentInputFragment.newInstance(aweme)).commitNowAllowingStateLoss();
                }
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Either the IME send action or an Enter key event publishes. Returning true marks the
            // event as handled.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                publish();
                return true;
            }
            return false;
        });
    }

    public View getInputView() {
        return inputView;
    }

    public String getAwemeId() {
        return awemeId;
    }

    @Override
    public Aweme getAweme() {
        return aweme;
    }

    @Override
    public String getEnterFrom() {
        return "comment";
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
        editor.sendComment(inputManager, (MentionEditText) inputEdit, null, "click_button");
    }

    /** 服务端收下的评论插到最前 */
    public void onCommentPublished(Comment comment) {
        // Marked as a parent row (type 1) before it is inserted at row 0.
        comment.setCommentType(1);
        // Run inline rather than posted, so the row is in place before the completion action runs.
        new BaseCommentListInsertTask(this, 0, comment).run();
        new CommentListCompletionAction(this).invoke();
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
            // At full height more rows fit, so the next page is requested. loadMore still skips
            // when no pages remain or one is loading.
            loadMore();
        }
    }
}
