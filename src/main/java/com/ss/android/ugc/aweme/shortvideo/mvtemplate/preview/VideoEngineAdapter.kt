/*
 * Implements every VideoEngineListener callback with an empty body. Subclasses then override only
 * the events they need and can call super without side effects.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error

abstract class VideoEngineAdapter : VideoEngineListener {
    override fun onStreamChanged(p0: TTVideoEngine?, p1: Int) {

    }

    override fun onLoadStateChanged(p0: TTVideoEngine?, p1: Int) {

    }

    override fun onPlaybackStateChanged(p0: TTVideoEngine?, p1: Int) {

    }

    override fun onVideoSizeChanged(p0: TTVideoEngine?, p1: Int, p2: Int) {

    }

    override fun onBufferingUpdate(p0: TTVideoEngine?, p1: Int) {

    }

    override fun onPrepare(p0: TTVideoEngine?) {

    }

    /**
     * PlayerEventListener overrides onError, onPrepared and onRenderStart; its super calls land in
     * these empty bodies.
     */
    override fun onPrepared(p0: TTVideoEngine?) {

    }

    override fun onRenderStart(p0: TTVideoEngine?) {

    }

    override fun onCompletion(p0: TTVideoEngine?) {

    }

    override fun onError(p0: Error?) {

    }

    override fun onVideoStatusException(p0: Int) {

    }
}
