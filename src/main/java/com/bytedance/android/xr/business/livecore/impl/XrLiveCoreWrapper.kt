/*
 * Forwards composer node calls (append, remove, set and replace, with or without tags) to the
 * video filter manager of the wrapped live core and logs each call through xqLiveCore. Every
 * method reaches the manager through a null-safe chain. If liveCore or its videoFilterMgr is null,
 * nothing is sent and a fallback is returned: -1 for the untagged set and for append and remove,
 * and 0 for the tagged set and replace. Callers therefore cannot tell a missing manager from a
 * real 0 returned by the tagged calls.
 */
package com.bytedance.android.xr.business.livecore.impl

import com.bytedance.android.xferrari.livecore.api.IXQLiveCore
import com.bytedance.android.xferrari.livecore.impl.LiveCoreWrapper

class XrLiveCoreWrapper(xqLiveCore: IXQLiveCore) : LiveCoreWrapper(xqLiveCore) {
    override fun composerAppendNodes(
        nodePaths: Array<String>
    ): Int {
        val filterMgr = liveCore?.videoFilterMgr
        // The count passed is always the full array length, so every path is appended.
        val count = filterMgr?.composerAppendNodes(nodePaths, nodePaths.size)

        this@XrLiveCoreWrapper.xqLiveCore.log(
            message = "composerUpdateNode $nodePaths,result=$count"
        )

        // A null count means no call was made, and -1 is returned.
        return count ?: -1
    }

    override fun composerAppendNodesWithTags(
        nodePaths: Array<out String>, nodeCount: Int, nodeTags: Array<out String>?
    ): Int {
        val filterMgr = liveCore?.videoFilterMgr
        // nodeCount comes from the caller and is passed through unchecked against the length of
        // nodePaths.
        val count = filterMgr?.composerAppendNodesWithTags(nodePaths, nodeCount, nodeTags)

        this@XrLiveCoreWrapper.xqLiveCore.log(
            message = "composerAppendNodesWithTags $nodePaths,$nodeCount,$nodeTags"
        )

        return count ?: -1
    }

    override fun composerRemoveNodes(
        keyNodePaths: Array<String>, updateNodeCount: Int
    ): Int {
        val filterMgr = liveCore?.videoFilterMgr
        // updateNodeCount is passed as given, so fewer paths than the array holds may be removed.
        val count = filterMgr?.composerRemoveNodes(keyNodePaths, updateNodeCount)

        this@XrLiveCoreWrapper.xqLiveCore.log(
            message = "composerUpdateNode $keyNodePaths,result=$count"
        )

        return count ?: -1
    }

    override fun composerSetNodes(
        nodePaths: Array<String>, nodeCount: Int
    ): Int {
        val filterMgr = liveCore?.videoFilterMgr
        // The count sent is the nodeCount argument.
        val count = filterMgr?.composerSetNodes(nodePaths, nodeCount)
        this@XrLiveCoreWrapper.xqLiveCore.log(
            message = "composerSetNodes ${nodePaths.size} result= $count"
        )
        return count ?: -1
    }

    override fun setComposerNodesWithTag(
        nodePaths: Array<out String>, filterNodeCount: Int, nodeTags: Array<out String>?
    ): Int {

        val filterMgr = liveCore?.videoFilterMgr
        val result = filterMgr?.composerSetNodesWithTags(nodePaths, filterNodeCount, nodeTags)

        this@XrLiveCoreWrapper.xqLiveCore.log(
            message = "setComposerNodesWithTag $nodePaths,$filterNodeCount,$nodeTags"
        )
        // The fallback here is 0, unlike the -1 used by the untagged methods.
        return result ?: 0
    }

    override fun replaceComposerNodesWithTag(
        oldPaths: Array<String>, oldNodeCount: Int,
        newPaths: Array<String>, newNodeCount: Int, tags: Array<String>?
    ): Int {
        val filterMgr = liveCore?.videoFilterMgr
        // The old and new lists keep separate counts, for example 2 old nodes can be replaced by 3
        // new ones, and tags may be null.
        val result = filterMgr?.composerReplaceNodesWithTags(
            oldPaths,
            oldNodeCount,
            newPaths,
            newNodeCount,
            tags
        )

        this@XrLiveCoreWrapper.xqLiveCore.log(
            message = "replaceComposerNodesWithTag $oldPaths,$oldNodeCount,$newPaths,$newNodeCount,$tags"
        )

        return result ?: 0
    }
}
