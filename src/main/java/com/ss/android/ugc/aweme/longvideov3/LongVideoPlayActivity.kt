package com.ss.android.ugc.aweme.longvideov3

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 承载长视频播放页（LongVideoPlayFragmentV3）的 Activity；extra "title" 是视频标题，"long_aweme" 是服务端下发的长视频 JSON。
 */
class LongVideoPlayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = LongVideoPlayFragmentV3()
            fragment.arguments = Bundle().apply {
                putString(LongVideoPlayFragmentV3.KEY_TITLE, intent.getStringExtra(LongVideoPlayFragmentV3.KEY_TITLE))
                putString(LongVideoPlayFragmentV3.KEY_LONG_AWEME, intent.getStringExtra(LongVideoPlayFragmentV3.KEY_LONG_AWEME))
            }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
    }
}
