/*
 * Image span for reply labels that carries an optional extra payload and is bottom-aligned by
 * default.
 */
package ucux.app.dns.base.reply

import android.content.Context
import android.graphics.Bitmap
import android.text.style.ImageSpan

class ReplyBitmapSpan(ctx: Context, bmp: Bitmap, verticalAlignment: Int = ALIGN_BOTTOM, var extra:Any? = null) : ImageSpan(ctx,bmp,verticalAlignment)
