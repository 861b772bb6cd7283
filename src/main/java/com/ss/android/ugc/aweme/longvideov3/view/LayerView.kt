package com.ss.android.ugc.aweme.longvideov3.view

import android.content.Context
import android.widget.FrameLayout

/**
 * 播放页功能层的宿主视图（可选；功能层默认加在播放器容器里）
 */
class LayerView(context: Context) : FrameLayout(context)
