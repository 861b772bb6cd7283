/*
 * Carries feed request parameters as a flat set of mutable public fields, filled in through the
 * nested Builder. The constructor is private, so the only way to get an instance is Builder.build,
 * which copies every builder field into a new object. Several builder methods and build first call
 * PatchProxy with the builder's patchRedirect. When that result reports isSupported, they return
 * its result instead of running their own body.
 */
package com.ss.android.ugc.aweme.feed.presenter

import com.meituan.robust.PatchProxy

class FeedParams private constructor() {
    companion object {
        @JvmField
        var patchRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
    /**
     * String fields default to empty rather than null, and build keeps them non-null by turning
     * null builder strings into "".
     */
    @JvmField var requestId: String = ""
    @JvmField var enterFrom: String = ""
    @JvmField var enterMethod: String = ""
    @JvmField var feedType: Int = 0
    @JvmField var showType: Int = 0
    @JvmField var position: Int = 0
    @JvmField var index: Int = 0
    /**
     * preIndex, startIndex, endIndex, duration and sceneId start at -1 rather than 0. They keep
     * that value when the matching builder setter is never called.
     */
    @JvmField var preIndex: Int = -1
    @JvmField var count: Int = 0
    /**
     * label is the only field in this class that may hold null.
     */
    @JvmField var label: String? = null
    @JvmField var startIndex: Int = -1
    @JvmField var endIndex: Int = -1
    @JvmField var duration: Int = -1
    @JvmField var sceneId: Int = -1
    @JvmField var enabled: Boolean = false
    @JvmField
    var preItemId: String = ""

    @JvmField
    var preItemPlaytime: String = ""

    @JvmField
    var preHotSentence: String = ""

    /**
     * Each with* setter stores one value and returns the same builder, so calls can be chained.
     * feedType and position have no setter and are assigned as public properties before build.
     */
    class Builder {
        companion object {
            /**
             * Handed to PatchProxy by withPreItemId, withPreItemPlaytime, withPreHotSentence and
             * build.
             */
            @JvmField var patchRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
        private var enabled: Boolean = false
        /**
         * requestId, enterFrom and enterMethod accept null from their setters; build replaces null
         * with "" when copying them.
         */
        private var requestId: String? = ""
        private var enterFrom: String? = ""
        private var enterMethod: String? = ""
        var feedType: Int = 0
        private var showType: Int = 0
        var position: Int = 0
        private var index: Int = 0
        private var preIndex: Int = -1
        private var count: Int = 0
        private var label: String? = null
        private var startIndex: Int = -1
        private var endIndex: Int = -1
        private var duration: Int = -1
        private var sceneId: Int = -1
        private var preItemId: String = ""
        private var preItemPlaytime: String = ""
        private var preHotSentence: String = ""
        /**
         * Null is accepted here; build later stores "" for it.
         */
        fun withRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun withEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun withShowType(value: Int): Builder {
            this.showType = value
            return this
        }

        fun withIndex(index: Int): Builder {
            this.index = index
            return this
        }

        fun withPosition(preIndex: Int): Builder {
            this.preIndex = preIndex
            return this
        }

        fun withEnterFrom(enterFrom: String?): Builder {
            this.enterFrom = enterFrom
            return this
        }

        fun withEnterMethod(enterMethod: String?): Builder {
            this.enterMethod = enterMethod
            return this
        }

        fun withStartIndex(startIndex: Int): Builder {
            this.startIndex = startIndex
            return this
        }

        fun withEndIndex(endIndex: Int): Builder {
            this.endIndex = endIndex
            return this
        }

        fun withDuration(duration: Int): Builder {
            this.duration = duration
            return this
        }

        fun withSceneId(sceneId: Int): Builder {
            this.sceneId = sceneId
            return this
        }

        fun withPreItemId(preItemId: String): Builder {
            // When the proxy result is supported, it is cast to Builder and returned, and
            // preItemId is left unchanged.
            val result = PatchProxy.proxy(arrayOf(preItemId), this, patchRedirect, false, 102819)
            if (result.isSupported) {
                return result.result as FeedParams.Builder
            }
            this.preItemId = preItemId
            return this
        }

        fun withPreItemPlaytime(preItemPlaytime: String): Builder {
            val result = PatchProxy.proxy(arrayOf(preItemPlaytime), this, patchRedirect, false, 102820)
            if (result.isSupported) {
                return result.result as FeedParams.Builder
            }
            this.preItemPlaytime = preItemPlaytime
            return this
        }

        fun withPreHotSentence(preHotSentence: String): Builder {
            val result = PatchProxy.proxy(arrayOf(preHotSentence), this, patchRedirect, false, 102818)
            if (result.isSupported) {
                return result.result as FeedParams.Builder
            }
            this.preHotSentence = preHotSentence
            return this
        }

        /**
         * Copies the current builder state into a fresh FeedParams without resetting the builder.
         * A second build with no changes in between therefore yields a separate object with the
         * same values.
         */
        fun build(): FeedParams {
            // A supported proxy result skips the copy and is returned as the FeedParams.
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 102817)
            if (result.isSupported)
                return result.result as FeedParams

            val feedParams = FeedParams()
            // The Elvis operator maps null to "", so withRequestId(null).build().requestId is "".
            feedParams.requestId = requestId ?: ""
            feedParams.feedType = feedType
            feedParams.showType = showType
            feedParams.position = position
            feedParams.index = index
            feedParams.preIndex = preIndex
            feedParams.count = count
            feedParams.label = label
            feedParams.startIndex = startIndex
            feedParams.endIndex = endIndex
            feedParams.enterFrom = enterFrom ?: ""
            feedParams.enterMethod = enterMethod ?: ""
            feedParams.duration = duration
            feedParams.sceneId = sceneId
            feedParams.enabled = enabled
            feedParams.preItemId = preItemId
            feedParams.preItemPlaytime = preItemPlaytime
            feedParams.preHotSentence = preHotSentence
            return feedParams
        }
    }
}
