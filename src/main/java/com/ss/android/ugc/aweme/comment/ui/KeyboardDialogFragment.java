/*
 * Runs a full-screen comment input dialog with a mention-aware text field, an @ button, an emoji
 * panel and a send button. show() stores the starting text and emoji flag as arguments and
 * attaches the CommentInputManager, which also serves as the Callback. onActivityCreated wires the
 * listeners, builds the emoji grid and quick row, and fills in the starting text, and onShow then
 * opens either the emoji panel or the soft keyboard. InputTextWatcher opens the @ search and feeds
 * AtQueryHelper, and AtSearchItemListener turns a picked row into a mention. Every exit goes
 * through dismiss() or onCancel, which hand the remaining text back to the input manager;
 * mIsEmojiShowing, mAtFromButton and the search layout's isAnimating and isClosing flags are the
 * state these pieces share.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.dmt.ui.toast.ToastHelper;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.aweme.base.ui.SimpleTextWatcher;
import com.ss.android.ugc.aweme.comment.CommentEmojiController;
import com.ss.android.ugc.aweme.comment.CommentInputManager;
import com.ss.android.ugc.aweme.comment.adapter.CommentAtSearchAdapter;
import com.ss.android.ugc.aweme.comment.model.CommentAtSummonFriendItem;
import com.ss.android.ugc.aweme.comment.model.CommentAtUser;
import com.ss.android.ugc.aweme.comment.util.AtQueryHelper;
import com.ss.android.ugc.aweme.comment.widget.CommentAtSearchLayout;
import com.ss.android.ugc.aweme.detail.ui.FadeImageView;
import com.ss.android.ugc.aweme.emoji.base.EmojiModel;
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository;
import com.ss.android.ugc.aweme.emoji.miniemojichoose.RecyclerViewConfigurator;
import com.ss.android.ugc.aweme.emoji.view.helper.image.EmojiImageBinder;
import com.ss.android.ugc.aweme.profile.model.User;
import com.ss.android.ugc.aweme.utils.FollowUtils;
import com.ss.android.ugc.aweme.views.mention.MentionEditText;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 全屏的评论键盘框：输入框、@ 按钮（打开 @ 搜索）、表情按钮（切换表情面板）、发送；键盘"发送"也发
 */
public class KeyboardDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Tag under which show() commits the fragment through showNow.
     */
    public static final String TAG = "comment_keyboard_dialog";

    /**
     * show() assigns the CommentInputManager to mCallback, so that type receives these events, and
     * every call to them comes from the listeners below.
     */
    public interface Callback {
        /**
         * queryLength is the length of the text removed before the mention was inserted, which
         * includes the @, and position is the picked row plus one.
         */
        void onAtUserInserted(int queryLength, int nicknameLength, int position, String query, User user);

        void onAtUserAdded(User user);

        void onSendToUser(User user);

        /**
         * from is "button" when the @ button inserted the @ and "input" when it was typed.
         */
        void onAtSearchOpen(String from);

        /**
         * to is "keyboard" or "emoji" from the emoji button, or "icon" when opening the @ search
         * closes the emoji panel.
         */
        void onPanelSwitched(String to);
    }

    /**
     * These views are filled by KeyboardDialogFragment_ViewBinding when onCreateView binds, and
     * unbind sets them back to null.
     */
    MentionEditText mEditText;
    FadeImageView mAtView;
    FadeImageView mEmojiView;
    View mPublishView;
    CommentAtSearchLayout mCommentAtSearchLayout;
    ViewGroup mLltForwardEmojiContainer;
    View mInputLayout;
    RecyclerView mEmojiPanel;
    View mOutsideView;

    /**
     * Created in onActivityCreated, so it is null before that point.
     */
    AtQueryHelper mAtQueryHelper;
    /**
     * Only show() sets this field, and several call sites check it for null before use.
     */
    Callback mCallback;
    CommentInputManager mInputManager;
    /**
     * The grid adapter and the quick emoji row both insert through this one inserter, so it has to
     * exist before bindEmojis runs.
     */
    EmojiTextInserter mInserter;
    /**
     * Only toggleEmojiPanel writes this flag, and true means the emoji panel is visible and the
     * soft keyboard has been hidden.
     */
    boolean mIsEmojiShowing;
    /**
     * The @ button sets this just before it inserts '@', so the onTextChanged that the insert
     * fires can report "button", and the watcher clears it after each @ it handles.
     */
    boolean mAtFromButton;

    /** 打开键盘框：带上评论框里已有的字；showEmoji 时直接打开表情面板 */
    public static <T extends KeyboardDialogFragment> T show(T fragment, FragmentManager manager,
                                                           CommentInputManager inputManager, String text, boolean showEmoji) {
        // Arguments are kept when the fragment is recreated, but the two fields assigned next are
        // not and stay null in a recreated instance.
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putBoolean("show_emoji", showEmoji);
        fragment.setArguments(args);
        fragment.mInputManager = inputManager;
        fragment.mCallback = inputManager;
        // showNow commits synchronously, so the fragment is already added by the time this method
        // returns.
        fragment.showNow(manager, TAG);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.comment_keyboard_dialog, viewGroup, false);
        // This fills every view field through the generated binding, and all of the setup in
        // onActivityCreated reads those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Registered here so that onShow runs once the dialog window is actually shown.
        getDialog().setOnShowListener(this);
        mAtQueryHelper = new AtQueryHelper(mCommentAtSearchLayout);
        mCommentAtSearchLayout.adapter.setOnItemActionListener(new AtSearchItemListener(this));
        mEditText.setMentionEditListener(MentionEditNoOpListener.INSTANCE);
        mEditText.addTextChangedListener(new InputTextWatcher(this));
        mEditText.setOnEditorActionListener(new SendActionListener(this));
        // Created before bindEmojis, because the grid adapter receives this inserter in its
        // constructor.
        mInserter = new EmojiTextInserter(mEditText, 100, new FastCommentEditManager.DefaultEmojiCallback());
        KeyboardDialogClickListener clicks = new KeyboardDialogClickListener(this);
        mAtView.setOnClickListener(clicks);
        mEmojiView.setOnClickListener(clicks);
        mPublishView.setOnClickListener(clicks);
        mOutsideView.setOnClickListener(new KeyboardDialogCloseListener(this));
        bindEmojis();
        // When there is starting text the cursor goes to its end, so typing continues after it.
        String text = getArguments() == null ? null : getArguments().getString("text");
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            mEditText.setSelection(text.length());
        }
        // Called directly because setText is skipped for empty starting text, and this call is
        // what disables the send button in that case.
        onInputChanged();
    }

    /** 表情面板（网格）和输入框上方的一排常用表情 */
    private void bindEmojis() {
        List<EmojiModel> all = EmojiRepository.getInstance().getAll();
        // The panel shows every emoji from the repository in a six-column grid.
        mEmojiPanel.setLayoutManager(new GridLayoutManager(getContext(), 6));
        mEmojiPanel.setAdapter(new EmojiGridAdapter(all, mInserter));
        new EmojiPanelConfigurator(this).configure(mEmojiPanel);
        for (EmojiModel emoji : EmojiRepository.getInstance().getEmojis(6)) {
            RemoteImageView item = new RemoteImageView(getContext());
            EmojiImageBinder.from(getContext()).bind(item, emoji);
            item.setOnClickListener(v -> mInserter.insertEmoji(emoji.getEmojiText(), 1));
            // Each quick-row item is 44dp wide converted to pixels, so at density 3.0 it is 132 px
            // wide and fills the row's height.
            mLltForwardEmojiContainer.addView(item, new ViewGroup.LayoutParams(
                    (int) (44 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // With show_emoji set, toggleEmojiPanel(false, 0) flips mIsEmojiShowing to true and shows
        // the panel, and the keyboard is never requested.
        if (getArguments() != null && getArguments().getBoolean("show_emoji")) {
            toggleEmojiPanel(false, 0);
            return;
        }
        // The field is focused first, because showSoftInput only acts on the view that has focus.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    void onViewClicked(View view) {
        // Inserting "@" fires InputTextWatcher, which opens the search when isAtEnabled() allows
        // it, and Math.max keeps the insert at 0 when getSelectionStart returns -1.
        if (view == mAtView) {
            mAtFromButton = true;
            mEditText.getText().insert(Math.max(0, mEditText.getSelectionStart()), "@");
        } else if (view == mEmojiView) {
            if (mCallback != null) {
                // The reported name is the panel being switched to, so "keyboard" means the emoji
                // panel is about to close.
                mCallback.onPanelSwitched(mIsEmojiShowing ? "keyboard" : "emoji");
            }
            toggleEmojiPanel(mIsEmojiShowing, 1);
        } else if (view == mPublishView) {
            sendComment("click_button");
        }
    }

    /** 表情面板开着就关上（回到键盘），关着就打开（收起键盘和 @ 搜索） */
    void toggleEmojiPanel(boolean isShowing, int from) {
        mIsEmojiShowing = !isShowing;
        if (mIsEmojiShowing) {
            mCommentAtSearchLayout.hide();
            // Opening the panel also closes the @ search and the keyboard, while closing it only
            // requests focus and never explicitly shows the keyboard.
            CommentEmojiController.INSTANCE.hideKeyboard(getActivity());
            mEmojiPanel.setVisibility(View.VISIBLE);
        } else {
            mEmojiPanel.setVisibility(View.GONE);
            mEditText.requestFocus();
        }
        mEmojiView.startFade();
    }

    boolean isAtEnabled() {
        // @ is allowed while the field holds fewer mention entries than
        // MentionEditText.MAX_MENTIONS.
        return mEditText.getTextExtraStructList().size() < MentionEditText.MAX_MENTIONS;
    }

    boolean addAtUser(String name, String uid, String secUid) {
        // Returns whether the field accepted the mention, and the caller shows a toast when it did
        // not.
        return mEditText.addMentionText(name, uid, secUid);
    }

    /** 有字时发送可点，常用表情条淡出 */
    void onInputChanged() {
        // Whitespace counts as text here, so "  " enables the send button, but sendComment then
        // ignores it.
        boolean hasText = mEditText.getText().length() > 0;
        mPublishView.setEnabled(hasText);
        // The quick row fades out over 150 ms on the first input and is then set to GONE by
        // EmojiBarFadeOutListener, and nothing in this class makes it visible again.
        if (hasText && mLltForwardEmojiContainer.getVisibility() == View.VISIBLE) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(mLltForwardEmojiContainer, "alpha", 1f, 0f).setDuration(150);
            fade.addListener(new EmojiBarFadeOutListener(this));
            fade.start();
        }
    }

    void sendComment(String method) {
        // Blank or whitespace-only input sends nothing and leaves the dialog open.
        if (mEditText.getText().toString().trim().isEmpty()) {
            return;
        }
        // Without an input manager the text goes nowhere, but the dialog still clears and closes.
        if (mInputManager != null) {
            mInputManager.a(mEditText, null, null, null, method, null);
            mInputManager.b(mEditText);
        }
        onCommentSent();
    }

    /** 发出去了：清空并关上 */
    void onCommentSent() {
        // Clearing before dismiss means onKeyboardDismissed receives an empty string after a
        // successful send.
        mEditText.setText("");
        dismiss();
    }

    void onCloseClicked() {
        // Slides the input layout down by its own height over 150 ms, and CloseAnimationListener
        // hides it and dismisses when the slide ends.
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, mInputLayout.getHeight());
        out.setDuration(150);
        out.setAnimationListener(new CloseAnimationListener(this));
        mInputLayout.startAnimation(out);
    }

    public int getEmojiIconResource() {
        return R.drawable.comment_ic_emoji;
    }

    public int getEmojiSelectedIconResource() {
        return R.drawable.comment_ic_keyboard;
    }

    @Override
    public void dismiss() {
        // Every close that calls dismiss() reports the remaining text first, and
        // dismissAllowingStateLoss still closes the dialog after the activity has saved its state.
        if (mInputManager != null) {
            mInputManager.onKeyboardDismissed(mEditText.getText().toString());
        }
        dismissAllowingStateLoss();
    }

    /** 返回键取消也一样：没发出的字留在评论框 */
    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside cancel reaches here without calling the dismiss() override, so
        // the text is reported here as well.
        super.onCancel(dialog);
        if (mInputManager != null) {
            mInputManager.onKeyboardDismissed(mEditText.getText().toString());
        }
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        EmojiHolder(View view) {
            super(view);
        }
    }

    /** 表情面板的格子 */
    static class EmojiGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<EmojiModel> emojis;
        private final EmojiTextInserter inserter;

        EmojiGridAdapter(List<EmojiModel> emojis, EmojiTextInserter inserter) {
            this.emojis = emojis;
            this.inserter = inserter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RemoteImageView view = new RemoteImageView(parent.getContext());
            // Cells fill their column's width and are 44dp tall.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * parent.getResources().getDisplayMetrics().density)));
            return new EmojiHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmojiModel emoji = emojis.get(position);
            EmojiImageBinder.from(holder.itemView.getContext()).bind((RemoteImageView) holder.itemView, emoji);
            // The click listener is set again on every bind, so a recycled cell inserts the emoji
            // at its current position.
            holder.itemView.setOnClickListener(v -> inserter.insertEmoji(emoji.getEmojiText(), 1));
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }
    }

    /**
     * Ends the quick emoji row's fade that onInputChanged starts.
     */
    public static final class EmojiBarFadeOutListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect patchRedirect;
        final KeyboardDialogFragment fragment;

        EmojiBarFadeOutListener(KeyboardDialogFragment keyboardDialogFragment) {
            this.fragment = keyboardDialogFragment;
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            // When PatchProxy reports the call as supported, the body is skipped, and the nested
            // listeners repeat this check in their main handlers.
            if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 64824).isSupported) {
                return;
            }
            super.onAnimationEnd(animator);
            // The container is removed from layout only after the animation finishes, so
            // it stays visible while animating.
            this.fragment.mLltForwardEmojiContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Registered on the @ search adapter in onActivityCreated, it handles both a picked row and
     * the send-to-user action.
     */
    public static final class AtSearchItemListener implements CommentAtSearchAdapter.OnItemActionListener {
        public static ChangeQuickRedirect patchRedirect;
        final KeyboardDialogFragment fragment;

        AtSearchItemListener(KeyboardDialogFragment keyboardDialogFragment) {
            this.fragment = keyboardDialogFragment;
        }

        public final void onSummonFriendSelected(int position, CommentAtSummonFriendItem commentAtSummonFriendItem) {
            if (PatchProxy.proxy(new Object[] { Integer.valueOf(position), commentAtSummonFriendItem }, this, patchRedirect, false, 64830).isSupported) {
                return;
            }
            // Picks made while the search layout is animating are ignored.
            if (!this.fragment.mCommentAtSearchLayout.isAnimating) {
                // Hiding first sets isClosing, so the afterTextChanged calls triggered by the
                // delete and the mention insert below skip the search.
                this.fragment.mCommentAtSearchLayout.hide();
                Editable text = this.fragment.mEditText.getText();
                int selectionStart = this.fragment.mEditText.getSelectionStart();
                // This gets the text typed after @ up to the cursor. A null result is treated as empty, so
                // nothing is deleted.
                String query = this.fragment.mAtQueryHelper.getQuery(selectionStart, this.fragment.mEditText.getText(), false);
                // Because stripAt is false the query starts at the @, so for "hi @ali" with the
                // cursor at 7 it is "@ali", and the delete below also removes the @.
                if (query == null) {
                    query = "";
                }
                // Remove the typed query before the cursor
                if (text != null) {
                    // Example: with the cursor at 8 and the query "ali", characters 5 to 8 are removed before
                    // the mention is inserted.
                    text.delete(selectionStart - query.length(), selectionStart);
                }
                // The mention text is the display name from FollowUtils, while the reported
                // nickname length comes from user.getNickname().
                User user = CommentAtUser.Companion.toUser(commentAtSummonFriendItem.mUser);
                if (user == null) {
                    // The query has already been removed at this point, so a null user leaves the text without
                    // it and adds no mention.
                    return;
                }
                String nickname = user.getNickname();
                boolean added = this.fragment.addAtUser(FollowUtils.getDisplayName(user), commentAtSummonFriendItem.mUser.uid, commentAtSummonFriendItem.mUser.secUid);
                // addAtUser returning false shows a toast, if a context exists, and skips both callbacks.
                if (!added && this.fragment.getContext() != null) {
                    UIUtils.displayToast(this.fragment.getContext(), 2131559128);
                }
                if (added) {
                    KeyboardDialogFragment.Callback callback = this.fragment.mCallback;
                    int length = query.length();
                    int nicknameLength = 0;
                    if (nickname != null) {
                        nicknameLength = nickname.length();
                    }
                    // A null nickname is reported as length 0. The position is passed as position + 1, which is
                    // one-based.
                    callback.onAtUserInserted(length, nicknameLength, position + 1, query, user);
                    this.fragment.mCallback.onAtUserAdded(user);
                }
            }
        }

        /**
         * Sends straight to the chosen user, then clears the input and closes the dialog.
         */
        public final void onSendToUserClicked(User user) {
            Context context;
            if (PatchProxy.proxy(new Object[] { user }, this, patchRedirect, false, 64831).isSupported) {
                return;
            }
            if (user == null) {
                return;
            }
            Context fragmentContext = this.fragment.getContext();
            if (fragmentContext == null) {
                // The application context is used when the fragment is detached, so the toasts below still
                // have a context.
                context = AppContextManager.INSTANCE.getApplicationContext();
            } else {
                context = fragmentContext;
            }
            // The network is checked before the animation guard, so an offline tap shows the error even
            // during an animation.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastHelper.makeErrorToast(context, 2131558402).show();
                return;
            }
            if (this.fragment.mCommentAtSearchLayout.isAnimating) {
                return;
            }
            this.fragment.mCallback.onSendToUser(user);
            ToastHelper.makeSuccessToast(context, 2131564214).show();
            // The input is cleared only after the user was handed to the callback.
            this.fragment.mEditText.setText("");
            // onCommentSent clears the text again and dismisses, so the input manager receives an
            // empty string.
            this.fragment.onCommentSent();
        }
    }

    /**
     * For each edit onTextChanged runs before afterTextChanged, so the search layout shown there
     * already has isClosing cleared when the search runs.
     */
    public static final class InputTextWatcher extends SimpleTextWatcher {
        public static ChangeQuickRedirect patchRedirect;
        final KeyboardDialogFragment fragment;

        InputTextWatcher(KeyboardDialogFragment keyboardDialogFragment) {
            this.fragment = keyboardDialogFragment;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (PatchProxy.proxy(new Object[]{editable}, this, patchRedirect, false, 64833).isSupported) {
                return;
            }
            // The @ search is skipped while the emoji panel is showing or the search layout is closing.
            // onInputChanged runs in every case.
            if (this.fragment.isAtEnabled() && !this.fragment.mIsEmojiShowing && !this.fragment.mCommentAtSearchLayout.isClosing) {
                // Uses the cursor position as it is after the edit, and AtQueryHelper ignores a
                // query that has not changed.
                this.fragment.mAtQueryHelper.search(this.fragment.mEditText.getSelectionStart(), editable);
            }
            this.fragment.onInputChanged();
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, patchRedirect, false, 64832).isSupported) {
                return;
            }
            // Only insertions are checked. Typing "@" at index 3 gives start 3 and count 1, so
            // index 3 is read, and pasting "a@" at 0 gives start 0 and count 2, so index 1 is
            // read.
            if (!TextUtils.isEmpty(charSequence) && count > 0) {
                // Last character that was just typed
                char lastChar = charSequence.toString().charAt((start + count) - 1);
                if ('@' == lastChar && this.fragment.isAtEnabled()) {
                    this.fragment.mCommentAtSearchLayout.show();
                    if (this.fragment.mCallback != null) {
                        // mAtFromButton is reset below after every open. A later typed @ is reported as "input"
                        // unless the flag is set again.
                        if (this.fragment.mAtFromButton) {
                            this.fragment.mCallback.onAtSearchOpen("button");
                        } else {
                            this.fragment.mCallback.onAtSearchOpen("input");
                        }
                        // The emoji panel is toggled off as the search opens, but only when a callback is set.
                        if (this.fragment.mIsEmojiShowing) {
                            this.fragment.mCallback.onPanelSwitched("icon");
                            // Passing true closes the panel and sets mIsEmojiShowing to false
                            // before afterTextChanged runs, so the search can proceed.
                            this.fragment.toggleEmojiPanel(this.fragment.mIsEmojiShowing, 0);
                        }
                    }
                    this.fragment.mAtFromButton = false;
                    return;
                }
                // This is reached only when @ is disabled, and it warns once five or more mention entries
                // exist.
                if ('@' == lastChar && this.fragment.mEditText.getTextExtraStructList().size() >= 5) {
                    UIUtils.displayToast(this.fragment.getContext(), 2131565276);
                }
            }
        }
    }

    /**
     * Finishes the slide-out that onCloseClicked starts.
     */
    public static final class CloseAnimationListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect patchRedirect;
        final KeyboardDialogFragment fragment;

        CloseAnimationListener(KeyboardDialogFragment keyboardDialogFragment) {
            this.fragment = keyboardDialogFragment;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 64834).isSupported) {
                return;
            }
            // The input layout is hidden and the dialog dismissed only when the animation ends.
            this.fragment.mInputLayout.setVisibility(View.GONE);
            // The isAdded check skips dismiss when the fragment has already been removed, for
            // example by a send during the slide.
            if (this.fragment.isAdded()) {
                this.fragment.dismiss();
            }
        }

        /**
         * These are empty bodies required by AnimationListener. Only the end event matters here.
         */
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Returning true consumes the send action, and every other action returns false so the editor
     * handles it itself.
     */
    public static final class SendActionListener implements TextView.OnEditorActionListener {
        public static ChangeQuickRedirect patchRedirect;
        final KeyboardDialogFragment fragment;

        SendActionListener(KeyboardDialogFragment keyboardDialogFragment) {
            this.fragment = keyboardDialogFragment;
        }

        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { textView, Integer.valueOf(actionId), keyEvent }, this, patchRedirect, false, 64841);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // keyboard_send identifies this source of the send, as distinct from other send paths.
                this.fragment.sendComment("keyboard_send");
                return true;
            }
            return false;
        }
    }

    /**
     * Applied to the emoji panel in bindEmojis after its adapter is set.
     */
    public static final class EmojiPanelConfigurator implements RecyclerViewConfigurator {
        public static ChangeQuickRedirect patchRedirect;
        final KeyboardDialogFragment fragment;

        EmojiPanelConfigurator(KeyboardDialogFragment keyboardDialogFragment) {
            this.fragment = keyboardDialogFragment;
        }

        public final void configure(RecyclerView recyclerView) {
            if (PatchProxy.proxy(new Object[]{recyclerView}, this, patchRedirect, false, 64846).isSupported) {
                return;
            }
            // Every side of the padding is set to zero, which replaces any padding the emoji list got from
            // its layout.
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }
}
