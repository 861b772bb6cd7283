package com.bytedance.android.live.search.impl.search.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** LiveData whose observers choose whether the value already held is delivered to them. */
class StateLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    /** sticky: also deliver the current value; otherwise only later changes. */
    fun observe(owner: LifecycleOwner, observer: Observer<in T>, sticky: Boolean) {
        if (sticky) {
            observe(owner, observer)
            return
        }
        val since = version
        observe(owner, Observer<T> { if (version > since) observer.onChanged(it) })
    }
}
