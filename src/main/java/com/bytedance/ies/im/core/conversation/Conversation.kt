/*
 * Gives a BaseConversation face to a MessageModel for one conversation id, passing each call and
 * both message-list reads straight through to that model, which holds all the state.
 */
package com.bytedance.ies.im.core.conversation

import android.util.Pair
import com.bytedance.ies.im.core.api.model.BaseConversation
import com.bytedance.ies.im.core.api.model.observer.MessageObserver
import com.bytedance.im.core.client.callback.RequestCallback
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.MessageListener
import com.bytedance.im.core.model.MessageModel

class Conversation(private val conversationId: String, private val enableCache: Boolean) : BaseConversation() {

    /**
     * Built on first use of any member except getConversationId, so creating a Conversation does
     * not create the model; enableCache reaches it unchanged.
     */
    private val sdkModel: MessageModel by lazy {
        MessageModel(conversationId, true, enableCache)
    }

    fun getConversationId(): String {
        return conversationId
    }

    /**
     * getStatus reads the same model field, so it returns the value set here.
     */
    fun setStatus(status: Int) {
        sdkModel.mStatus = status
    }

    fun addObserver(observer: MessageObserver) {
        sdkModel.addObserver(observer)
    }

    fun addListener(observer: MessageListener) {
        sdkModel.addListener(observer)
    }

    /**
     * The nullable callback is handed on as is; its result is a pair of Long lists from the
     * model's send call.
     */
    fun sendMessage(msg: Message, checkFriendShip: Boolean, callback: RequestCallback<Pair<List<Long>, List<Long>>>?) {
        sdkModel.sendMessage(msg, checkFriendShip, callback)
    }

    fun refresh() {
        sdkModel.refresh()
    }

    fun loadMore() {
        sdkModel.loadMore()
    }

    fun clear() {
        sdkModel.clear()
    }

    fun getStatus(): Int {
        return sdkModel.mStatus
    }

    fun deleteMessages() {
        sdkModel.deleteMessages()
    }

    fun release() {
        sdkModel.release()
    }

    val innerList: List<Message>
        get() = sdkModel.innerList
    val messageListSync: List<Message>
        get() = sdkModel.messageListSync

}
