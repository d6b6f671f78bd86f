/*
 * Receives a `Topic` as the `extra_data` parcelable on the IntentService worker thread and hands
 * it to `send`. The helpers turn attachments into Rx observables that upload on the io scheduler
 * and then rewrite the content objects in place with the server URLs and sizes. `uploadImageList`
 * fans image uploads out in parallel and gathers them into one list. The draft helpers either
 * store the topic back into its draft box as JSON or delete the draft.
 */
package ucux.app.circle;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.app.biz.DraftBoxBiz;
import ucux.app.sns.fblog.FblogSupport;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.common.DraftBox;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.VoiceContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;
import ucux.lib.convert.FastJsonKt;
import ucux.model.sns.fblog.Topic;

@Deprecated
public class TopicSendService extends IntentService {

    /**
     * Android creates the service through this public no-argument constructor; the worker thread
     * is named after the class.
     */
    public TopicSendService() {
        super(TopicSendService.class.getName());
    }

    public TopicSendService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            // Missing extras, a missing key or a null topic end the call silently, and any
            // exception thrown by `send` is swallowed as well.
            if (intent.getExtras() == null)
                return;
            if (!intent.getExtras().containsKey("extra_data"))
                return;

            Topic topic = intent.getExtras().getParcelable("extra_data");
            if (topic == null)
                return;

            send(topic);

        } catch (Exception ignored) {

        }
    }

    private List<ImageContent> filterUploadImageList(List<ImageContent> imageList) {

        List<ImageContent> medias = new ArrayList<>();
        if (CollectionsKm.isNullOrEmptyJava(imageList))
            return medias;

        for (ImageContent ic : imageList) {

            // Keeps an image that still has a local path, or that has no thumbnail yet. An image
            // with an empty local path and a remote thumbnail counts as already uploaded and is
            // skipped.
            if (!TextUtils.isEmpty(ic.getLocalPath()) || TextUtils.isEmpty(ic.getThumbImg())) {

                medias.add(ic);
            }
        }

        return medias;
    }

    private Observable<ImageContent> uploadImage(final ImageContent ic, final AttachmentProcessInfo processInfo) {

        return Observable.create(new Observable.OnSubscribe<AttachmentApi>() {
            @Override
            public void call(Subscriber<? super AttachmentApi> subscriber) {

                try {

                    // Reads the local file into bytes and uploads it under the fixed name `a.jpg`;
                    // the blocking call is moved off the caller by `subscribeOn(io)`.
                    byte[] data = BitmapUtilKt.getBitmapData(ic.getLocalPath());
                    AttachmentApi attach = BaseApi.uploadFileAsync(processInfo, "a.jpg", data).toBlocking().first();

                    subscriber.onNext(attach);

                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<AttachmentApi, ImageContent>() {
            @Override
            public ImageContent call(AttachmentApi attach) {

                // Replaces the local fields with the server URLs and clears the local and schema
                // paths, so `filterUploadImageList` skips this image on a later pass.
                if (attach != null) {

                    ic.setThumbImg(attach.getThumbUrl());
                    ic.setLUrl(attach.getUrl());
                    ic.setLocalPath("");
                    ic.setSchemaPath("");
                    ic.setWidth(attach.getSWidth());
                    ic.setHeight(attach.getSHeight());
                }

                return ic;
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<VideoContent> uploadVideoThumbImage(final VideoContent vc) {

        // Only the video's local thumbnail is uploaded, always with single-picture attach info.
        final AttachmentProcessInfo processInfo = AttachmentBiz.createSinglePictureAttachInfo(Scence.Fblog);
        return Observable.create(new Observable.OnSubscribe<AttachmentApi>() {
            @Override
            public void call(Subscriber<? super AttachmentApi> subscriber) {

                try {

                    byte[] data = BitmapUtilKt.getBitmapData(vc.getLocalThumbUrl());
                    AttachmentApi attach = BaseApi.uploadFileAsync(processInfo, "a.jpg", data).toBlocking().first();

                    subscriber.onNext(attach);

                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<AttachmentApi, VideoContent>() {
            @Override
            public VideoContent call(AttachmentApi attach) {

                if (attach != null) {

                    vc.setThumbImg(attach.getThumbUrl());
                    vc.setWidth(attach.getSWidth());
                    vc.setHeight(attach.getSHeight());
                }

                return vc;
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<VoiceContent> uploadVoiceContent(final VoiceContent vc) {

        File file = new File(vc.LocalPath);
        // A missing recording fails the observable at once, before any upload starts.
        if (!file.exists()) {

            return Observable.error(new Exception("录音文件不存在，无法上传."));
        }

        Observable<AttachmentApi> obAssets = BaseApi.uploadVoiceAsync(Scence.Fblog.name(), file.getName(), file);
        return obAssets.map(new Func1<AttachmentApi, VoiceContent>() {
            @Override
            public VoiceContent call(AttachmentApi attach) {

                if (attach != null) {

                    vc.DataUrl = attach.getUrl();
                    // Clearing `LocalPath` marks the voice as uploaded once its `DataUrl` is set.
                    vc.LocalPath = "";
                }

                return vc;
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<List<ImageContent>> uploadImageList(List<ImageContent> imageList) {

        boolean singleImage = imageList.size() == 1;
        List<Observable<ImageContent>> observables = new ArrayList<>();

        for (ImageContent ic : imageList) {

            AttachmentProcessInfo ai;
            // One image uses single-picture attach info, and each image in a larger set uses
            // picture attach info.
            if (singleImage) {

                ai = AttachmentBiz.createSinglePictureAttachInfo(Scence.Fblog);
            } else {

                ai = AttachmentBiz.createPictureAttachInfo(Scence.Fblog);
            }

            observables.add(this.uploadImage(ic, ai));
        }

        // `merge` runs the uploads concurrently, so results arrive in completion order rather than
        // input order. `buffer(size)` then emits them as a single list: three images give one list
        // of three.
        return Observable.merge(observables).buffer(imageList.size());
    }

    private void sendFailed(final Throwable e, final Topic topic, DraftBox box) {

        // A draft without a stored id is neither updated nor deleted.
        if (box == null || box.getId() == null)
            return;

        // The topic content is re-serialized first, so the JSON stored in the draft holds the
        // current attachment state; the draft status is then set to 2.
        topic.setCont(FastJsonKt.toJson(FblogSupport.getTopicInfoContent(topic)));

        box.setValue(FastJsonKt.toJson(topic));
        box.setStatus(2);
        DraftBoxBiz.update(box);
    }

    private void sendSuccess(Topic topic, DraftBox box) {

        if (box == null || box.getId() == null)
            return;

        // A successful send removes the draft by its id.
        DraftBoxBiz.delete(box.getId());
    }

    public void send(final Topic topic) {
    }
}
