/*
 * Binds a ViewPager's page events to its ViewBinder state. The final setup registers a page-change
 * listener. On a page selection, that listener pushes the new index as the "setCurrentItem"
 * property through updateProperty, then calls the optional page-selected callback. Scroll-state
 * changes go straight to the optional scroll-state callback.
 */
package com.bytedance.domino.support.v4.view

import androidx.viewpager.widget.ViewPager
import com.bytedance.domino.service.SystemServiceLocator
import com.bytedance.domino.state.AudioRingerState
import com.bytedance.domino.binder.ViewBinder

/**
 * Provides a listener binder for ViewPager, sync the page event.
 */
abstract class ViewPagerPageListenerBinder<T : ViewPager> : ViewBinder<T, AudioRingerState>() {

    @JvmField
    var onPageSelectedListener: ((pos: Int) -> Unit)? = null
    @JvmField
    var onPageScrollStateListener: ((state: Int) -> Unit)? = null

    final override fun setup() {
        super.setup()
        view().addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                onPageScrollStateListener?.invoke(state)
            }

            override fun onPageSelected(position: Int) {
                updateProperty("setCurrentItem", position, SystemServiceLocator.instance.get(), false)
                onPageSelectedListener?.invoke(position)
            }
        })
    }
}
