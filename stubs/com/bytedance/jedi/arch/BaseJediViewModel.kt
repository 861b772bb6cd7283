// Stand-in for the Jedi MVI library (com.bytedance.jedi.arch): a view model holding one state, changed by reducers.
package com.bytedance.jedi.arch

import androidx.lifecycle.ViewModel
import kotlin.reflect.KProperty1

abstract class BaseJediViewModel<S : ab> : ViewModel() {
    private var current: S? = null
    private val subscribers = ArrayList<(S, S?) -> Unit>()

    /** The default state. */
    abstract fun a(): S

    val state: S
        get() = current ?: a().also { current = it }

    /** setState: applies the reducer and tells the subscribers. */
    fun c(reducer: (S) -> S) {
        val old = state
        val new = reducer(old)
        current = new
        for (subscriber in ArrayList(subscribers)) {
            subscriber(new, old)
        }
    }

    /** Calls the subscriber with the property's value now and whenever a new state changes it. */
    fun <A> selectSubscribe(prop: KProperty1<S, A>, subscriber: (A) -> Unit) {
        subscriber(prop.get(state))
        subscribers.add { new, old ->
            val value = prop.get(new)
            if (old == null || value != prop.get(old)) {
                subscriber(value)
            }
        }
    }
}
