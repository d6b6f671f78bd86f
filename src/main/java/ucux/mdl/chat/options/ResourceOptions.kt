/*
 * Image placeholder resource, read from Core's image options when each instance is built.
 */
package ucux.mdl.chat.options

import ucux.core.v2.Core

class ResourceOptions {
    var defaultImagePlaceholder: Int = Core.imageOptions.imagePlaceHolder
}
