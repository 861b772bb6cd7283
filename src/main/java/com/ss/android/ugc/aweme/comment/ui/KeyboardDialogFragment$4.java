package com.ss.android.ugc.aweme.comment.ui;

import android.content.Context;
import android.text.Editable;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.dmt.ui.toast.ToastHelper;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.comment.adapter.CommentAtSearchAdapter;
import com.ss.android.ugc.aweme.comment.model.CommentAtSummonFriendItem;
import com.ss.android.ugc.aweme.comment.model.CommentAtUser;
import com.ss.android.ugc.aweme.profile.model.User;
import com.ss.android.ugc.aweme.utils.FollowUtils;

public final class KeyboardDialogFragment$4 implements CommentAtSearchAdapter.OnItemActionListener {
  public static ChangeQuickRedirect patchRedirect;
  final KeyboardDialogFragment fragment;

  KeyboardDialogFragment$4(KeyboardDialogFragment keyboardDialogFragment) {
    this.fragment = keyboardDialogFragment;
  }

  public final void onSummonFriendSelected(int i, CommentAtSummonFriendItem commentAtSummonFriendItem) {
    if (PatchProxy.proxy(new Object[] { Integer.valueOf(i), commentAtSummonFriendItem }, this, patchRedirect, false, 64830).isSupported) {
      return;
    }
    // Picks made while the search layout is animating are ignored.
    if (!this.fragment.mCommentAtSearchLayout.isAnimating) {
      this.fragment.mCommentAtSearchLayout.hide();
      Editable text = this.fragment.mEditText.getText();
      int selectionStart = this.fragment.mEditText.getSelectionStart();
      // This gets the text typed after @ up to the cursor. A null result is treated as empty, so
      // nothing is deleted.
      String query = this.fragment.mAtQueryHelper.getQuery(selectionStart, this.fragment.mEditText.getText(), false);
      if (query == null) {
        query = "";
      }
      // Remove the typed query before the cursor
      if (text != null) {
        // Example: with the cursor at 8 and the query "ali", characters 5 to 8 are removed before
        // the mention is inserted.
        text.delete(selectionStart - query.length(), selectionStart);
      }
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
        // A null nickname is reported as length 0. The position is passed as i + 1, which is
        // one-based.
        callback.onAtUserInserted(length, nicknameLength, i + 1, query, user);
        this.fragment.mCallback.onAtUserAdded(user);
      }
    }
  }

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
    this.fragment.onCommentSent();
  }
}
