/*
 * Bit flags for call capabilities; each value after NotUsed occupies its own bit, so several can
 * be OR-ed into one Long and tested with a bitwise AND.
 */
package com.bytedance.android.xr.xrsdk_api.model

enum class VoipFeature(val value: Long) {
    /**
     * Zero sets no bit.
     */
    NotUsed(0),
    /** 支持音频 */
    EnableAudio(1),
    /** 支持录制 */
    EnableRecord(1L shl 1),
    /** 支持特效 */
    EnableEffect(1L shl 2),
    /** 支持美颜 */
    EnableBeauty(1L shl 3),
    /** 支持镜像 */
    EnableReverse(1L shl 4),
    /** 全局静音 */
    EnableMute(1L shl 5),
    /** 支持预进房 */
    EnablePreJoinRoom(1L shl 6),
    /** 聊天过程中，是否可以开关相机 */
    EnableOpenCloseCameraDuringChat(1L shl 7)
}
