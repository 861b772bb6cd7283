package com.ss.android.ugc.aweme.comment.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.aweme.comment.CommentEmojiController;
import com.ss.android.ugc.aweme.comment.CommentInputManager;
import com.ss.android.ugc.aweme.comment.util.AtQueryHelper;
import com.ss.android.ugc.aweme.comment.widget.CommentAtSearchLayout;
import com.ss.android.ugc.aweme.detail.ui.FadeImageView;
import com.ss.android.ugc.aweme.emoji.base.EmojiModel;
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository;
import com.ss.android.ugc.aweme.emoji.view.helper.image.EmojiImageBinder;
import com.ss.android.ugc.aweme.profile.model.User;
import com.ss.android.ugc.aweme.views.mention.MentionEditText;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 全屏的评论键盘框：输入框、@ 按钮（打开 @ 搜索）、表情按钮（切换表情面板）、发送；键盘"发送"也发
 */
public class KeyboardDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "comment_keyboard_dialog";

    public interface Callback {
        void onAtUserInserted(int queryLength, int nicknameLength, int position, String query, User user);

        void onAtUserAdded(User user);

        void onSendToUser(User user);

        void onAtSearchOpen(String from);

        void onPanelSwitched(String to);
    }

    MentionEditText mEditText;
    FadeImageView mAtView;
    FadeImageView mEmojiView;
    View mPublishView;
    CommentAtSearchLayout mCommentAtSearchLayout;
    ViewGroup mLltForwardEmojiContainer;
    View mInputLayout;
    RecyclerView mEmojiPanel;
    View mOutsideView;

    AtQueryHelper mAtQueryHelper;
    Callback mCallback;
    CommentInputManager mInputManager;
    EmojiTextInserter mInserter;
    boolean mIsEmojiShowing;
    boolean mAtFromButton;

    /** 打开键盘框：带上评论框里已有的字；showEmoji 时直接打开表情面板 */
    public static <T extends KeyboardDialogFragment> T show(T fragment, FragmentManager manager,
                                                           CommentInputManager inputManager, String text, boolean showEmoji) {
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putBoolean("show_emoji", showEmoji);
        fragment.setArguments(args);
        fragment.mInputManager = inputManager;
        fragment.mCallback = inputManager;
        fragment.showNow(manager, TAG);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.comment_keyboard_dialog, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().setOnShowListener(this);
        mAtQueryHelper = new AtQueryHelper(mCommentAtSearchLayout);
        mCommentAtSearchLayout.adapter.setOnItemActionListener(new KeyboardDialogFragment$4(this));
        mEditText.setMentionEditListener(MentionEditNoOpListener.INSTANCE);
        mEditText.addTextChangedListener(new KeyboardDialogFragment$5(this));
        mEditText.setOnEditorActionListener(new KeyboardDialogFragment$13(this));
        mInserter = new EmojiTextInserter(mEditText, 100, new FastCommentEditManager.DefaultEmojiCallback());
        KeyboardDialogClickListener clicks = new KeyboardDialogClickListener(this);
        mAtView.setOnClickListener(clicks);
        mEmojiView.setOnClickListener(clicks);
        mPublishView.setOnClickListener(clicks);
        mOutsideView.setOnClickListener(new KeyboardDialogCloseListener(this));
        bindEmojis();
        String text = getArguments() == null ? null : getArguments().getString("text");
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            mEditText.setSelection(text.length());
        }
        onInputChanged();
    }

    /** 表情面板（网格）和输入框上方的一排常用表情 */
    private void bindEmojis() {
        List<EmojiModel> all = EmojiRepository.getInstance().getAll();
        mEmojiPanel.setLayoutManager(new GridLayoutManager(getContext(), 6));
        mEmojiPanel.setAdapter(new EmojiGridAdapter(all, mInserter));
        new KeyboardDialogFragment$17(this).configure(mEmojiPanel);
        for (EmojiModel emoji : EmojiRepository.getInstance().getEmojis(6)) {
            RemoteImageView item = new RemoteImageView(getContext());
            EmojiImageBinder.from(getContext()).bind(item, emoji);
            item.setOnClickListener(v -> mInserter.insertEmoji(emoji.getEmojiText(), 1));
            mLltForwardEmojiContainer.addView(item, new ViewGroup.LayoutParams(
                    (int) (44 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (getArguments() != null && getArguments().getBoolean("show_emoji")) {
            toggleEmojiPanel(false, 0);
            return;
        }
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    void onViewClicked(View view) {
        if (view == mAtView) {
            mAtFromButton = true;
            mEditText.getText().insert(Math.max(0, mEditText.getSelectionStart()), "@");
        } else if (view == mEmojiView) {
            if (mCallback != null) {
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
            CommentEmojiController.INSTANCE.hideKeyboard(getActivity());
            mEmojiPanel.setVisibility(View.VISIBLE);
        } else {
            mEmojiPanel.setVisibility(View.GONE);
            mEditText.requestFocus();
        }
        mEmojiView.startFade();
    }

    boolean isAtEnabled() {
        return mEditText.getTextExtraStructList().size() < MentionEditText.MAX_MENTIONS;
    }

    boolean addAtUser(String name, String uid, String secUid) {
        return mEditText.addMentionText(name, uid, secUid);
    }

    /** 有字时发送可点，常用表情条淡出 */
    void onInputChanged() {
        boolean hasText = mEditText.getText().length() > 0;
        mPublishView.setEnabled(hasText);
        if (hasText && mLltForwardEmojiContainer.getVisibility() == View.VISIBLE) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(mLltForwardEmojiContainer, "alpha", 1f, 0f).setDuration(150);
            fade.addListener(new KeyboardDialogFragment$2(this));
            fade.start();
        }
    }

    void sendComment(String method) {
        if (mEditText.getText().toString().trim().isEmpty()) {
            return;
        }
        if (mInputManager != null) {
            mInputManager.a(mEditText, null, null, null, method, null);
            mInputManager.b(mEditText);
        }
        onCommentSent();
    }

    /** 发出去了：清空并关上 */
    void onCommentSent() {
        mEditText.setText("");
        dismiss();
    }

    void onCloseClicked() {
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, mInputLayout.getHeight());
        out.setDuration(150);
        out.setAnimationListener(new KeyboardDialogFragment$6(this));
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
        if (mInputManager != null) {
            mInputManager.onKeyboardDismissed(mEditText.getText().toString());
        }
        dismissAllowingStateLoss();
    }

    /** 返回键取消也一样：没发出的字留在评论框 */
    @Override
    public void onCancel(DialogInterface dialog) {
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
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * parent.getResources().getDisplayMetrics().density)));
            return new EmojiHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmojiModel emoji = emojis.get(position);
            EmojiImageBinder.from(holder.itemView.getContext()).bind((RemoteImageView) holder.itemView, emoji);
            holder.itemView.setOnClickListener(v -> inserter.insertEmoji(emoji.getEmojiText(), 1));
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }
    }
}
