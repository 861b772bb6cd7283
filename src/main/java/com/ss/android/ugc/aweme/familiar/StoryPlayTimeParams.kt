/*
 * Holds the same fields as StoryFolderEscapeParams plus a Long duration; data class equals,
 * hashCode and copy cover all nine fields, and only the three ids may be null.
 */
package com.ss.android.ugc.aweme.familiar

data class StoryPlayTimeParams(
        @JvmField val authorId: String?,
        @JvmField val folderId: String?,
        @JvmField val contentCount: Int,
        @JvmField val enterFrom: String,
        @JvmField val readCount: Int,
        @JvmField val fromIndex: Int,
        @JvmField val currentIndex: Int,
        @JvmField val groupId: String?,
        @JvmField val duration: Long) {
}
