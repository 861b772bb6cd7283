package com.ss.android.ugc.aweme.commerce.sdk.player

/** 显示中的商品视频浮层 */
interface CommerceOverlay
