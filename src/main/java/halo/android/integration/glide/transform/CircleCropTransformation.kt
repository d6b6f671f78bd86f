/*
 * Crops a bitmap to a centred square and paints it as a filled circle for Glide, optionally
 * stroking a border ring over the circle's edge. transform ignores the requested output size and
 * passes the bitmap to circleCrop. The secondary constructor sets the border width and paint once.
 * Drawing, equals, hashCode and the disk cache key all read those two values, so instances with
 * the same width and colour share cached results.
 */
package halo.android.integration.glide.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.ByteBuffer
import java.security.MessageDigest

import kotlin.math.min

/**
 * 圆形的变换
 *
 */
class CircleCropTransformation : BitmapTransformation {

    /**
     * Hashed into both hashCode and the disk cache key, so changing VERSION or ID makes previously
     * cached outputs miss.
     */
    private val VERSION = 1
    private val ID = "halo.android.integration.glide.transform.CircleCropTransformation.$VERSION"
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    // 边框宽度
    private var mBorderWidth = 0F

    // 边框画笔
    private var mBorderPaint: Paint? = null

    constructor() : super()

    /**
     * Only this constructor creates a border paint; with the no-argument constructor mBorderPaint
     * stays null and no ring is drawn.
     */
    constructor(borderWidth: Float, borderColor: Int) : super() {
        this.mBorderWidth = borderWidth
        mBorderPaint = Paint()
        mBorderPaint?.run {
            isDither = true
            isAntiAlias = true
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = mBorderWidth
        }
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return this.circleCrop(pool, toTransform)
    }

    /**
     * Worked case: a 200x100 source with border 4 gives size (100 - 2).toInt() = 98, offsets x =
     * 51 and y = 1, and a circle of radius 49.
     */
    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // 裁剪的边长：短边减去半个边框宽度
        val size = (min(source.width, source.height) - mBorderWidth / 2).toInt()
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        // The square is a centred sub-region of the source, used only as the shader's image.
        val squared = Bitmap.createBitmap(source, x, y, size, size)

        val result = pool.get(size, size, Bitmap.Config.ARGB_8888) ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // The circle fills the whole result bitmap, so the pixels outside it are left as the pool
        // or new bitmap supplied them.
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        // draw border
        mBorderPaint?.run {
            // Inset by half the stroke so the ring stays inside the bitmap: radius 49 with border
            // 4 strokes from 45 to 49.
            canvas.drawCircle(r, r, r - mBorderWidth / 2, this)
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Two instances compare equal when their border width and colour match, which matches
        // hashCode and the cache key.
        return other is CircleCropTransformation &&
                other.mBorderWidth == mBorderWidth &&
                other.mBorderPaint?.color == mBorderPaint?.color
    }

    override fun hashCode(): Int {
        // Without a border the colour term is 0, so instances without a border hash alike.
        return 31 * (31 * ID.hashCode() + mBorderWidth.hashCode()) + (mBorderPaint?.color ?: 0)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        mBorderPaint?.let {
            // Eight bytes: four for the float width, then four for the int colour; without a
            // border only the ID bytes are hashed.
            messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(it.color).array())
        }
    }
}
