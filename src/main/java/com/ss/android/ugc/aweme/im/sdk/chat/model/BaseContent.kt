package com.ss.android.ugc.aweme.im.sdk.chat.model

import java.io.Serializable

/**
 * 一条 IM 消息的内容（图片、视频、文字等的共同父类）
 */
abstract class BaseContent : Serializable
