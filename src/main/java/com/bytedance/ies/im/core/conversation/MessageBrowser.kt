/*
 * Adapts a MessageBrowserModel to BaseMessageBrowser for one conversation, forwarding loading,
 * refresh, observer registration and list reads to it.
 */
package com.bytedance.ies.im.core.conversation

import com.bytedance.ies.im.core.api.model.BaseMessageBrowser
import com.bytedance.ies.im.core.api.model.observer.MessageObserver
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.MessageBrowserModel

class MessageBrowser(private val conversationId: String, private val messageTypes: IntArray?, private val position: Int) : BaseMessageBrowser() {

    /**
     * Created on the first overridden call, so the conversation id, the nullable type filter and
     * the position are fixed at construction and reach the model unchanged.
     */
    private val sdkModel: MessageBrowserModel by lazy {
        MessageBrowserModel(conversationId, messageTypes, position)
    }

    override fun loadMessages() {
        sdkModel.loadMessages()
    }

    override fun addObserver(observer: MessageObserver) {
        sdkModel.addObserver(observer)
    }

    override fun refresh() {
        sdkModel.refresh()
    }

    override val innerList: List<Message>
        get() = sdkModel.innerList
    override val messageListSync: List<Message>
        get() = sdkModel.messageListSync
}
