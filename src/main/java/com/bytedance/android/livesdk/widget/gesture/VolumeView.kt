/*
 * Volume indicator for the music stream. systemValue reads the stream's current volume, and
 * setValue writes it and then redraws through refreshDisplay. The four icons split the range from
 * mute to maximum. The stream's maximum and the step size are read on an IO thread when the view
 * is built.
 */
package com.bytedance.android.livesdk.widget.gesture

import com.bytedance.android.livesdk.R

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet

import com.bytedance.android.live.core.rxutils.RxUtil

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

class VolumeView @JvmOverloads constructor(
  c: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : ValueIndicatorView(
  c, attrs, defStyle
) {
  private val iconResIds = intArrayOf(
    R.drawable.ttlive_ind_volume_mute_bg, R.drawable.ttlive_ind_volume_down_bg,
    R.drawable.ttlive_ind_volume_up_bg, R.drawable.ttlive_ind_volume_up_max_bg
  )

  /**
   * Obtained when the view is built, so systemValue and setValue work before the background lookup
   * has run.
   */
  private val audioManager: AudioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
  private val disposable: Disposable
  override var maxValue: Float = 0f
  override val minValue: Float = 0f
  override val iconArray: IntArray
    get() = iconResIds

  override val systemValue: Float
    get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()

  init {
    // Placeholder range, used until the lookup below replaces it.
    maxValue = 255.0f
    // The stream's limits are looked up off the main thread
    disposable = Completable.fromCallable(Callable {
      maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
      // E.g. a maximum of 15 gives a step of 1.5; a maximum of 0 falls back to 1.
      stepValue = maxValue / 10f
      if (0f == stepValue) {
        stepValue = 1f
      }
      currentValue = systemValue
      true
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(NoOpAction, RxUtil.getNoOpThrowable())
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Stops the range lookup if the view is detached before it finishes.
    if (!disposable.isDisposed) {
      disposable.dispose()
    }
  }

  override fun setValue(value: Float) {
    // Fractional values are truncated, e.g. 7.5 sets volume 7, and the display shows 7.
    val index = value.toInt()
    // Any failure while setting the volume is ignored, and the display is still refreshed.
    try {
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
    } catch (ex: Throwable) {
    }

    refreshDisplay(index.toFloat())
  }

  companion object
}
