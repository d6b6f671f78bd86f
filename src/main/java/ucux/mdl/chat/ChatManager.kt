/*
 * Process-wide holder of chat, avatar, resource and image options as mutable singleton properties,
 * plus the image loader, which setup must supply before anything reads it.
 */
package ucux.mdl.chat

import kotlin.properties.Delegates
import ucux.core.v2.contents.ImageLoader
import ucux.core.v2.options.ImageOptions
import ucux.mdl.chat.options.AvatarOptions
import ucux.mdl.chat.options.ChatOptions
import ucux.mdl.chat.options.ResourceOptions

object ChatManager {

    var chatOptions: ChatOptions = ChatOptions()
    var avatarOptions: AvatarOptions? = null
    var resOptions: ResourceOptions = ResourceOptions()
    var imageOptions: ImageOptions = ImageOptions()

    /**
     * Reading this before setup has assigned it throws IllegalStateException from
     * Delegates.notNull.
     */
    var imageLoader: ImageLoader by Delegates.notNull()

    /**
     * @throws NullPointerException imageLoader为null初始化异常
     */
    @JvmStatic
    fun setup(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

}
