/*
 * Binds FastCommentEditManager's edit text and send icon from a given view, and clears them again
 * on unbind. Both lookups are optional, so either field stays null when the layout has no such
 * view, and code using them must allow for that. unbind nulls both fields and the target, and a
 * second call throws.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FastCommentEditManager_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private FastCommentEditManager target;

  public FastCommentEditManager_ViewBinding(FastCommentEditManager fastCommentEditManager, View view) {
    this.target = fastCommentEditManager;
    // Returns null when the id is absent and otherwise casts the found view to EditText.
    fastCommentEditManager.mEditText = (EditText) Utils.findOptionalViewAsType(view, 2131166811, "field 'mEditText'", EditText.class);
    fastCommentEditManager.mSendCommentView = (ImageView) Utils.findOptionalViewAsType(view, 2131166830, "field 'mSendCommentView'", ImageView.class);
  }

  public final void unbind() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64759).isSupported) {
      return;
    }
    FastCommentEditManager fastCommentEditManager = this.target;
    if (fastCommentEditManager != null) {
      this.target = null;
      fastCommentEditManager.mEditText = null;
      fastCommentEditManager.mSendCommentView = null;
      // There is no parent binding to delegate to here, so clearing the two fields finishes the
      // unbind.
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
