package com.ss.android.ugc.aweme.xrtc.impl.alpha

/**
 * Host implementation made by XrtcFactories; nothing in the tree calls a member of it.
 */
class XrtcImplA
