@file:JvmName("BitmapDataKt")

package ucux.core.util

/**
 * Property form of [getBitmapData].
 */
val String.bitmapData: ByteArray
    get() = getBitmapData()
