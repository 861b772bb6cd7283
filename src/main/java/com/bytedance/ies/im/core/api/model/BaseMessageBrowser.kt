package com.bytedance.ies.im.core.api.model

import com.bytedance.ies.im.core.api.model.observer.MessageObserver
import com.bytedance.im.core.model.Message

/**
 * Browses one conversation's messages of chosen types around a position.
 */
abstract class BaseMessageBrowser {
    abstract fun loadMessages()

    abstract fun addObserver(observer: MessageObserver)

    abstract fun refresh()

    abstract val innerList: List<Message>

    abstract val messageListSync: List<Message>
}
