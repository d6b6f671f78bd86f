package ucux.mdl.uxchat.ui.rowsupport

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Memory cache of the thumbnails shown in chat rows, keyed by their local path and bounded to an
 * eighth of the heap.
 */
class EaseImageCache private constructor() {

    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    fun get(key: String?): Bitmap? = key?.let { cache.get(it) }

    fun put(key: String?, bitmap: Bitmap?): Bitmap? {
        if (key == null || bitmap == null) return null
        return cache.put(key, bitmap)
    }

    companion object {
        private val INSTANCE = EaseImageCache()

        @JvmStatic
        fun getInstance(): EaseImageCache = INSTANCE
    }
}
