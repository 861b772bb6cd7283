/*
 * Keeps a process-wide in-memory bitmap cache that is built lazily on first use and limited to one
 * eighth of the VM's maximum heap, counted in kilobytes; recycled bitmaps are neither stored nor
 * returned.
 */
package com.android.ttcjpaysdk.util

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache

class BitmapCacheUtils {
    companion object {
        @get:JvmName("lazyCache")
        private val cache: LruCache<String, Bitmap> by lazy {
            // Example: a 256 MB max heap gives 262144 KB, so the cache holds up to 32768 KB of
            // bitmaps.
            val max = Runtime.getRuntime().maxMemory() / 1024
            object : LruCache<String, Bitmap>(max.toInt() / 8) {
                override fun sizeOf(key: String, value: Bitmap): Int {
                    // Entries are weighed in KB so they match the unit of the limit.
                    return value.byteCount / 1024
                }
            }
        }

        @JvmStatic
        fun getCache(): LruCache<String, Bitmap> = cache

        @JvmStatic
        fun putBitmap(key: String?,  bitmap: Bitmap?) {
            if (cache != null && bitmap?.isRecycled == false) {
                cache.put(key, bitmap)
            }
        }

        @JvmStatic
        fun getBitmap(memoryKey: String): Bitmap? {
            // An empty key skips the lookup and yields null.
            if (!TextUtils.isEmpty(memoryKey)) {
                val bitmap = cache[memoryKey];
                if (bitmap?.isRecycled == false) {
                    return bitmap
                }
            }
            return null
        }

    }
}
