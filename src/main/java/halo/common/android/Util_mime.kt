package halo.common.android

import andme.lang.getMimeType as mimeTypeOf

/** The MIME type of this file name or path from its extension, [defValue] when unknown. */
fun String.getMimeType(defValue: String = "file/*"): String = mimeTypeOf(defValue)
