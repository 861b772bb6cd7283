package com.bytedance.android.xr.mvp.presenter

import com.bytedance.android.xr.mvp.MvpView

/**
 * A presenter holds its screen until the screen detaches.
 */
abstract class AbsPresenter<V : MvpView<*>>(view: V) {

    var attachedView: V? = view

    abstract fun getTag(): String

    open fun onStart() {}

    open fun onPause() {}

    open fun onDetachView() {}

    fun detachView() {
        attachedView = null
        onDetachView()
    }
}
