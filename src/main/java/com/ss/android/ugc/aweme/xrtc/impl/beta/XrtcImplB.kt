package com.ss.android.ugc.aweme.xrtc.impl.beta

/**
 * Host implementation made by XrtcFactories; nothing in the tree calls a member of it.
 */
class XrtcImplB
