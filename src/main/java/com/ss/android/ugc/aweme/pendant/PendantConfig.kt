/*
 * Immutable pendant settings, read once from a PendantConfigBuilder: flags, lifecycle callbacks,
 * show and hide offset lists, and URL keys. The private constructor means instances come only from
 * build(), and only onRestore can be reassigned afterwards.
 */
package com.ss.android.ugc.aweme.pendant

class PendantConfig private constructor(builder: PendantConfigBuilder) {

    val dismissable = builder.dismissable

    val autoPlay = builder.autoPlay

    val onShow = builder.onShow

    val onClick = builder.onClick

    val onDismiss = builder.onDismiss

    /**
     * Either offset list may be null; PendantLoadObserver treats null and empty alike and applies
     * nothing for them.
     */
    val showOffsets = builder.showOffsets
    val hideOffsets = builder.hideOffsets

    var onRestore: (() -> Unit)? = builder.onRestore

    val hideOnStart = builder.hideOnStart

    val urlKeys = builder.urlKeys

    /**
     * All fields are initialized with default values.
     */
    internal class PendantConfigBuilder {

        var dismissable = false

        var autoPlay = false

        var onShow: (() -> Unit)? = null

        var onClick: (() -> Unit)? = null

        var onDismiss: (() -> Unit)? = null

        var showOffsets: List<Int>? = null

        var hideOffsets: List<Int>? = null

        var onRestore: (() -> Unit)? = null

        var hideOnStart = false

        var urlKeys: List<String>? = null

        fun build(): PendantConfig = PendantConfig(this)
    }

}
