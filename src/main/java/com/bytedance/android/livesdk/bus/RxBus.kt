package com.bytedance.android.livesdk.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** A process-wide event bus: post an event, and observers registered for its class get it. */
class RxBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T> register(clazz: Class<T>): Observable<T> = subject.ofType(clazz)

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = INSTANCE
    }
}
