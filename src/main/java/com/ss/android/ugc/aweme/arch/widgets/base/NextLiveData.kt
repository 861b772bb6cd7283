/*
 * Wraps each observer so it fires only for values set after it subscribed. Observing at version 3
 * delivers nothing until the next setValue raises the version to 4.
 */
package com.ss.android.ugc.aweme.arch.widgets.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 只把观察之后才设的值交给观察者（不补发观察前的旧值）
 */
open class NextLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val since = version
        super.observe(owner, Observer<T> { if (version > since) observer.onChanged(it) })
    }
}
