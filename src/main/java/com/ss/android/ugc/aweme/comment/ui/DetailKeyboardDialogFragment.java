/*
 * Provides a full-screen comment input dialog built on KeyboardDialogFragment. onCreateView
 * inflates the layout and binds views through ButterKnife, then onActivityCreated sizes the
 * window, stops touches outside from closing it, installs icon updaters for the at and emoji
 * buttons, and wires the publish button. onShow marks the at and emoji icons selected with a fade,
 * and dismiss hides the cursor and clears that state before closing. A publish tap runs a
 * phone-binding check and sends the comment only when no binding is needed. Most methods first ask
 * PatchProxy whether a patch handles the call, and return at once if it does.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.comment.util.AudioRingerState;
import com.ss.android.ugc.aweme.comment.util.CommentBindUtils;
import com.ss.android.ugc.aweme.detail.ui.FadeImageView;

public class DetailKeyboardDialogFragment extends KeyboardDialogFragment {
  /**
   * Filled in by the generated binding as a required view, and set back to null when that binding
   * is unbound.
   */
  @BindView(2131429995) View tabDivider;

  /**
   * Passed to every PatchProxy.proxy call in this class; when the returned result reports
   * isSupported, the caller returns without running its own body.
   */
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public final int getEmojiIconResource() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64728);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    // The drawable follows the emoji view's selected state, which onShow sets to true and dismiss
    // sets back to false.
    if (mEmojiView.isSelected()) {
      return 2130840226;
    }
    return 2130840225;
  }

  @Override
  public final int getEmojiSelectedIconResource() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64731);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    // This is the variant the emoji updater uses while mIsEmojiShowing is true; selection again
    // picks between two drawables, so the emoji icon has four possible images in all.
    if (mEmojiView.isSelected()) {
      return 2130840229;
    }
    return 2130840228;
  }

  @Override
  public void dismiss() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64733).isSupported) {
      return;
    }
    // Hide the cursor and put the toolbar icons back into their unselected state
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64734).isSupported) {
      mEditText.setCursorVisible(false);
      mAtView.startFade();
      mEmojiView.startFade();
      mAtView.setSelected(false);
      mEmojiView.setSelected(false);
    }
    super.dismiss();
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    if (PatchProxy.proxy(new Object[] { bundle }, this, patchRedirect, false, 64730).isSupported) {
      return;
    }
    super.onActivityCreated(bundle);
    // The dialog window fills the screen.
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Because the window fills the screen, outside touches are ignored rather than cancelling, and
    // the dialog closes only through dismiss.
    getDialog().setCanceledOnTouchOutside(false);
    mAtView.setListener(new FadeImageView.ImageUpdater() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public final void updateImage(ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, patchRedirect, false, 64724).isSupported) {
          return;
        }
        // Skips the update once the fragment has no context or is detached, because the drawable
        // is read through the fragment's resources.
        if (DetailKeyboardDialogFragment.this.getContext() != null && !DetailKeyboardDialogFragment.this.isDetached()) {
          if (imageView.isSelected()) {
            imageView.setImageDrawable(DetailKeyboardDialogFragment.this.getResources().getDrawable(2130840223));
          } else {
            imageView.setImageDrawable(DetailKeyboardDialogFragment.this.getResources().getDrawable(2130840222));
          }
        }
      }
    });
    mEmojiView.setListener(new FadeImageView.ImageUpdater() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public final void updateImage(ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, patchRedirect, false, 64725).isSupported) {
          return;
        }
        if (DetailKeyboardDialogFragment.this.getContext() != null && !DetailKeyboardDialogFragment.this.isDetached()) {
          // For example, with the emoji panel showing and the view selected, the updater gets
          // 2130840229 through getEmojiSelectedIconResource.
          if (DetailKeyboardDialogFragment.this.mIsEmojiShowing) {
            imageView.setImageResource(DetailKeyboardDialogFragment.this.getEmojiSelectedIconResource());
          } else {
            imageView.setImageResource(DetailKeyboardDialogFragment.this.getEmojiIconResource());
          }
        }
      }
    });
    // The listener keeps a reference to this fragment, so the send runs against the dialog that
    // was open when the tap happened.
    mPublishView.setOnClickListener(new PublishClickListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, 64732);
    if (result.isSupported) {
      return (View) result.result;
    }
    // The view is not attached here (attachToRoot false); the fragment attaches the returned view,
    // and bind fills both this class's and the parent's bound fields.
    View inflate = layoutInflater.inflate(2131689792, viewGroup, false);
    ButterKnife.bind(this, inflate);
    return inflate;
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    if (PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, 64735).isSupported) {
      return;
    }
    super.onShow(dialogInterface);
    // Put the toolbar icons into their selected state
    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64729).isSupported) {
      mAtView.startFade();
      mEmojiView.startFade();
      mAtView.setSelected(true);
      mEmojiView.setSelected(true);
    }
  }

  public static final class PublishClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final DetailKeyboardDialogFragment fragment;

    PublishClickListener(DetailKeyboardDialogFragment detailKeyboardDialogFragment) {
      this.fragment = detailKeyboardDialogFragment;
    }

    @Override
    public final void onClick(View view) {
      if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 64727).isSupported) {
        return;
      }
      // The click is reported before the bind check, so it is counted whether or not a comment is
      // sent.
      ClickAgent.onClick(view);
      // The check reports through onResult whether the user must bind a phone first.
      CommentBindUtils.checkBindPhoneForComment(this.fragment.getContext(), new PublishBindCheckCallback(this));
    }
  }

  /**
   * 绑手机检查过了：不需要先绑就发出
   */
  public static final class PublishBindCheckCallback implements AudioRingerState {
    final PublishClickListener listener;

    PublishBindCheckCallback(PublishClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void onResult(boolean needBind) {
      // When binding is needed nothing is sent here, and the typed text stays in the dialog;
      // "click_button" labels the send as coming from the publish button.
      if (!needBind) {
        listener.fragment.sendComment("click_button");
      }
    }
  }
}
