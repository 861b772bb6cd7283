/*
 * Declares two boolean groups for the preload_media_codec experiment key, with the false group
 * marked as default.
 */
package com.ss.android.ugc.aweme.experiment;

import com.bytedance.ies.abmock.annotations.ABKey;
import com.bytedance.ies.abmock.annotations.Group;

/**
 * 启动时在后台预读编解码器列表（key preload_media_codec）
 */
@ABKey("preload_media_codec")
public final class PreloadMediaCodecListExperiment {
    @Group(isDefault = true)
    public static final boolean DISABLED = false;
    @Group
    public static final boolean ENABLED = true;
}
