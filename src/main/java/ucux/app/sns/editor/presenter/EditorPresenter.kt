/*
 * Uploads the local media inside editor content before it is sent. createUploadImageAndVoiceTask
 * gathers images that still hold a local path, including video covers, uploads them, and copies
 * the returned URLs and sizes into the content. It then uploads voice clips that have a local file
 * but no DataUrl. Both uploads go through the per-item upload tasks, which fan out on the IO
 * scheduler and gather their results with buffer. The outer task blocks on each in turn, so images
 * finish before voices start. The same content objects are updated in place and emitted again.
 */
package ucux.app.sns.editor.presenter

import java.io.File
import java.io.IOException

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

import ucux.core.util.getBitmapData
import ucux.entity.content.BaseContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.entity.content.fetchVoiceContents
import ucux.frame.api.BaseApi

object EditorPresenter {

    /**
     * 上传图片和语音数据

     * @param contents 实际内容
     */
    fun createUploadImageAndVoiceTask(contents: List<BaseContent>, sceneName: String): Observable<List<BaseContent>> {
        // Nothing runs until subscription, and the two uploads then block whichever thread
        // subscribed.
        return Observable.create(object : Observable.OnSubscribe<List<BaseContent>> {
            override fun call(subscriber: Subscriber<in List<BaseContent>>) {
                subscriber.onStart();
                //图片内容上传
                val images = fetchLocalImageContents(contents);
                if (images.isNotEmpty()) {
                    //如果有本地图片，需要先上传图片
                    createUploadImageContentTask(images, sceneName).map {
                        //完成小视频的封面信息
                        _images ->
                        contents.forEach {
                            if (it is VideoContent) {
                                // Video covers were uploaded as new ImageContent objects whose
                                // localPath is the video's localThumbUrl, so that path finds the
                                // cover. With no match, thumbImg becomes null and the size becomes
                                // 0 x 0.
                                val img = _images.firstOrNull { t -> t.localPath == it.localThumbUrl };
                                it.thumbImg = img?.thumbImg;
                                it.width = img?.width ?: 0;
                                it.height = img?.height ?: 0;
                            }
                        };

                        //释放本地路径
                        _images.forEach {
                            it.localPath = null;
                            it.schemaPath = null;
                        };
                        _images;
                    }.toBlocking().first();
                }

                //语音内容上传
                val voices = fetchVoiceContents(contents);
                if (voices.isNotEmpty()) {
                    //如果有本地录音，需要先上传
                    createUploadVoiceContentTask(voices, sceneName).toBlocking().first();
                }

                // Emits the input list itself, whose items now carry remote URLs.
                subscriber.onNext(contents);
                subscriber.onCompleted();
            }
        })
    }

    /**
     * 筛选所有图片信息，包含本地图片和网络图片
     */
    fun fetchImageContentsOnly(contents: List<BaseContent>): List<ImageContent> {
        val list = mutableListOf<ImageContent>();
        contents.forEach {
            when (it) {
                is PuzzleContent -> {
                    //拼图
                    list.addAll(it.images);
                }
                is ImgVoiceContent -> {
                    //声音图片
                    val imgs = arrayListOf(it.image);
                    list.addAll(imgs)
                }
                is VideoContent -> {
                    // The video's cover becomes a new ImageContent, so uploading it leaves the
                    // VideoContent untouched until the outer task copies the result back.
                    val img = ImageContent();
                    img.localPath = it.localThumbUrl;
                    list.add(img);

                }
                is ImageContent -> {
                    //单图
                    list.add(it);
                }
                is GridImageContent -> {
                    //多图
                    list.addAll(it.Images);
                }
            }
        }

        return list;
    }

    /**
     * 筛选本地图片信息
     * @return 本地图片集合
     */
    fun fetchLocalImageContents(contents: List<BaseContent>): List<ImageContent> {
        return fetchImageContentsOnly(contents).filter { !it.localPath.isNullOrEmpty() };
    }

    /**
     * 获取上传图片的任务

     * @param images   图片数据
     * @param sceneName 当前场景
     */
    fun createUploadImageContentTask(images: List<ImageContent>, sceneName: String): Observable<List<ImageContent>> {
        return Observable.from(images).flatMap { imageContent ->
            try {
                // An IOException from reading the bitmap is rethrown unchecked, so it ends the
                // returned Observable with an error.
                BaseApi.uploadPictureAsync(sceneName, "a.jpg", imageContent.localPath.getBitmapData()).map {
                    attachmentApi ->
                    imageContent.thumbImg = attachmentApi.thumbUrl;
                    imageContent.lUrl = attachmentApi.url;
                    imageContent.width = attachmentApi.sWidth;
                    imageContent.height = attachmentApi.sHeight;
                    imageContent;
                }.subscribeOn(Schedulers.io());
            } catch (e: IOException) {
                e.printStackTrace();
                throw RuntimeException(e);
            }
        }.buffer(images.size);
    }

    /**
     * 筛选本地语音信息
     */
    fun fetchVoiceContents(contents: List<BaseContent>): List<VoiceContent> {
        val list = mutableListOf<VoiceContent>();
        contents.forEach {
            if (it is ImgVoiceContent) {
                it.fetchVoiceContents()?.let { voices -> list.addAll(voices) };
            } else if (it is VoiceContent) {
                list.add(it);
            }
        }

        // Keeps only clips with a local file and no DataUrl yet, that is, those not yet uploaded.
        return list.filter { !it.LocalPath.isNullOrEmpty() && it.DataUrl.isNullOrEmpty() };
    }

    /**
     * 获取上传语音的任务
     */
    fun createUploadVoiceContentTask(voices: List<VoiceContent>, sceneName: String): Observable<List<VoiceContent>> {
        return Observable.from(voices).flatMap { voice ->
            BaseApi.uploadVoiceAsync(sceneName, voice.FileName, File(voice.LocalPath)).map {
                attachment ->
                voice.DataUrl = attachment.url;
                voice;
            }.subscribeOn(Schedulers.io());
        }.buffer(voices.size);
    }
}
