/*
 * Adds the background image, its size, the parsed content, the image list and the answer-count
 * label to the base fields.
 */
package ucux.mdl.ygxy.forum.viewmodel

import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent

interface ForumVM : BaseForumVM {
    val vmBackImage: String

    val vmWidth: Int

    val vmHeight: Int

    val vmContent: BaseContent

    val vmImageContents: List<ImageContent>

    val vmAnswerCount: String
}
