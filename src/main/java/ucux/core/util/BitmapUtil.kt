/*
 * Extension helpers that turn nullable bitmaps and image paths into bytes or files through
 * AMBitmap, yielding null or an empty array instead of failing on missing input.
 */
package ucux.core.util

import quateria.core.graphics.AMBitmap

import android.graphics.Bitmap

import java.io.IOException

@JvmOverloads
fun Bitmap?.toByteArray(needRecycle: Boolean = false,
                        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                        quality: Int = 80)
        = if (this == null) {
    null
} else {
    AMBitmap.toByteArray(this, needRecycle, format, quality)
}

@Throws(IOException::class)
@JvmOverloads
fun Bitmap?.saveToFile(path: String,
                       format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                       quality: Int = 100)
        = if (this != null) {
    AMBitmap.saveToFile(this, path, format, quality)
} else {
    null
}

/**
 * Passes 1920 by 1920, quality 80 and JPEG; an empty array replaces a null result, so callers
 * check size.
 */
fun String.getBitmapData() : ByteArray
        = AMBitmap.CorrectedScaledCompressedBitmapData(this, 1920, 1920, 80, Bitmap.CompressFormat.JPEG) ?: ByteArray(0)
