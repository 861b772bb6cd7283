package com.bytedance.ies.im.core.api.model

/**
 * A chat as the app sees it; the SDK model behind it is made on first use.
 */
abstract class BaseConversation
