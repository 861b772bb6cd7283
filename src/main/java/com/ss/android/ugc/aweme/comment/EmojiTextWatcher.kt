/*
 * Keeps the comment box's emoji icons in step with its text: after each edit it lets the base
 * watcher run, then asks CommentEmojiController to refresh the icons from the manager, the field
 * and both image views.
 */
package com.ss.android.ugc.aweme.comment

import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.base.ui.RemoteImageView
import com.ss.android.ugc.aweme.base.ui.SimpleTextWatcher

class EmojiTextWatcher(
    private val manager: CommentInputManager?,
    private val text: EditText?,
    private val image: ImageView?,
    private val remoteImage: RemoteImageView?) : SimpleTextWatcher() {

  override fun afterTextChanged(editable: Editable?) {
    if (PatchProxy.proxy(arrayOf(editable), this, changeQuickRedirect, false, 63308).isSupported) {
      return
    }
    super.afterTextChanged(editable)
    // Any of the four references may be null; they are passed on unchanged.
    CommentEmojiController.refreshIcons(manager, text, image, remoteImage)
  }

  companion object {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
