/*
 * Builds and sends attachment uploads. Upload serializes an AttachmentProcessInfo with scene path,
 * name and type to JSON. It sends that together with a multipart file part whose media type is
 * guessed from the file name. The service result then passes through checkResult.
 */
package ucux.core.api.biz

import java.io.File
import java.net.URLConnection

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import ucux.core.api.CommonApi
import ucux.core.api.checkResult
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.AttachmentApi
import ucux.entity.base.AttachmentProcessInfo
import ucux.enums.AttachmentType
import ucux.enums.Scence
import ucux.lib.convert.toJson

object AttachBiz {

    @JvmStatic
    fun createAttachInfo(scene: Scence, fileName: String, type: AttachmentType): AttachmentProcessInfo = createAttachInfo(scene.name, fileName, type)

    @JvmStatic
    fun createAttachInfo(path: String, fileName: String, type: AttachmentType) = AttachmentProcessInfo().apply {
        attachType = type
        // The full file name as given is stored here, not only its suffix.
        extName = fileName
        this.path = path
    }

    //获取文件`MimeType`
    private fun getGuessMimeType(path: String): String =
        URLConnection.getFileNameMap().getContentTypeFor(path)
            ?: "application/octet-stream"

    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), file))

    @JvmStatic
    fun createMultipartBodyPart(name: String, file: File) = createMultipartBodyPart(name, file.name, file)

    suspend fun upload(scenePath: String, fileName: String, file: File, type: AttachmentType): ApiResult<AttachmentApi> =
        CommonApi.service.uploadAttachment(createAttachInfo(scenePath, fileName, type).toJson(), createMultipartBodyPart(fileName, fileName, file))
            .checkResult()

    suspend fun upload(scene: Scence, fileName: String, file: File, type: AttachmentType): ApiResult<AttachmentApi> =
        upload(scene.name, fileName, file, type)
}
