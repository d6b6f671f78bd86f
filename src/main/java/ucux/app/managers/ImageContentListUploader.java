/*
 * Builds an Observable that uploads the given ImageContent list in order, one picture at a time.
 * Each emitted item is the same ImageContent object, updated in place with its server urls. A
 * failed picture is recorded and skipped, so the stream goes on. On completion the listener gets
 * copies of the succeeded and failed lists. Nothing uploads until the Observable from buildRequest
 * is subscribed.
 */
package ucux.app.managers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.content.ImageContent;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;

/**
 * Uploads a list of pictures one after another to the given upload path (a web page's scene). Each
 * uploaded picture is emitted with its server urls; one that fails is left out and the others go on.
 * The listener hears which went up and which did not once the list is done.
 */
public class ImageContentListUploader {

    public interface Listener {
        void onComplete(List<ImageContent> success, List<ImageContent> failed);
    }

    /**
     * Passed with the file extension to AttachmentBiz.createJSPictureAttachInfo for every picture.
     */
    private final String mPath;
    private final List<ImageContent> mContents;
    private final Listener mListener;

    public ImageContentListUploader(String path, List<ImageContent> contents, Listener listener) {
        mPath = path;
        // A null list becomes empty, so the stream just completes and reports two empty lists.
        mContents = contents == null ? Collections.<ImageContent>emptyList() : contents;
        mListener = listener;
    }

    public Observable<ImageContent> buildRequest() {
        // Synchronized because items are added from the io threads that run the uploads.
        final List<ImageContent> success = Collections.synchronizedList(new ArrayList<ImageContent>());
        final List<ImageContent> failed = Collections.synchronizedList(new ArrayList<ImageContent>());
        return Observable.from(mContents)
                .concatMap(new Func1<ImageContent, Observable<ImageContent>>() {
                    @Override
                    public Observable<ImageContent> call(final ImageContent ic) {
                        return upload(ic)
                                .doOnNext(new rx.functions.Action1<ImageContent>() {
                                    @Override
                                    public void call(ImageContent content) {
                                        success.add(content);
                                    }
                                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<ImageContent>>() {
                                    @Override
                                    public Observable<ImageContent> call(Throwable throwable) {
                                        failed.add(ic);
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the thread that delivers completion, with no switch to the main
                        // thread, and before downstream subscribers see onCompleted.
                        if (mListener != null)
                            mListener.onComplete(new ArrayList<>(success), new ArrayList<>(failed));
                    }
                });
    }

    private Observable<ImageContent> upload(final ImageContent ic) {
        // A picture already on the server (no local file, but a thumbnail) is passed on as it is.
        if (TextUtils.isEmpty(ic.getLocalPath()) && !TextUtils.isEmpty(ic.getThumbImg()))
            return Observable.just(ic);
        final String localPath = ic.getLocalPath();
        // Deferred so the file is read and the request built at subscription time, on the io
        // scheduler, not when buildRequest is called.
        return Observable.defer(new rx.functions.Func0<Observable<AttachmentApi>>() {
            @Override
            public Observable<AttachmentApi> call() {
                // The extension goes both to the attachment settings and to the upload file name,
                // such as "a.jpg".
                String ext = AttachmentBiz.fetchSuffixOrDefaultForImage(localPath);
                return BaseApi.uploadFileAsync(AttachmentBiz.createJSPictureAttachInfo(mPath, ext),
                        "a." + ext, BitmapUtilKt.getBitmapData(localPath));
            }
        }).map(new Func1<AttachmentApi, ImageContent>() {
            @Override
            public ImageContent call(AttachmentApi api) {
                // Changes the caller's object. Clearing the local and schema paths makes a later
                // pass treat the picture as already uploaded.
                ic.setThumbImg(api.getThumbUrl());
                ic.setLUrl(api.getUrl());
                ic.setLocalPath("");
                ic.setSchemaPath("");
                ic.setWidth(api.getSWidth());
                ic.setHeight(api.getSHeight());
                return ic;
            }
        }).subscribeOn(Schedulers.io());
    }
}
