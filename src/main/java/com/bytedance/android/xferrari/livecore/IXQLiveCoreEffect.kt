/*
 * Declares the live core's effect operations on local video: a filter path, plus composer node
 * lists to append, remove, set, reload or replace, optionally with tags. Most node calls take a
 * count alongside each array and return an Int whose meaning rests with the implementer.
 */
package com.bytedance.android.xferrari.livecore

/**
 * Effect side of the live core: filter and composer nodes on the local video.
 */
interface IXQLiveCoreEffect {
    fun setFilter(filterPath: String?)
    fun composerAppendNodes(nodePaths: Array<String>): Int
    fun composerRemoveNodes(nodePaths: Array<String>, count: Int): Int
    fun composerSetNodes(nodePaths: Array<String>, count: Int): Int
    fun composerReloadNodes(nodePaths: Array<String>, count: Int): Int
    fun composerSetMode(mode: Int, value: Int): Int
    fun composerUpdateNode(nodePath: String, key: String, value: Float): Int
    fun setComposerNodesWithTag(nodePaths: Array<out String>, count: Int, tags: Array<out String>?): Int
    fun appendComposerNodesWithTag(nodePaths: Array<out String>, count: Int, tags: Array<out String>?): Int
    /**
     * Replacing takes separate arrays and counts for the old and the new nodes.
     */
    fun replaceComposerNodesWithTag(oldNodePaths: Array<String>, oldCount: Int, newNodePaths: Array<String>, newCount: Int, tags: Array<String>?): Int
}
