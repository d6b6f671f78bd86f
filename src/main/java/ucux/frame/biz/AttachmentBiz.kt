/*
 * Builds AttachmentProcessInfo upload descriptors for avatars, pictures, voice clips and generic
 * files. It also uploads lists of ImageContent through BaseApi. createImageContentUploader picks a
 * descriptor for each image, then either passes an already uploaded image through or sends it
 * through uploadImage on the io scheduler. The results are merged and gathered into a single list.
 * Each uploaded item is changed in place with the server URLs and sizes.
 */
package ucux.frame.biz

import andme.lang.getExtension

import java.io.IOException

import rx.Observable
import rx.schedulers.Schedulers

import ucux.core.util.getBitmapData
import ucux.entity.base.AttachmentApi
import ucux.entity.base.AttachmentProcessInfo
import ucux.entity.content.ImageContent
import ucux.enums.AttachmentType
import ucux.enums.Scence
import ucux.frame.api.BaseApi

object AttachmentBiz{

    fun createImageContentUploader(imageList: List<ImageContent>, path: String): Observable<List<ImageContent>>{

            // A lone image gets the single-picture descriptor, with thumbnail resize mode 1 and
            // max width 300. Several images get the plain picture descriptor with resizeMode 1.
            val b = imageList.size == 1
            // Each image gets its own descriptor. merge emits items as their uploads finish, so
            // the list from buffer(size) follows completion order, not input order, and it is
            // emitted once all size items have arrived.
            return Observable.merge(imageList.map {ic -> (if (b) createSinglePictureAttachInfo(path) else createPictureAttachInfo(path)).let{
                // 已上传过的图片（无本地路径但有缩略图）直接使用
                if (ic.localPath.isNullOrEmpty() && !ic.thumbImg.isNullOrEmpty())
                    Observable.just(ic)
                else
                    uploadImage(ic, it)
            } }).buffer(imageList.size);
    }

    private fun uploadImage(ic: ImageContent, processInfo: AttachmentProcessInfo): Observable<ImageContent>{
        return Observable.create<AttachmentApi>({ s->
            try{
                val localPath = ic.localPath
                // toBlocking().first() holds the io thread until the upload answers. The bytes
                // come from the local path, and the file name sent is always "a.jpg".
                val api = BaseApi.uploadFileAsync(processInfo, "a.jpg", localPath.getBitmapData()).toBlocking().first()
                s.onNext(api)
            }
            catch (e: IOException) {
                s.onError(e)
            }
            s.onCompleted()
        })
                .map {
                    val api = it;
                    // Server results are written into the caller's own ImageContent. Clearing
                    // localPath while thumbImg is set makes a later uploader call pass this item
                    // through without uploading it again.
                    if (api != null) {
                        ic.thumbImg = api.thumbUrl
                        ic.lUrl = api.url
                        // 避免重复上传
                        ic.localPath = ""
                        ic.schemaPath = ""
                        ic.width = api.sWidth
                        ic.height = api.sHeight
                    }
                    ic
                }
                .subscribeOn(Schedulers.io())
    }

    private fun getSuffix(fileName: String): String? {
        val idx = fileName.lastIndexOf(".")
        if(idx < fileName.lastIndexOf("/"))
            return ""
        if(idx != -1)
            return fileName.substring(idx + 1)
        return null
    }


    fun createCommonAttachInfo(path: String, fileName: String, type: AttachmentType): AttachmentProcessInfo {
        return AttachmentProcessInfo().let {
            it.attachType = type
            it.extName = fileName
            it.path =  path
            it
        }
    }

    @JvmStatic
    fun createAvatarAttachInfo()
        = createAvatarAttachInfo(Scence.Base)

    @JvmStatic
    fun createAvatarAttachInfo(scene: Scence): AttachmentProcessInfo {
        // Avatars are filed under the scene name, with a thumbnail at most 120 wide.
        return AttachmentProcessInfo().let {
            it.path = scene.name
            it.attachType = AttachmentType.Avatar
            it.createThumb = true
            it.extName = ".jpg"
            it.name = "avatar"
            it.sImgMaxWidth = 120
            it
        }
    }

    @JvmOverloads
    @JvmStatic
    fun createPictureAttachInfo(path: String)
        = createPictureAttachInfo(path, 1)
    /**
     * The one-argument overloads pass resizeMode 1, whether they are given a path or a scene.
     */
    @JvmOverloads
    @JvmStatic
    fun createPictureAttachInfo(path: String, resizeMode: Int): AttachmentProcessInfo {
        return AttachmentProcessInfo().let {
            it.path = path
            it.attachType = AttachmentType.Picture
            it.resizeMode = resizeMode
            it.createThumb = true
            it.extName = ".jpg"
            it.name = "Picture"
            it
        }
    }

    @JvmOverloads
    @JvmStatic
    fun createPictureAttachInfo(scene: Scence)
        = createPictureAttachInfo(scene, 1)
    @JvmOverloads
    @JvmStatic
    fun createPictureAttachInfo(scene: Scence, resizeMode: Int)
        = createPictureAttachInfo(scene.name, resizeMode)

    @JvmStatic
    fun createSinglePictureAttachInfo(scene: Scence)
        = createSinglePictureAttachInfo(scene.name)

    fun createSinglePictureAttachInfo(path: String)
        = createPictureAttachInfo(path).apply {
            sImgResizeMode = 1;
            sImgMaxWidth = 300;
        }

    @JvmStatic
    fun createJSPictureAttachInfo(path: String, extName: String)
        = createPictureAttachInfo(path).apply {
            this.extName = extName
        }

    @JvmStatic
    fun createVoiceAttachInfo(scene: Scence, fileName: String): AttachmentProcessInfo{
        return AttachmentProcessInfo().let {
            it.path = scene.name
            it.attachType = AttachmentType.File
            it.extName = ".amr"
            it.name = fileName
            it
        }
    }

    @JvmStatic
    fun fetchSuffixOrDefaultForImage(path: String?): String? {
        val p = path?.let{ it.getExtension() };
        return if (p.isNullOrEmpty()) "jpg" else p;
    }


}
