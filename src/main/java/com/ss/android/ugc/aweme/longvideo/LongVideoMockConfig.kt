/*
 * Holds a nullable redirect field plus a tag and a key string, visible within the module.
 */
package com.ss.android.ugc.aweme.longvideo

object LongVideoMockConfig {
    @JvmField
    var patchRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    internal const val MOCK_TAG = "long_video_mock"

    internal const val MOCK_KEY = "key_long_video_mock"
}
