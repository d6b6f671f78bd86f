/*
 * Builds content entities: image content from a Uri or a File, grid and list containers, and list
 * forms of info and comment content for editing. A ListContent keeps its children as strings, each
 * produced by toJson or already stored as one. fetchVoiceContents picks voice items out of
 * image-voice content.
 */
package ucux.entity.content

import quateria.core.net.AMUri
import android.content.Context
import android.net.Uri
import java.io.File
import ucux.lib.convert.toJson

object ContentSupport {

    @JvmStatic
    fun newImageContent(ctx: Context, imageUri: Uri): ImageContent =
            ImageContent().apply {
                // The local path is resolved from the Uri through AMUri.getRealPath, while
                // schemaPath keeps the original Uri string.
                localPath = AMUri.getRealPath(imageUri, ctx)
                schemaPath = imageUri.toString()
            }

    @JvmStatic
    fun newImageContent(file: File): ImageContent =
            ImageContent().apply {
                localPath = file.absolutePath
                // localPath is set first, so schemaPath receives the same absolute file path.
                schemaPath = localPath
            }

    fun newGridImageContent(images: List<ImageContent>): GridImageContent =
            GridImageContent().apply { Images = images }

    /**
     * [children] 必须是其他 entity
     */
    fun newListContent(children: List<BaseContent>): ListContent =
            ListContent().apply { Cont = children.map { content -> toJson(content) } }

    /**
     * An existing ListContent is returned as is rather than nested; any other content becomes a
     * one-element list.
     */
    fun newListContent(content:BaseContent):ListContent =
            if(content is ListContent) content
            else newListContent(listOf(content))

    /**
     * Keeps voices with voiceType 0 and drops those whose voice is null; a null voices list gives
     * an empty result.
     */
    fun fetchVoiceContents(content: ImgVoiceContent): List<VoiceContent> =
            content.voices.orEmpty()
                    .filter { it.voiceType == 0 }
                    .mapNotNull { it.voice }

    fun newListContentForEdit(content: BaseContent): ListContent {
        if (content is ListContent)
            return content
        return ListContent().apply {
            // Info and comment content are split into several children; any other type becomes one
            // serialized child.
            Cont = when (content) {
                is InfoContent ->
                    transformInfoContentToJsonList(content)
                is InfoCmtContent ->
                    transformInfoCmtContentToJsonList(content)
                else -> arrayListOf(toJson(content))
            }
        }
    }

    /**
     * Children come in a fixed order: text, image grid, attachments, forwarded content. Null or
     * empty parts are skipped, so an entirely empty InfoContent yields an empty list.
     */
    private fun transformInfoContentToJsonList(content: InfoContent): ArrayList<String> {
        val contents = arrayListOf<String>()
        if (!content.desc.isNullOrEmpty()) {
            contents.add(toJson(TextContent().apply {
                desc = content?.desc
            }))
        }
        if (!content.imageList.isNullOrEmpty()) {
            contents.add(toJson(newGridImageContent(content.imageList)))
        }
        if (!content.attachList.isNullOrEmpty()) {
            // Attachment strings are added directly, without passing through toJson.
            contents.addAll(content.attachList)
        }
        if (!content.forwordContentJson.isNullOrEmpty()) {
            contents.add(content.forwordContentJson)
        }
        return contents
    }

    /**
     * Same as the info version but only text and images are carried over.
     */
    private fun transformInfoCmtContentToJsonList(content: InfoCmtContent): ArrayList<String> {
        val contents = arrayListOf<String>()
        if (!content.desc.isNullOrEmpty()) {
            contents.add(toJson(TextContent().apply {
                desc = content?.desc
            }))
        }
        if (!content.imageList.isNullOrEmpty()) {
            contents.add(toJson(newGridImageContent(content.imageList)))
        }
        return contents
    }
}
