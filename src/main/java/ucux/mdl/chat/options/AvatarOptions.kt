/*
 * Mutable avatar drawing settings: numbers start at zero, and the fallback image is a drawable.
 */
package ucux.mdl.chat.options

import ucux.mdl.im.R

class AvatarOptions {
    var shape: Int = 0
    var radius: Int = 0
    var borderWidth: Int = 0
    var borderColor: Int = 0
    var defaultResource = R.drawable.chat_default_avatar
}
