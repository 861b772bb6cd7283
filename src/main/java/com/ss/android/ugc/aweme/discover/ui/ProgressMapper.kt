package com.ss.android.ugc.aweme.discover.ui

/**
 * 进度映射接口.
 * 实现类应该提供一个从一维标量 `[progress]` 进行变换的一个函数.
 */
interface ProgressMapper {

    /**
     * 对 [progress] 进行变换.
     *
     * @param [progress] 进度标量.
     */
    fun mapProgress(progress: Float) : Float
}
