/*
 * Base view for a short-lived value indicator, made of an icon and a progress bar inflated from a
 * layout. Subclasses supply the range, the icons, the current system value and setValue.
 * increaseValue and decreaseValue first call show, which syncs currentValue from systemValue, then
 * move by stepValue within the range. scheduleHide starts a one-second timer whose HideOnTimer
 * fades the view and hides it; show cancels that timer.
 */
package com.bytedance.android.livesdk.widget.gesture

import com.bytedance.android.livesdk.R

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

abstract class ValueIndicatorView @JvmOverloads constructor(
  ctx: Context, attrs: AttributeSet? = null,
  defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(
  ctx, attrs, defStyle
), ValueAdjustable {

  private lateinit var icon: ImageView
  companion object
  private lateinit var progressBar: ProgressBar
  private var timerDisposable: Disposable? = null
  private val animator: ViewPropertyAnimator
  /**
   * Stays -1 until show or a subclass reads the system value; updateValue compares against it to
   * skip repeats.
   */
  var currentValue = -1f
  var percent = 0f
  var stepValue = 0f
  private var currentIconIndex: Int
  abstract val maxValue: Float
  abstract val minValue: Float

  private val layoutId: Int
    get() = R.layout.ttlive_indicator_layout

  abstract val iconArray: IntArray

  abstract val systemValue: Float

  init {
    View.inflate(ctx, layoutId, this)
    animator = animate()
    // One tenth of maxValue, e.g. 15 gives 1.5; 0.1 is used when maxValue reads 0 here.
    stepValue = maxValue / 10f
    if (0f == stepValue) {
      stepValue = 0.1f
    }
    currentIconIndex = -1
  }

  private fun updateIcon(value: Float) {
    if (iconArray.isEmpty()) {
      return
    }
    if (iconArray.size == 1) {
      icon.setImageResource(iconArray[0])
      return
    }

    // Each icon covers one step of the value range; the first one is only for the minimum
    val step = (maxValue - minValue) / (iconArray.size - 1)
    // Example with range 0..15 and four icons: the step is 5, so a value of 3 gives index 1, 7
    // gives 2 and 15 gives 3. The loop stops once remaining equals the step.
    var remaining = value
    var index = 1
    if (remaining <= minValue) {
      index = 0
    }
    while (remaining > step) {
      remaining -= step
      index++
    }
    // Setting the same drawable again is skipped, and an index past the array leaves the icon
    // unchanged.
    if (currentIconIndex == index) {
      return
    }
    if (index < iconArray.size) {
      currentIconIndex = index
      icon.setImageResource(iconArray[currentIconIndex])
    }
  }

  abstract fun setValue(value: Float)

  private fun updateProgress(value: Float) {
    // Percent of maxValue on a 0 to 100 scale. The bar is set through its message queue and
    // animated on Android N and above.
    percent = value * 100 / maxValue
    progressBar.post {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        progressBar.setProgress(percent.toInt(), true)
      } else {
        progressBar.progress = percent.toInt()
      }
    }
  }

  private fun refresh() {
    updateIcon(systemValue)
    updateProgress(systemValue)
  }

  private fun cancelTimer() {
    if (timerDisposable != null && !timerDisposable!!.isDisposed) {
      timerDisposable!!.dispose()
    }
  }

  open fun show() {
    if (!isShown) {
      visibility = View.VISIBLE
      animateAlpha(1, null)
    }
    // A pending hide from scheduleHide is cancelled on every show.
    cancelTimer()
    currentValue = systemValue
    refresh()
  }

  fun animateAlpha(alpha: Int, adapter: AnimatorListenerAdapter?) {
    animator.setDuration(200).alpha(alpha.toFloat()).setListener(adapter).start()
  }

  /**
   * Returns false without calling setValue when the value is unchanged, e.g. stepping up while
   * already at maxValue.
   */
  open fun updateValue(newValue: Float): Boolean {
    if (newValue == currentValue) {
      return false
    }
    setValue(newValue)
    currentValue = newValue
    return true
  }

  fun scheduleHide() {
    // Runs HideOnTimer on the main thread after one second; timer errors are ignored.
    timerDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(HideOnTimer(this), NoOpErrorConsumer)
  }

  fun refreshDisplay(value: Float) {
    updateIcon(value)
    updateProgress(value)
  }

  fun hide() {
    alpha = 0.0f
    visibility = View.INVISIBLE
  }

  fun increaseValue() {
    show()
    var newVol = currentValue + stepValue
    if (newVol > maxValue) {
      newVol = maxValue
    }
    updateValue(newVol)
  }

  fun decreaseValue() {
    show()
    var newVol = currentValue - stepValue
    if (newVol < minValue) {
      newVol = minValue
    }
    updateValue(newVol)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Stops any pending hide and any running fade when the view leaves the window.
    cancelTimer()
    animator.cancel()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // icon and progressBar are assigned only here, so updateIcon and updateProgress need this to
    // have run first.
    icon = findViewById(R.id.indicator_icon)
    progressBar = findViewById(R.id.progress_bar)
  }
}
