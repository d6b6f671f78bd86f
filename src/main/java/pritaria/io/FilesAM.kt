@file:JvmName("FilesKm")
@file:JvmMultifileClass

package pritaria.io

import andme.lang.getMimeType
import java.io.File

val File.mimeType: String
    get() {
        val filename = name
        // Only the file name is used; the file contents are never read.
        return filename.getMimeType("file/*")
    }
