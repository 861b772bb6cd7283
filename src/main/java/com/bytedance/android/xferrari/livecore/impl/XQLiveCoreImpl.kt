/*
 * Base IXQLiveCore and IXQLiveCoreEffect implementation that hands camera, audio, filter and
 * composer calls to a LiveCoreWrapper built by the subclass. Both wrappers come from abstract
 * factory methods on first access. A subclass's factories must therefore work whenever the first
 * forwarding call happens. Log entries go to getLogger() with the subTag folded into the message.
 * Toasts are posted through getHandler() as ToastRunnable, which only shows them in debug mode.
 */
package com.bytedance.android.xferrari.livecore.impl

import android.content.Context

import com.bytedance.android.xferrari.livecore.IXQLiveCoreEffect
import com.bytedance.android.xferrari.livecore.api.IXQLiveCore
import com.bytedance.android.xferrari.livecore.log.ILiveCoreLogger

abstract class XQLiveCoreImpl(private val context: Context) : IXQLiveCoreEffect, IXQLiveCore {

    /**
     * Starts as an XSDefaultLogger and can be swapped by subclasses.
     */
    protected var liveCoreLogger: ILiveCoreLogger = XSDefaultLogger()

    /**
     * Kotlin lazy builds the wrapper once, synchronized, on the first call that touches it.
     */
    val liveCoreWrapper: LiveCoreWrapper by lazy { createLiveCoreWrapper() }

    protected val clientWrapper: LiveCoreClientWrapper by lazy { createLiveCoreClientWrapper() }

    abstract fun createLiveCoreWrapper(): LiveCoreWrapper

    abstract fun createLiveCoreClientWrapper(): LiveCoreClientWrapper

    override fun setAudioMute(mute: Boolean) {
        liveCoreWrapper.setAudioMute(mute)
    }

    override fun stopVideoCapture() {
        liveCoreWrapper.stopVideoCapture()
    }

    override fun stopAudioCapture() {
        liveCoreWrapper.stopAudioCapture()
    }

    override fun isFrontCamera() = liveCoreWrapper.isFrontCamera()

    /**
     * Returns the new capture type, or 1 when the wrapper has no engine.
     */
    override fun switchCamera() = liveCoreWrapper.switchCamera()

    override fun getLiveCoreVersion(): String {
        return liveCoreWrapper.getVersion()
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * No engine call when the requested device is already current.
     */
    override fun setCameraDevice(cameraDevice: Int) {
        return liveCoreWrapper.setCameraDevice(cameraDevice)
    }

    override fun startAudioCapture() {
        liveCoreWrapper.startAudioCapture()
    }

    override fun monitor(serviceName: String, params: Map<String, Any>) {

    }

    override fun composerAppendNodes(nodePaths: Array<String>): Int {
        return liveCoreWrapper.composerAppendNodes(nodePaths)
    }

    override fun composerRemoveNodes(nodePaths: Array<String>, count: Int): Int {
        return liveCoreWrapper.composerRemoveNodes(nodePaths, count)
    }

    override fun composerSetNodes(nodePaths: Array<String>, count: Int): Int {
        return liveCoreWrapper.composerSetNodes(nodePaths, count)
    }

    override fun composerReloadNodes(nodePaths: Array<String>, count: Int): Int {
        return liveCoreWrapper.composerReloadNodes(nodePaths,count);
    }
    /**
     * The wrapper gives -1 without an engine and 0 otherwise.
     */
    override fun composerSetMode(mode: Int, value: Int): Int {
        return liveCoreWrapper.composerSetMode(mode,value);
    }

    override fun composerUpdateNode(nodePath: String, key: String, value: Float): Int {
        return liveCoreWrapper.composerUpdateNode(nodePath, key, value)
    }

    /**
     * Always uses the wrapper's full 1.0 level.
     */
    override fun setFilter(filterPath: String?) {
        liveCoreWrapper.setFilter(filterPath)
    }


    override fun setComposerNodesWithTag(nodePaths: Array<out String>, count: Int, tags: Array<out String>?):Int{
        return liveCoreWrapper.setComposerNodesWithTag(nodePaths,count,tags)
    }
    /**
     * Interface name differs from the wrapper method it maps to, composerAppendNodesWithTags.
     */
    override fun appendComposerNodesWithTag(nodePaths: Array<out String>, count: Int, tags: Array<out String>?):Int{
        return liveCoreWrapper.composerAppendNodesWithTags(nodePaths,count,tags)
    }
    override fun replaceComposerNodesWithTag(
        oldNodePaths: Array<String>, oldCount: Int, newNodePaths: Array<String>, newCount: Int, tags: Array<String>?
    ): Int {
        return liveCoreWrapper.replaceComposerNodesWithTag(oldNodePaths, oldCount, newNodePaths, newCount, tags)
    }



    /**
     * The message becomes "[subTag] message", e.g. subTag "liveCore" and "switchCamera 1 2" give
     * "[liveCore] switchCamera 1 2"; only ERROR passes the throwable on.
     */
    override fun writeLog(level: ILiveCoreLogger.LogLevel, tag: String, subTag: String, message: String, throwable: Throwable?) {
        when (level) {
            ILiveCoreLogger.LogLevel.INFO -> {
                getLogger().info(tag, "[$subTag] $message")
            }
            ILiveCoreLogger.LogLevel.DEBUG -> {
                getLogger().debug(tag, "[$subTag] $message")
            }
            ILiveCoreLogger.LogLevel.ERROR -> {
                getLogger().error(tag, "[$subTag] $message", throwable)
            }
        }
    }

    /**
     * The toast is built and shown on whatever thread getHandler() runs, not on the caller's
     * thread.
     */
    override fun toast(message: String) {
        getHandler().post(ToastRunnable(context, this, message))
    }
}
