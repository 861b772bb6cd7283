/*
 * Turns a lifecycle owner's ON_DESTROY into an Observable and passes it to takeUntil, so a bound
 * stream completes when its owner is destroyed.
 */
package com.bytedance.android.live.core.rxutils.autodispose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableConverter
import io.reactivex.android.schedulers.AndroidSchedulers

object AutoDisposeHelper {
    /** Ends the stream when the owner is destroyed. */
    @JvmStatic
    fun <T> bind(owner: LifecycleOwner): ObservableConverter<T, Observable<T>> =
        ObservableConverter { upstream -> upstream.takeUntil(destroyed(owner)) }

    /**
     * Subscribed on the main thread because Lifecycle.addObserver expects to be called there.
     */
    private fun destroyed(owner: LifecycleOwner): Observable<Lifecycle.Event> =
        Observable.create<Lifecycle.Event> { emitter ->
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(event)
            }
            owner.lifecycle.addObserver(observer)
            // When takeUntil ends or disposes this signal, the observer is removed from the
            // lifecycle.
            emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
        }.subscribeOn(AndroidSchedulers.mainThread())
}
