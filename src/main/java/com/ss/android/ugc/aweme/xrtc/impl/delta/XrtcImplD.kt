package com.ss.android.ugc.aweme.xrtc.impl.delta

/**
 * Host implementation made by XrtcFactories; nothing in the tree calls a member of it.
 */
class XrtcImplD
