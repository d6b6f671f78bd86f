/*
 * Turns an uploaded attachment into voice content, copying its URL and length and setting a local
 * path.
 */
@file:JvmName("AudioRecorderKt")

package ucux.app.managers.uri

import ucux.entity.base.AttachmentApi
import ucux.entity.content.VoiceContent

@JvmOverloads
fun AttachmentApi.toVoiceContent(localPath: String = ""): VoiceContent {
    return VoiceContent().apply {
        DataUrl = this@toVoiceContent.url
        Length = this@toVoiceContent.length
        LocalPath = localPath
    }
}
