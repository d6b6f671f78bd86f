package quateria.core.graphics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlin.math.max

/** Bitmap helpers. */
object AMBitmap {

    /** [text] drawn in one line at [textSize] px in [color] on a transparent bitmap. */
    @JvmStatic
    fun TextBitmap(text: String, textSize: Float, color: Int): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSize
        paint.color = color
        val fm = paint.fontMetrics
        val width = max(1, ceil(paint.measureText(text).toDouble()).toInt())
        val height = max(1, ceil((fm.descent - fm.ascent).toDouble()).toInt())
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bmp).drawText(text, 0f, -fm.ascent, paint)
        return bmp
    }

    @JvmStatic
    fun toByteArray(bmp: Bitmap, needRecycle: Boolean, format: Bitmap.CompressFormat, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bmp.compress(format, quality, out)
        if (needRecycle) bmp.recycle()
        return out.toByteArray()
    }

    /** Writes [bmp] to [path], making its folder; true when the bitmap was written. */
    @JvmStatic
    fun saveToFile(bmp: Bitmap, path: String, format: Bitmap.CompressFormat, quality: Int): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return FileOutputStream(file).use { bmp.compress(format, quality, it) }
    }

    /**
     * The image at [path] scaled down to fit [maxWidth] x [maxHeight], turned upright by its EXIF
     * orientation and compressed; null when the file can't be decoded.
     */
    @JvmStatic
    fun CorrectedScaledCompressedBitmapData(path: String, maxWidth: Int, maxHeight: Int, quality: Int, format: Bitmap.CompressFormat): ByteArray? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val degrees = try {
            ExifInterface(path).rotationDegrees
        } catch (e: Exception) {
            0
        }
        // A quarter turn swaps the sides, so the unturned image is fitted into the box turned too.
        val fitWidth = if (degrees % 180 != 0) maxHeight else maxWidth
        val fitHeight = if (degrees % 180 != 0) maxWidth else maxHeight
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= fitWidth || bounds.outHeight / (sample * 2) >= fitHeight) sample *= 2
        var bmp = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        val scale = minOf(1f, fitWidth.toFloat() / bmp.width, fitHeight.toFloat() / bmp.height)
        if (scale < 1f || degrees != 0) {
            val m = Matrix()
            m.postScale(scale, scale)
            m.postRotate(degrees.toFloat())
            val transformed = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, true)
            if (transformed !== bmp) bmp.recycle()
            bmp = transformed
        }
        return toByteArray(bmp, true, format, quality)
    }
}
