/*
 * Top-level helper that wraps a view action in a DebouncedClickListener.
 */
package com.bytedance.android.xr.business.floatanimation

import android.view.View

// 按默认间隔创建防抖点击监听，delayMs 不参与
fun onClick(delayMs: Long = 500L, onClick: (View) -> Unit): DebouncedClickListener {
  return DebouncedClickListener(onClick)
}
