/*
 * Pushes caller-supplied PCM buffers into the native pipeline of the capture base class, but only
 * while started, not paused and backed by a native object. start() sets the native output format
 * and seeds a microsecond timestamp from the wall clock, and each feedData call then advances it
 * by one 10 ms frame.
 */
package com.bytedance.android.xr.business.screenrecord

import com.ss.avframework.capture.audio.AudioCapturer
import java.nio.ByteBuffer

class ScreenAudioCapturer : AudioCapturer() {
    @JvmField
    var channel: Int = 0
    private var paused = false
    @JvmField
    var sampleRate: Int = 0
    private var started = false
    private var timestamp: Long = 0

    fun feedData(buffer: ByteBuffer?) {
        // Each buffer is copied into a fresh direct buffer of its capacity and reported as one
        // frame, e.g. at 48000 Hz as 480 samples.
        if (this.started && !this.paused && this.mNativeObj != 0L && buffer != null) {
            val allocateDirect = ByteBuffer.allocateDirect(buffer.capacity())
            allocateDirect.position(0)
            allocateDirect.put(buffer)
            // each frame holds 10 ms of audio; the timestamp is in microseconds
            nativeOnData(allocateDirect, this.sampleRate / 100, this.sampleRate, this.channel, this.timestamp)
            this.timestamp += 10000
        }
    }

    override fun pause() {
        this.paused = true
        super.pause()
    }

    override fun resume() {
        this.paused = false
        super.resume()
    }

    /**
     * channel and sampleRate must be set before this, since the native format is fixed here and
     * feedData is ignored until started is true.
     */
    override fun start() {
        nativeAdaptedOutputFormat(this.sampleRate, this.channel, 16)
        this.timestamp = System.currentTimeMillis() * 1000
        this.started = true
    }

    override fun status(): Int {
        return 1
    }

    override fun stop() {
        this.started = false
    }

    override fun updateChannel(): Int {
        return this.channel
    }
}
