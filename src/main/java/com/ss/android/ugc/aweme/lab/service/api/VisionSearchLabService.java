package com.ss.android.ugc.aweme.lab.service.api;

/**
 * 实验室（内测设置）里的视觉搜索开关
 */
public interface VisionSearchLabService {
}
