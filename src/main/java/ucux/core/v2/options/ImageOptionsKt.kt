/*
 * Returns getThumb320's result for any ImageContent, or an empty string instead of null.
 */
package ucux.core.v2.options

import ucux.entity.content.ImageContent
import ucux.entity.content.getThumb320

val ImageContent?.thumbUrlDefault: String
    get() = getThumb320(this) ?: ""
