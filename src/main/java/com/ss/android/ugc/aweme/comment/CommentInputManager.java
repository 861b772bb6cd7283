/*
 * Funnels comment input from the comment box, the keyboard dialog and emoji shortcuts into one
 * publish path that posts text to the comment API and hands the created comment back to the owning
 * CommentListFragment. Call setEditor and a(EditText) before showKeyboard, which uses both the
 * editor and the box without null checks. The overridden Callback methods only log events.
 * onKeyboardDismissed copies any unsent draft back into the box. publish rejects blank text and
 * logged-out users, logs the attempt, runs the request on a background thread and handles the
 * outcome on the UI thread.
 */
package com.ss.android.ugc.aweme.comment;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.comment.api.CommentApi;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.comment.ui.CommentEditor;
import com.ss.android.ugc.aweme.comment.ui.CommentListFragment;
import com.ss.android.ugc.aweme.comment.ui.DetailKeyboardDialogFragment;
import com.ss.android.ugc.aweme.comment.ui.KeyboardDialogFragment;
import com.ss.android.ugc.aweme.profile.model.User;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.views.mention.MentionEditText;

import bolts.Task;

/**
 * 评论输入：评论框、快捷表情、表情条发出的评论都从这里发到服务端，发完插进列表
 */
public class CommentInputManager implements KeyboardDialogFragment.Callback {
    public interface CommentInputHeightProvider {
        int getInputViewHeight();
    }

    final CommentListFragment fragment;
    final CommentInputHeightProvider heightProvider;
    CommentEditor editor;
    /**
     * Set by a(EditText) and null before that; onKeyboardDismissed allows for null, but
     * showKeyboard reads it directly.
     */
    EditText box;

    public CommentInputManager(CommentListFragment fragment, CommentInputHeightProvider heightProvider) {
        this.fragment = fragment;
        this.heightProvider = heightProvider;
    }

    public void setEditor(CommentEditor editor) {
        this.editor = editor;
    }

    /** 评论框就绪：挂上快捷表情；点评论框打开键盘框 */
    public void a(EditText editText) {
        box = editText;
        ViewGroup bar = (ViewGroup) fragment.getInputView();
        ImageView send = bar.findViewById(R.id.comment_input_send);
        CommentEmojiController.bind(bar, this, editText, send, "comment");
        // With focus disabled, a tap on the inline box never starts editing there; it goes to the
        // click listener, which opens the keyboard dialog instead.
        editText.setFocusable(false);
        editText.setOnClickListener(v -> showKeyboard());
    }

    /** 键盘框（详情页样式），带上评论框里的字 */
    public KeyboardDialogFragment showKeyboard() {
        editor.vibrate(fragment.requireContext());
        editor.onCommentBoxClicked(fragment.requireContext(), fragment.getAweme(), fragment.getEnterFrom());
        // The box's current text is passed in so that a draft typed earlier reappears in the
        // dialog.
        return KeyboardDialogFragment.show(new DetailKeyboardDialogFragment(), fragment.getChildFragmentManager(),
                this, box.getText().toString(), false);
    }

    /** 键盘框关上：没发出的字留在评论框 */
    public void onKeyboardDismissed(String draft) {
        // A dismissal that arrives before a(EditText) has bound a box is ignored.
        if (box != null) {
            box.setText(draft);
        }
    }

    @Override
    public void onAtUserInserted(int queryLength, int nicknameLength, int position, String query, User user) {
        EventLogger.logEvent("at_user_select", EventParamsBuilder.newBuilder()
                .appendParam("group_id", fragment.getAwemeId())
                .appendParam("to_user_id", user.getUid())
                .appendParam("position", position)
                .appendParam("search_keyword", query).params);
    }

    @Override
    public void onAtUserAdded(User user) {
        EventLogger.logEvent("at_user_added", EventParamsBuilder.newBuilder().appendParam("to_user_id", user.getUid()).params);
    }

    @Override
    public void onSendToUser(User user) {
        EventLogger.logEvent("share_video_to_user", EventParamsBuilder.newBuilder()
                .appendParam("group_id", fragment.getAwemeId())
                .appendParam("to_user_id", user.getUid()).params);
    }

    @Override
    public void onAtSearchOpen(String from) {
        EventLogger.logEvent("at_search_open", EventParamsBuilder.newBuilder().appendParam("enter_method", from).params);
    }

    @Override
    public void onPanelSwitched(String to) {
        EventLogger.logEvent("comment_panel_switch", EventParamsBuilder.newBuilder().appendParam("to", to).params);
    }

    /** 发评论框里的字；replyTo 不为空时是回复 */
    public void a(MentionEditText editText, Comment replyTo, String replyToUid, String logJson, String shootWay, Object extra) {
        if (editText == null) {
            return;
        }
        // A null replyTo gives a null replyId and so a top-level comment; otherwise the comment's
        // cid marks the post as a reply. shootWay becomes the logged enter method.
        publish(editText.getText().toString(), replyTo == null ? null : replyTo.getCid(), shootWay);
    }

    /** 发出后收起键盘 */
    public void b(EditText editText) {
        CommentEmojiController.INSTANCE.hideKeyboard(editText.getContext());
        editText.clearFocus();
    }

    /** 表情条/长按发出的表情 */
    public void sendEmoji(String text, String sendMethod, String position) {
        // The logged method joins sendMethod and position with an underscore, e.g. "click" and "2"
        // give "click_2"; a null or empty position leaves just "click".
        publish(text, null, sendMethod + (TextUtils.isEmpty(position) ? "" : "_" + position));
    }

    /** 快捷表情点一下发出的文字 */
    public void sendText(String text) {
        publish(text, null, "fast_emoji");
    }

    /**
     * Whitespace-only or null text is dropped silently. Other text is trimmed before sending, so "
     * hi " posts "hi". A logged-out user gets a toast and no request is made.
     */
    void publish(String text, String replyId, String method) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (!AccountProxy.userService().isLogin()) {
            UIUtils.displayToast(fragment.getContext(), R.string.comment_after_login);
            return;
        }
        EventLogger.logEvent("post_comment", EventParamsBuilder.newBuilder()
                .appendParam("group_id", fragment.getAwemeId())
                .appendParam("enter_method", method).params);
        // The user id and aweme id are read here on the calling thread, so the background lambda
        // works only on captured values and never reads the fragment.
        String userId = AccountProxy.userService().getCurUser().getUid();
        String awemeId = fragment.getAwemeId();
        String content = text.trim();
        // blockingFirst waits for the API's first emission inside the background task; an
        // exception thrown there faults the task and surfaces in the continuation as isFaulted.
        Task.callInBackground(() -> CommentApi.API.publishComment(awemeId, content, replyId, userId).blockingFirst())
                .continueWith(task -> {
                    // The continuation runs on the UI thread. If the fragment was detached while
                    // the request ran, the result is dropped so that no toast or list update
                    // targets a missing context.
                    if (!fragment.isAdded()) {
                        return null;
                    }
                    // isFaulted is checked first, so getResult is only read from a task that
                    // completed; a response whose isSuccess is false shows the same failure toast.
                    if (task.isFaulted() || !task.getResult().isSuccess()) {
                        UIUtils.displayToast(fragment.getContext(), R.string.comment_send_failed);
                        return null;
                    }
                    // The fragment receives the server's comment object, not the local text.
                    fragment.onCommentPublished(task.getResult().comment);
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }
}
