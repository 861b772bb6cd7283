/*
 * Drives press, long-press and tap on an emoji view. A press shrinks the view, stores its start
 * point and time and clears the cancel flag in CommentEmojiController's shared fields, then starts
 * the long-press timer. Movement past a threshold cancels the pending long press. Lift and cancel
 * both restore the scale, but only a lift goes on to handleClick.
 */
package com.ss.android.ugc.aweme.comment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.base.ui.RemoteImageView
import com.ss.android.ugc.aweme.emoji.base.EmojiModel

class EmojiTouchListener(private val group: ViewGroup?,
    private val manager: CommentInputManager?, private val text: EditText?,
    private val imageView: RemoteImageView?, private val emoji: EmojiModel, private val source: String) :
    View.OnTouchListener {
  override fun onTouch(view: View?, event: MotionEvent?): Boolean {
    val result = PatchProxy.proxy(arrayOf(view, event), this, changeQuickRedirect, false, 63305)
    if (result.isSupported) {
      return result.result as Boolean
    }
    if (view == null || event == null)
      return false
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        CommentEmojiController.downX = event.x
        CommentEmojiController.downY = event.y
        CommentEmojiController.isCancelled = false
        CommentEmojiController.pressTime = SystemClock.elapsedRealtime();
        CommentEmojiController.startLongPressTimer(group, manager, text, imageView, emoji, source)
      }
      MotionEvent.ACTION_MOVE -> {
        if (!CommentEmojiController.isCancelled) {
          // Distance is the sum of the x and y offsets from the down point: moving 50 right and 50
          // down gives 100, which is over 96, so the press is cancelled; 40 and 40 gives 80, and
          // the press stays live.
          CommentEmojiController.isCancelled =
              (Math.abs(event.x - CommentEmojiController.downX)
                  + Math.abs(event.y - CommentEmojiController.downY)) > 96
        } else {
          // Once set, the flag stays set until the next down resets it.
          CommentEmojiController.isCancelled = true
        }
        if (CommentEmojiController.isCancelled) {
          val disposable = CommentEmojiController.currentLongPress
          if (disposable != null) {
            disposable.dispose()
            return true
          }
        }
      }
      MotionEvent.ACTION_UP -> {
        CommentEmojiController.currentLongPress?.dispose()
        view.animate().scaleX(1f).scaleY(1f).setDuration(40).start()
        // Runs on every lift, even after the move threshold was passed.
        CommentEmojiController.handleClick(group, manager, text, view)
      }
      MotionEvent.ACTION_CANCEL -> {
        CommentEmojiController.currentLongPress?.dispose()
        view.animate().scaleX(1f).scaleY(1f).setDuration(40).start()
      }
    }
    // Returning true for each handled event keeps the rest of the gesture coming to this listener.
    return true
  }

  companion object {
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
