package ucux.core.app

import android.graphics.Color
import android.util.Log

fun logD(tag: String, msg: String) {
    Log.d(tag, msg)
}

fun logD(msg: String) {
    Log.d("DEBUG", msg)
}

/**
 * Adds the missing '#' before parsing; null, empty or unparseable input returns def.
 */
fun String?.toColorInt(def: Int): Int {
    try {
        return when {
            isNullOrEmpty() -> def
            startsWith("#") -> Color.parseColor(this)
            else -> Color.parseColor("#$this")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return def
    }
}

/** The function form of [String.toColorInt], for the callers that pass the colour as an argument. */
@JvmName("toColorIntOf")
fun toColorInt(color: String?, def: Int): Int = color.toColorInt(def)
