/*
 * Presents a lecturer's course comment list and lets the lecturer reply to comments, with or
 * without images, and delete comments or replies. Each public method first requires an attached
 * view, builds a request from LiveApi, runs it on the io scheduler and delivers results to the
 * view on the Android main thread. Every subscription is kept in its own field and also added to
 * one CompositeSubscription. That composite is cleared on attach and on detach, so pending
 * requests stop reporting. Callbacks fetch the view again and skip it when it is null, because the
 * view may be detached before a response arrives.
 */
package ucux.live.activity.home;

import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.core.ContentsKt;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.mvp.BasePresenter;
import ucux.lib.convert.FastJsonKt;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

public class CourseCmtManagerPresenter extends BasePresenter<CourseCmtManagerMvpView> {
    /**
     * Holds every in-flight request; clear() unsubscribes all of them but leaves the container
     * usable for later adds.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Latest subscription for each operation, kept so that operation can find its earlier request
     * in the composite.
     */
    private Subscription mGetLecturerComments;
    private Subscription mAddCourseReply;
    private Subscription mRemoveReply;
    private Subscription mRemoveComment;

    @Override
    public void attachView(CourseCmtManagerMvpView mvpView) {
        super.attachView(mvpView);
        // Clearing here drops requests left over from an earlier view before this one can receive
        // their callbacks.
        mCompositeSubscription.clear();
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeSubscription.clear();
    }

    /**
     * Loads one page of comments for the course. isPullDown is not sent to the server; it is
     * handed back unchanged to renderCommentList or getCommentListFail so the view knows which
     * load finished.
     */
    public void getLecturerComments(long courseId, int pageIndex, final boolean isPullDown) {
        checkViewAttached();

        if (mGetLecturerComments != null && mGetLecturerComments.isUnsubscribed()) {
            mGetLecturerComments.unsubscribe();
            mCompositeSubscription.remove(mGetLecturerComments);
        }

        mGetLecturerComments = LiveApi.getLecturerComments(courseId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CourseComment>>() {
                    // Hides loading here as well as in onNext, so a stream that completes without
                    // emitting still clears it.
                    @Override
                    public void onCompleted() {
                        CourseCmtManagerMvpView mvpView = getMvpView();
                        if (mvpView != null) {
                            mvpView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CourseCmtManagerMvpView mvpView = getMvpView();
                        if (mvpView != null) {
                            mvpView.showError(ContentsKt.getFriendlyMessage(e));
                            mvpView.hideLoading();
                            mvpView.getCommentListFail(isPullDown);
                        }
                    }

                    @Override
                    public void onNext(List<CourseComment> courseComments) {
                        CourseCmtManagerMvpView mvpView = getMvpView();
                        if (mvpView != null) {
                            mvpView.hideLoading();
                            mvpView.renderCommentList(isPullDown, courseComments);
                        }
                    }
                });

        mCompositeSubscription.add(mGetLecturerComments);
    }

    /**
     * Posts a reply to comment pCommId for user pUid. Without images the content is serialized to
     * JSON and sent at once. With images, every image is uploaded first and the InfoContent's
     * image list is replaced by the uploaded copies. Only then is the reply JSON built and sent,
     * so the posted content carries server URLs rather than local paths.
     */
    public void addCourseReply(final long brId, final long bId, final long pCommId, final long pUid, final InfoContent infoContent) {
        checkViewAttached();

        final CourseReply courseReply = new CourseReply();
        courseReply.PCommID = pCommId;
        courseReply.PUID = pUid;
        courseReply.BRID = brId;
        courseReply.BID = bId;
        courseReply.ContType = 101;

        Observable<CourseComment> addCourseRequestObservable;
        List<ImageContent> imgList = infoContent.getImageList();
        if (CollectionsKm.isNullOrEmptyJava(imgList)) {
            courseReply.Cont = FastJsonKt.toJson(infoContent);
            addCourseRequestObservable = LiveApi.addCourseReply(courseReply);
        } else {
            addCourseRequestObservable = uploadImageListTask(imgList).flatMap(new Func1<List<ImageContent>, Observable<CourseComment>>() {
                @Override
                public Observable<CourseComment> call(List<ImageContent> imageContents) {
                    // Mutates the caller's infoContent: from here on its image list holds only
                    // remote URLs and sizes, not the local paths.
                    infoContent.setImageList(imageContents);
                    courseReply.Cont = FastJsonKt.toJson(infoContent);
                    return LiveApi.addCourseReply(courseReply);
                }
            });
        }

        if (mAddCourseReply != null && mAddCourseReply.isUnsubscribed()) {
            mAddCourseReply.unsubscribe();
            mCompositeSubscription.remove(mAddCourseReply);
        }
        // The loading message is shown before subscribing; every terminal callback below hides it
        // while a view is attached.
        getMvpView().showLoading("正在添加回复...");
        mAddCourseReply = addCourseRequestObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseComment>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CourseComment courseComment) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            // Only the first sub-comment of the returned comment is passed on as
                            // the new reply. If the server returns none, loading is hidden but
                            // addReplySuccess is not called.
                            if (!CollectionsKm.isNullOrEmptyJava(courseComment.SubComments)) {
                                getMvpView().addReplySuccess(courseComment.CommID, courseComment.SubComments.get(0));
                            }
                        }
                    }
                });

        mCompositeSubscription.add(mAddCourseReply);
    }

    /**
     * Uploads every image and emits one list of remote ImageContents in the same order as imgList.
     * concatMapEager starts all uploads at once but emits their results in source order. map
     * copies the thumbnail URL, full URL and size from each attachment, and buffer(size) gathers
     * them into a single list. imgList must not be empty, since buffer rejects a count of zero;
     * any failed upload errors the whole stream.
     */
    private Observable<List<ImageContent>> uploadImageListTask(List<ImageContent> imgList) {
        // One attachment descriptor for the Course scene is shared by every upload in this batch.
        final AttachmentProcessInfo aInfo = AttachmentBiz.createPictureAttachInfo(Scence.Course);
        return Observable.from(imgList)
                .concatMapEager(new Func1<ImageContent, Observable<AttachmentApi>>() {
                    @Override
                    public Observable<AttachmentApi> call(ImageContent imageContent) {
                        // Reads the bitmap bytes on the thread where the source emits, which is io
                        // because of the outer subscribeOn. Every file is sent under the same
                        // name.
                        byte[] data = BitmapUtilKt.getBitmapData(imageContent.getLocalPath());
                        return BaseApi.uploadFileAsync(aInfo,"a.jpg", data)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .map(new Func1<AttachmentApi, ImageContent>() {
                    @Override
                    public ImageContent call(AttachmentApi attachment) {
                        ImageContent img = new ImageContent();
                        img.setThumbImg(attachment.getThumbUrl());
                        img.setLUrl(attachment.getUrl());
                        img.setWidth(attachment.getSWidth());
                        img.setHeight(attachment.getSHeight());
                        return img;
                    }
                })
                .buffer(imgList.size());
    }

    /**
     * Deletes reply replyId. Only replyId goes to the server, while commId is handed to
     * deleteReplySuccess together with replyId so the view can locate the reply under its comment.
     */
    public void deleteReply(final long commId, final long replyId) {
        checkViewAttached();

        if (mRemoveReply != null && mRemoveReply.isUnsubscribed()) {
            mRemoveReply.unsubscribe();
            mCompositeSubscription.remove(mRemoveReply);
        }
        getMvpView().showLoading("正在删除回复...");
        // Comments and replies share one removal call keyed by id.
        mRemoveReply = LiveApi.removeCourseCommentOrReply(replyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    // Any emitted value counts as success and its content is ignored; loading is
                    // hidden by onCompleted, not here.
                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            getMvpView().deleteReplySuccess(commId, replyId);
                        }
                    }
                });

        mCompositeSubscription.add(mRemoveReply);
    }

    /**
     * Deletes a whole comment by id with the same removal call as deleteReply. It uses its own
     * subscription field, so a comment delete and a reply delete can be pending at the same time.
     */
    public void deleteComment(final long commId) {
        checkViewAttached();

        if (mRemoveComment != null && mRemoveComment.isUnsubscribed()) {
            mRemoveComment.unsubscribe();
            mCompositeSubscription.remove(mRemoveComment);
        }
        getMvpView().showLoading("正在删除提问...");
        mRemoveComment = LiveApi.removeCourseCommentOrReply(commId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            getMvpView().deleteCommentSuccess(commId);
                        }
                    }
                });

        mCompositeSubscription.add(mRemoveComment);
    }
}
