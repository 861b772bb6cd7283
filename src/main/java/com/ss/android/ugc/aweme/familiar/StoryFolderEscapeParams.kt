/*
 * Immutable data class carrying ids, counts, an entry source and two indices for a story folder
 * exit; only the three ids may be null.
 */
package com.ss.android.ugc.aweme.familiar

data class StoryFolderEscapeParams(
        @JvmField val authorId: String?,
        @JvmField val folderId: String?,
        @JvmField val contentCount: Int,
        @JvmField val enterFrom: String,
        @JvmField val readCount: Int,
        @JvmField val fromIndex: Int,
        @JvmField val currentIndex: Int,
        @JvmField val groupId: String?) {
}
