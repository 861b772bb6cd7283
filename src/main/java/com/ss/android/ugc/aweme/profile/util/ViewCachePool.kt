/*
 * Keeps per-layout queues of pre-inflated views for one activity and hands them out when views are
 * inflated, inflating directly when no cached view is available. A PreloadTask lists layout ids
 * and counts. Its start method fills the queues on a shared background scheduler, and with
 * autoRefill it later trims the same counts back out. Every job scheduled through scheduleDelayed
 * is tracked in one CompositeDisposable, so disposing the pool cancels all pending work. Polls and
 * offers lock the queue object itself, because fills run off the caller's thread.
 */
package com.ss.android.ugc.aweme.profile.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.by.inflate_lib.AndInflater
import com.ss.android.ugc.aweme.bo.ExecutorBuilder
import com.ss.android.ugc.aweme.bo.ExecutorType
import com.ss.android.ugc.aweme.bo.ThreadPoolFactory
import com.ss.android.ugc.aweme.viewpool.ViewPoolHost
import com.ss.android.ugc.aweme.viewpool.ViewPreloadConfig.PerformanceFlags
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class ViewCachePool(@JvmField val activity: Activity) : ViewPoolHost, Disposable {

  @Suppress("ObjectPropertyName")
  companion object {

    /**
     * All work from scheduleDelayed runs on this one executor, including the waiting for delays.
     */
    private val scheduler: Scheduler = Schedulers.from(ThreadPoolFactory.createExecutor(
        ExecutorBuilder.newBuilder(ExecutorType.SERIAL)
          .setKeepAliveSeconds(60)
          .buildThreadPoolConfig()
    ))
  }

  @JvmField
  val viewCaches = ConcurrentHashMap<Int, LinkedList<View>>()

  @JvmField
  val disposables = CompositeDisposable()

  /**
   * 同步导入一个View
   */
  override fun inflateView(layoutId: Int): View {
    // A null poll caused by a race falls through to inflation, just as a missing or empty queue
    // does. Views are inflated against a throwaway FrameLayout and are never attached to it.
    return if (PerformanceFlags.isPreloadEnabled()) {

      var list = viewCaches[layoutId]
      if (list.isNullOrEmpty()) {

        AndInflater.getView(activity, layoutId, FrameLayout(activity), false)
      } else {
        synchronized(list) {
          list.poll()
        } ?: AndInflater.getView(activity, layoutId, FrameLayout(activity), false)
      }
    } else if (PerformanceFlags.isAndInflaterEnabled()) {

      AndInflater.getView(activity, layoutId, FrameLayout(activity), false)
    } else {

      LayoutInflater.from(activity)
              .inflate(layoutId, FrameLayout(activity), false)
    }
  }

  fun obtainTask(): PreloadTask {
    return newTask()
  }

  fun trimCache(task: PreloadTask) {
    // Removes up to size views per layout and stops early once that queue runs out. For example, a
    // queue of 3 trimmed by 5 ends up empty.
    task.forEachPreload { layoutRes, size ->
      val list = viewCaches[layoutRes] ?: return@forEachPreload
      synchronized(list) {
        for (index in 0 until size) {
          if (list.poll() == null) return@forEachPreload
        }
      }
    }
  }

  private fun emptyObserver(): LambdaObserver<Any> {
    return LambdaObserver<Any>(
            Functions.emptyConsumer(),
            Functions.emptyConsumer(),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
    )
  }

  fun hasCachedView(layoutId: Int): Boolean {
    // Returns true only when the queue exists and is non-empty when checked under its lock.
    return viewCaches[layoutId]?.let { !synchronized(it) { it.isEmpty() } } ?: false
  }

  override fun dispose() {
    disposables.dispose()
  }

  override fun isDisposed() = disposables.isDisposed

  /**
   * A delay of zero or less runs the action at once; otherwise it runs after that many
   * milliseconds. The observer removes itself from disposables after the action completes.
   */
  fun scheduleDelayed(delay: Long, action: () -> Unit): Disposable {
    val observer = emptyObserver()

    if (delay <= 0) {
      Observable.fromCallable {
        action()
        disposables.remove(observer)
      }.subscribeOn(scheduler).subscribe(observer)
    } else {
      Observable.just(1)
              .delay(delay, TimeUnit.MILLISECONDS, scheduler).map {
                action()
                disposables.remove(observer)
              }.subscribeOn(scheduler).subscribe(observer)
    }

    disposables.add(observer)
    return observer
  }


  /**
   * With these defaults, a task from obtainTask trims its counts 10000 ms after each fill
   * finishes.
   */
  private fun newTask(autoRefill: Boolean = true, delayMillis: Long = 10000L): PreloadTask {
    return PreloadTask(autoRefill, delayMillis)
  }

  inner class PreloadTask(
          @JvmField val autoRefill: Boolean,
          @JvmField val delayMillis: Long
  ) : Disposable {

    private val cacheSizes = mutableListOf<Pair<Int, Int>>()

    private var refillTask: Disposable? = null

    private var pendingTask: Disposable? = null

    /**
     * Incremented on every dispose. A fill schedules its trim only if the generation it read when
     * starting is still current.
     */
    private var refillGeneration = 0

    fun addPreload(layoutRes: Int, size: Int): PreloadTask {
      cacheSizes.add(layoutRes to size)
      return this
    }

    fun start() {
      refill()
    }

    fun forEachPreload(action: (Int, Int) -> Unit) {
      for ((layoutRes, size) in cacheSizes) {
        action(layoutRes, size)
      }
    }

    private fun refill(delay: Long = 0L) {
      // Cancels any earlier fill or pending trim first, and dispose also trims this task's counts
      // out of the cache.
      if (refillTask != null || pendingTask != null) dispose()
      val generation = synchronized(this) { refillGeneration }

      // Nothing is scheduled if preloading is off, the activity is finishing or the pool is
      // disposed. In that case refillTask stays null, so isDisposed returns true.
      refillTask = if (!PerformanceFlags.isPreloadEnabled() || activity.isFinishing || this@ViewCachePool.isDisposed()) null else scheduleDelayed(delay) {
        if (activity.isFinishing) return@scheduleDelayed

        if (this@ViewCachePool.isDisposed()) return@scheduleDelayed

        try {
          forEachPreload { layoutRes, reqSize ->

            if (!viewCaches.containsKey(layoutRes)) viewCaches.put(layoutRes, LinkedList())

            viewCaches[layoutRes]!!.run {
              for (index in 0 until reqSize) {
                val view = AndInflater.getView(activity, layoutRes, FrameLayout(activity), false)
                synchronized(this) {
                  offer(view)
                }
                // Exits only this layout's loop; each later layout still inflates one view before
                // reaching its own check.
                if (this@ViewCachePool.isDisposed()) return@run
              }
            }
          }

          if (!this@ViewCachePool.isDisposed()) {

            if (autoRefill) {
              synchronized(this@PreloadTask) {
                if (generation == refillGeneration) {
                  pendingTask = scheduleDelayed(delayMillis) {
                    // Once delayMillis has passed, the same counts are taken out again, so
                    // preloaded views that go unused last only for that window.
                    trimCache(this)
                  }
                }
              }
            }
          } else {

            // If the pool was disposed during the fill, every queue is dropped, including those
            // filled by other tasks.
            viewCaches.clear()
          }
        } catch (e: Exception) {}
      }
    }

    override fun dispose() {

      refillTask?.run {
        dispose()
        disposables.remove(this)
      }
      refillTask = null

      // The generation check in refill takes the same lock. A fill that finishes concurrently
      // therefore either sees the new generation or has its trim cancelled here.
      synchronized(this) {
        refillGeneration++
        pendingTask?.run {
          dispose()
          disposables.remove(this)
        }
        pendingTask = null
      }

      trimCache(this)
    }

    override fun isDisposed(): Boolean {
      // A task that never scheduled a fill counts as disposed.
      return refillTask?.isDisposed ?: true
    }
  }
}
