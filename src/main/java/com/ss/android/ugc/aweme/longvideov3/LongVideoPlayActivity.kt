/*
 * Hosts one LongVideoPlayFragmentV3 in the content area and copies four string extras into its
 * arguments under the same keys. It also turns volume key presses into events on that fragment's
 * DataCenter.
 */
package com.ss.android.ugc.aweme.longvideov3

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity

/**
 * 承载长视频播放页（LongVideoPlayFragmentV3）的 Activity；extra "title" 是视频标题，"long_aweme" 是服务端下发的长视频 JSON。
 */
class LongVideoPlayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // with its saved arguments, and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = LongVideoPlayFragmentV3()
            fragment.arguments = Bundle().apply {
                putString(LongVideoPlayFragmentV3.KEY_TITLE, intent.getStringExtra(LongVideoPlayFragmentV3.KEY_TITLE))
                putString(LongVideoPlayFragmentV3.KEY_LONG_AWEME, intent.getStringExtra(LongVideoPlayFragmentV3.KEY_LONG_AWEME))
                putString(LongVideoPlayFragmentV3.KEY_COMPASS_INFO, intent.getStringExtra(LongVideoPlayFragmentV3.KEY_COMPASS_INFO))
                putString(LongVideoPlayFragmentV3.KEY_PREAD_PARAMS, intent.getStringExtra(LongVideoPlayFragmentV3.KEY_PREAD_PARAMS))
            }
            // commitNow attaches the fragment synchronously, so the fragments list already holds
            // it when onCreate returns.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
    }

    /** Volume keys go to the page's widgets (VideoToolsWidget) as action_keycode_volume_up/down with the key code. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.fragments.firstOrNull() as? LongVideoPlayFragmentV3
        val key = when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> "action_keycode_volume_up"
            KeyEvent.KEYCODE_VOLUME_DOWN -> "action_keycode_volume_down"
            else -> null
        }
        // Any other key, or no V3 fragment at the front, gets the default handling. Example:
        // volume up puts action_keycode_volume_up with its key code and returns true, which
        // consumes the key.
        if (fragment == null || key == null) return super.onKeyDown(keyCode, event)
        fragment.dataCenter.put(key, keyCode)
        return true
    }
}
