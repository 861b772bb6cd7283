package com.bytedance.ies.im.core.api.model.observer

import com.bytedance.im.core.model.Message

/**
 * Hears what a conversation's message list does.
 */
interface MessageObserver {
    /** A page was loaded; the list is the whole loaded list, oldest first. */
    fun onQueryMessage(messages: @JvmSuppressWildcards List<Message>, hasMore: Boolean)

    fun onSendMessage(message: Message)

    fun onDeleteMessages(messages: @JvmSuppressWildcards List<Message>)
}
