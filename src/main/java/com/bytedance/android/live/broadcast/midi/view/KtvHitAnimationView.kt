/*
 * Plays short particle bursts. Each playHitAnimation call takes a pooled or new ImageView, gives
 * it a random drawable, size and interpolator, and flies it from a fixed start point to a random
 * point above and to the left. When the flight ends, the listener removes the view and returns it
 * to a pool of at most four idle ImageViews. The point methods and listener ask PatchProxy first,
 * and a supported patch result replaces their own work. baseY, set by each burst, moves both
 * points vertically.
 */
package com.bytedance.android.live.broadcast.midi.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.util.Pools

import com.bytedance.android.live.core.utils.ResUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import java.util.Random

class KtvHitAnimationView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
   /**
    * Vertical offset written by each playHitAnimation call; both points are measured from it.
    */
   var baseY: Float = 0f
   /**
    * Flight time of each particle in ms, 2000 unless reassigned.
    */
   var duration: Long
   /**
    * Drawables, sizes and interpolators are each picked independently with random.nextInt(size),
    * so every particle varies on all three.
    */
   val drawables: List<Drawable>
   /**
    * Subtracted from both coordinates of both points, shifting the whole path up and left by 2 dp.
    */
   var inset: Int
   val interpolators: List<Interpolator>
   /**
    * x of the start point before inset, 56 dp.
    */
   private val leftOffset: Float
   /**
    * Distance below baseY of the start point, 50 dp.
    */
   private var mBottomOffset: Int
   val particleParams: List<RelativeLayout.LayoutParams>
   val random: Random
   var spreadHeight: Int
   var spreadWidth: Int
   val viewPool: ViewPool

   init {
      random = Random()
      duration = 2000L
      viewPool = ViewPool(4)
      val drawableList = ArrayList<Drawable>(4)
      drawableList.add(ResUtils.getDrawable(2130845336))
      drawableList.add(ResUtils.getDrawable(2130845338))
      drawableList.add(ResUtils.getDrawable(2130845337))
      drawableList.add(ResUtils.getDrawable(2130845335))
      drawables = drawableList
      val paramsList = ArrayList<RelativeLayout.LayoutParams>(4)
      // Particle sizes are 8, 4, 4 and 2 dp square, so 4 dp comes up half the time.
      paramsList.add(RelativeLayout.LayoutParams(ResUtils.dp2Px(8.0F), ResUtils.dp2Px(8.0F)))
      paramsList.add(RelativeLayout.LayoutParams(ResUtils.dp2Px(4.0F), ResUtils.dp2Px(4.0F)))
      paramsList.add(RelativeLayout.LayoutParams(ResUtils.dp2Px(4.0F), ResUtils.dp2Px(4.0F)))
      paramsList.add(RelativeLayout.LayoutParams(ResUtils.dp2Px(2.0F), ResUtils.dp2Px(2.0F)))
      particleParams = paramsList
      val interpolatorList = ArrayList<Interpolator>(4)
      interpolatorList.add(LinearInterpolator())
      interpolatorList.add(AccelerateInterpolator())
      interpolatorList.add(DecelerateInterpolator())
      interpolatorList.add(AccelerateDecelerateInterpolator())
      interpolators = interpolatorList
      leftOffset = ResUtils.dp2Px(56.0F).toFloat()
      inset = ResUtils.dp2Px(2.0F)
      spreadWidth = ResUtils.dp2Px(40.0F)
      spreadHeight = ResUtils.dp2Px(30.0F)
      mBottomOffset = ResUtils.dp2Px(50.0F)
   }

   /**
    * Random end point left of and above the start; spreadWidth must be at least 2 and spreadHeight
    * at least 1, or nextInt throws.
    */
   fun getEndPoint(): PointF {
      val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 3165)
      if (result.isSupported) {
         return result.result as PointF
      }

      // E.g. spreadWidth 120 px gives offsetX 0..79, so end x runs from start x − 120 to start x −
      // 41; spreadHeight 90 gives end y from start y − 90 to start y − 1.
      val offsetX = random.nextInt(spreadWidth * 2 / 3)
      val offsetY = random.nextInt(spreadHeight)
      return PointF(leftOffset - spreadWidth + offsetX - inset, baseY + mBottomOffset - spreadHeight + offsetY - inset)
   }

   fun getStartPoint(): PointF {
      val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 3164)
      if (result.isSupported) {
         return result.result as PointF
      }

      // E.g. leftOffset 168 px, inset 6, baseY 100 and mBottomOffset 150 give (162, 244).
      return PointF(leftOffset - inset, baseY + mBottomOffset - inset)
   }

   /**
    * Bursts one particle from the start point to a random end point, from the y offset given.
    */
   fun playHitAnimation(offset: Float) {
      // Set before the points are computed, since both read baseY.
      baseY = offset
      // An empty pool returns null, so a new ImageView is made and a burst is never held back.
      val particle = viewPool.pool.acquire() ?: ImageView(context)
      particle.setImageDrawable(drawables[random.nextInt(drawables.size)])
      val start = getStartPoint()
      val end = getEndPoint()
      // A copied LayoutParams is passed, so the shared template in particleParams is never
      // attached to a view.
      addView(particle, RelativeLayout.LayoutParams(particleParams[random.nextInt(particleParams.size)]))
      val animator = ObjectAnimator.ofPropertyValuesHolder(particle,
         PropertyValuesHolder.ofFloat(View.X, start.x, end.x),
         PropertyValuesHolder.ofFloat(View.Y, start.y, end.y))
      animator.duration = duration
      animator.interpolator = interpolators[random.nextInt(interpolators.size)]
      // Only this listener removes the particle and returns it to the pool.
      animator.addListener(EndAnimationListener(this, particle))
      animator.start()
   }

   /**
    * Cleans up one particle after its flight: removes it from the hit view, then releases it into
    * the view pool unless a patch takes over either step.
    */
   class EndAnimationListener(
      private val hitView: KtvHitAnimationView,
      private val target: ImageView
   ) : AnimatorListenerAdapter() {

      override fun onAnimationEnd(animation: Animator) {
         if (PatchProxy.proxy(arrayOf<Any>(animation), this, patchRedirect, false, 3158).isSupported) {
            return
         }

         super.onAnimationEnd(animation)
         // Removal must come before release, since a pooled view that still had a parent would
         // fail when the next burst adds it.
         hitView.removeView(target)
         // return the finished view to the pool for reuse
         val viewPool = hitView.viewPool
         // release returns false when four views are already idle, and the extra view is simply
         // dropped.
         if (!PatchProxy.proxy(arrayOf<Any>(target), viewPool, ViewPool.patchRedirect, false, 3160).isSupported) {
            viewPool.pool.release(target)
         }
      }

      companion object {
         @JvmField
         var patchRedirect: ChangeQuickRedirect? = null
      }
   }

   // the size argument is ignored; the pool always holds 4 views
   class ViewPool(size: Int) {
      /**
       * Bounds only idle views; particles in flight can outnumber it, and SynchronizedPool locks
       * each acquire and release.
       */
      val pool: Pools.SynchronizedPool<ImageView> = Pools.SynchronizedPool(4)

      companion object {
         @JvmField
         var patchRedirect: ChangeQuickRedirect? = null
      }
   }

   /**
    * Starts null; the PatchProxy calls in this class pass it as their redirect.
    */
   companion object {
      @JvmField
      var patchRedirect: ChangeQuickRedirect? = null
   }
}
