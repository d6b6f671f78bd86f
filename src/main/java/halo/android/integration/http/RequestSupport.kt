/*
 * Builds OkHttp multipart uploads and single form parts from File, String or byte-array content.
 * Every variant guesses the part's MIME type from the file name's extension through the JDK
 * file-name map, falling back to a generic binary type. createRequest wraps one part in a form
 * body and POSTs it to the URL, using the file name as both the field name and the filename.
 * createMultipartBodyPart leaves the field name to the caller, so the part can be combined with
 * others.
 */
package halo.android.integration.http

import java.io.File
import java.net.URLConnection

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 请求的辅助对象
 *
 */
object RequestSupport {

    /**
     * 根据内容构建一个Okhttp3的Multipart的Body
     */
    @JvmStatic
    private fun createMultipartBody(body: RequestBody, name: String, filename: String): MultipartBody {
        // FORM sets the content type to multipart/form-data; the body holds exactly one part.
        return MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(name, filename, body)
                .build()
    }

    /**
     * 根据传入的数据创建一个上传请求
     * @param url 地址
     * @param fileName 文件名字，同时作为字段名字
     * @param content 文件的内容
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: File): Request {
        // A File body is read from disk when the request is written, not here, so the file must
        // still exist at send time.
        val body = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        val multipartBody = createMultipartBody(body, fileName, fileName)
        return Request.Builder()
                .url(url)
                .post(multipartBody)
                .build()
    }

    /**
     * 根据传入的数据创建一个上传请求
     * @param url 地址
     * @param fileName 文件名字，同时作为字段名字
     * @param content 文件的内容
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: String): Request {
        // OkHttp encodes a String body as UTF-8 unless the guessed media type names another
        // charset.
        val body = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        val multipartBody = createMultipartBody(body, fileName, fileName)
        return Request.Builder()
                .url(url)
                .post(multipartBody)
                .build()
    }

    /**
     * 根据传入的数据创建一个上传请求
     * @param url 地址
     * @param fileName 文件名字，同时作为字段名字
     * @param content 文件的内容
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: ByteArray): Request {
        val body = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        val multipartBody = createMultipartBody(body, fileName, fileName)
        return Request.Builder()
                .url(url)
                .post(multipartBody)
                .build()
    }

    /**
     * 根据传入的数据创建一个上传请求
     * @param url 地址
     * @param fileName 文件名字，同时作为字段名字
     * @param content 文件的内容
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: ByteArray, offset: Int, byteCount: Int): Request {
        // Only bytes from offset up to offset + byteCount are sent; this range must lie inside the
        // array, or OkHttp rejects it.
        val body = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content, offset, byteCount)
        val multipartBody = createMultipartBody(body, fileName, fileName)
        return Request.Builder()
                .url(url)
                .post(multipartBody)
                .build()
    }

    /**
     * 根据传入的数据创建一个MultipartBody.Part
     */
    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: File): MultipartBody.Part {
        // The field name is separate from the filename here, unlike createRequest, which uses
        // fileName for both.
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content))
    }

    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: String): MultipartBody.Part {
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content))
    }

    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: ByteArray): MultipartBody.Part {
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content))
    }

    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: ByteArray, offset: Int, byteCount: Int): MultipartBody.Part {
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content, offset, byteCount))
    }

    /**
     * 获取内容的类型
     */
    private fun getGuessMimeType(filename: String): String {
        // Matching is by extension, e.g. "photo.png" resolves to image/png, while a name with no
        // known extension yields null.
        val fileNameMap = URLConnection.getFileNameMap()
        var contentTypeFor = fileNameMap.getContentTypeFor(filename)
        if (null == contentTypeFor) {
            // This fallback means MediaType.parse always receives a non-null string.
            contentTypeFor = "application/octet-stream"
        }
        return contentTypeFor
    }
}
