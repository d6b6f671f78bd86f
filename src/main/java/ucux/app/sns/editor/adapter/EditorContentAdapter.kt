/*
 * Declares what an editor's content list must offer: scrolling to a position, at once or after a
 * delay, and adding each kind of content block.
 */
package ucux.app.sns.editor.adapter

import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent

/**
 * Each add method takes the content to insert and returns an Int.
 */
interface EditorContentAdapter {
    fun scrollToPosition(position: Int)
    fun scrollToPosition(position: Int, delay: Long)
    fun addPuzzleContent(puzzle: PuzzleContent): Int
    /**
     * Image and file additions take a whole list in one call, while the other add methods take a
     * single item.
     */
    fun addImageContents(images: List<ImageContent>): Int
    fun addVoiceImageContent(audioPic: ImgVoiceContent): Int
    fun addVideoContent(videoContent: VideoContent): Int
    fun addVoiceContent(content: VoiceContent): Int
    fun addFileContents(files: List<FileContent>): Int
    fun addGridImageContent(content: GridImageContent): Int
    fun addBaseContent(bc: BaseContent): Int
}
