/*
 * Presents a course's comment thread by running the comment list, new comments, new replies and
 * deletions as RxJava requests and reporting each outcome to an attached
 * CourseDetailCommentMvpView. Each request is built, then subscribed with its network work on the
 * io scheduler and its callbacks on the Android main thread. Each kind of request keeps its own
 * Subscription field, so starting a request cancels only the still-running request of the same
 * kind. Every live subscription is also held in one CompositeSubscription, which is emptied when a
 * view attaches or detaches. Posts that carry images first upload them and then send the comment
 * or reply with the returned remote image data.
 */
package ucux.live.activity.detail;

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

/**
 * 课堂互动异步逻辑
 */

public class CourseDetailCommentPresenter extends BasePresenter<CourseDetailCommentMvpView> {

    /**
     * Holds every request started by this presenter; clear() unsubscribes all members and leaves
     * the composite usable for later requests.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Handle of the latest comment-list load, kept so a newer load can cancel it before it
     * delivers results.
     */
    private Subscription mGetCourseComments;

    private Subscription mAddCourseComment;

    private Subscription mAddCourseReply;

    /**
     * Deleting a comment and deleting a reply use separate handles, so one kind of delete never
     * cancels the other even though both call the same API.
     */
    private Subscription mRemoveComment;
    private Subscription mRemoveReply;

    private static final int MAX_BIG_PIC_HEIGHT = 800;
    private static final int MAX_BIG_PIC_WIDTH = 800;

    @Override
    public void attachView(CourseDetailCommentMvpView mvpView) {
        super.attachView(mvpView);
        // Drops requests still running from an earlier attachment so their callbacks cannot reach
        // the newly attached view.
        mCompositeSubscription.clear();
    }

    @Override
    public void detachView() {
        super.detachView();

        // Unsubscribing here stops callbacks after detach; each callback also checks getMvpView()
        // for null because a result may already be queued on the main thread.
        mCompositeSubscription.clear();
    }

    /**
     * 拉取课程的评论列表
     */
    public void getCourseComments(final long brid, final long bid, final int offset, final boolean isPullDown) {
        checkViewAttached();

        // Only an unfinished previous load is cancelled and removed from the composite; a finished
        // one was already unsubscribed by RxJava, so the check skips a redundant call.
        if (mGetCourseComments != null && !mGetCourseComments.isUnsubscribed()) {
            mGetCourseComments.unsubscribe();
            mCompositeSubscription.remove(mGetCourseComments);
        }

        // isPullDown is not sent to the server; it is passed back to the view so it can tell a
        // refresh from a page appended at offset.
        mGetCourseComments = LiveApi.getCourseComments(brid, bid, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CourseComment>>() {
                    @Override
                    public void onCompleted() {
                        final CourseDetailCommentMvpView mvpView = getMvpView();

                        if (mvpView != null)
                            mvpView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        final CourseDetailCommentMvpView mvpView = getMvpView();

                        if (mvpView != null) {
                            mvpView.showError(ContentsKt.getFriendlyMessage(e));
                            mvpView.hideLoading();
                            mvpView.getCommentListFail(isPullDown);
                        }
                    }

                    // hideLoading runs here and again in onCompleted so the indicator clears as
                    // soon as data arrives.
                    @Override
                    public void onNext(List<CourseComment> comments) {
                        final CourseDetailCommentMvpView mvpView = getMvpView();

                        if (mvpView != null) {
                            mvpView.hideLoading();
                            mvpView.renderCommentList(isPullDown, comments);
                        }
                    }
                });

        // Added after assignment so the composite holds the current subscription and can cancel it
        // on attach or detach.
        mCompositeSubscription.add(mGetCourseComments);
    }

    /**
     * The comment body is infoContent serialized as JSON into Cont; with images, it is serialized
     * only after the uploads finish so it carries remote URLs rather than local paths.
     */
    public void addCourseComment(final long brid, final long bid, final InfoContent infoContent) {
        checkViewAttached();

        final CourseComment courseComment = new CourseComment();
        courseComment.BRID = brid;
        courseComment.BID = bid;
        courseComment.ContType = 101;

        Observable<CourseComment> implementObservable = null;

        List<ImageContent> imageList = infoContent.getImageList();
        // Without images the comment is posted directly; with one or more images the upload chain
        // runs first and the post is chained after it.
        if (CollectionsKm.isNullOrEmptyJava(imageList)) {
            courseComment.Cont = FastJsonKt.toJson(infoContent);
            implementObservable = LiveApi.addCourseComment(courseComment);
        } else {
            // flatMap runs once, on the single list that uploadImageListTask emits, so exactly one
            // add request follows all the uploads.
            implementObservable = uploadImageListTask(imageList)
                    .flatMap(new Func1<List<ImageContent>, Observable<CourseComment>>() {
                        @Override
                        public Observable<CourseComment> call(List<ImageContent> imageList) {
                            // 上传成功后，回调更新大小属性，重新设置置Cont属性
                            infoContent.setImageList(imageList);
                            // infoContent is changed in place, so the caller's object ends up
                            // holding the uploaded images, which carry only thumbnail, URL, width
                            // and height.
                            courseComment.Cont = FastJsonKt.toJson(infoContent);
                            return LiveApi.addCourseComment(courseComment);
                        }
                    });
        }

        // The previous post is cancelled only after the new chain is built, just before the new
        // one is subscribed.
        if (mAddCourseComment != null && !mAddCourseComment.isUnsubscribed()) {
            mAddCourseComment.unsubscribe();
            mCompositeSubscription.remove(mAddCourseComment);
        }

        getMvpView().showLoading("正在添加提问...");

        mAddCourseComment = implementObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseComment>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null)
                            getMvpView().hideLoading();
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
                        // Loading is not hidden here; onCompleted hides it once the stream ends.
                        if (getMvpView() != null) {
                            getMvpView().addCommentSuccess(courseComment);
                        }
                    }
                });

        mCompositeSubscription.add(mAddCourseComment);
    }

    /**
     * Builds the reply with the parent comment id and the replied-to user id, then follows the
     * same text-only or upload-then-post path as addCourseComment.
     */
    public void addCourseReply(final long brid, final long bid, final long commId, final long replayToId, final InfoContent infoContent) {
        checkViewAttached();

        final CourseReply courseReply = new CourseReply();
        courseReply.PCommID = commId;
        courseReply.PUID = replayToId;
        courseReply.BRID = brid;
        courseReply.BID = bid;
        courseReply.ContType = 101;

        Observable<CourseComment> implementObservable = null;

        List<ImageContent> imageList = infoContent.getImageList();
        if (CollectionsKm.isNullOrEmptyJava(imageList)) {
            courseReply.Cont = FastJsonKt.toJson(infoContent);
            implementObservable = LiveApi.addCourseReply(courseReply);
        } else {
            implementObservable = uploadImageListTask(imageList)
                    .flatMap(new Func1<List<ImageContent>, Observable<CourseComment>>() {
                        @Override
                        public Observable<CourseComment> call(List<ImageContent> imageList) {
                            infoContent.setImageList(imageList);
                            courseReply.Cont = FastJsonKt.toJson(infoContent);
                            return LiveApi.addCourseReply(courseReply);
                        }
                    });
        }

        if (mAddCourseReply != null && !mAddCourseReply.isUnsubscribed()) {
            mAddCourseReply.unsubscribe();
            mCompositeSubscription.remove(mAddCourseReply);
        }

        getMvpView().showLoading("正在添加回复...");

        mAddCourseReply = implementObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseComment>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null)
                            getMvpView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    // The server answers with a CourseComment; only its CommID and the first entry
                    // of SubComments are passed to the view.
                    @Override
                    public void onNext(CourseComment courseComment) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            // If SubComments is null or empty, the view gets no success call and
                            // only its loading indicator is hidden.
                            if (!CollectionsKm.isNullOrEmptyJava(courseComment.SubComments)) {
                                getMvpView().addReplySuccess(courseComment.CommID, courseComment.SubComments.get(0));
                            }
                        }
                    }
                });

        mCompositeSubscription.add(mAddCourseReply);
    }

    /**
     * 上传本地图片，返回带远程地址和尺寸的图片列表
     */
    private Observable<List<ImageContent>> uploadImageListTask(List<ImageContent> imageList) {
        // 构造附件信息
        final AttachmentProcessInfo aInfo = AttachmentBiz.createPictureAttachInfo(Scence.Course);

        // concatMapEager keeps upload results in input order, map turns each into an ImageContent,
        // and buffer(imageList.size()) gathers them into one list: with 3 images, from() emits
        // exactly 3, so one list of 3 is emitted after the third upload. Callers pass only
        // non-empty lists, so the buffer size is at least 1.
        return Observable
                .from(imageList)
                .concatMapEager(new Func1<ImageContent, Observable<AttachmentApi>>() {
                    @Override
                    public Observable<AttachmentApi> call(ImageContent imageContent) {

                        try {
                            // Each upload subscribes on the io scheduler of its own, so the images
                            // upload in parallel; concatMapEager emits them in the chosen order. If
                            // any upload fails, the whole chain errors and the comment or reply is
                            // not posted.
                            return BaseApi.uploadFileAsync(aInfo, "a.jpg", BitmapUtilKt.getBitmapData(
                                    imageContent.getLocalPath())).subscribeOn(Schedulers.io());
                        } catch (Exception e) {
                            // The failure is printed before being rethrown.
                            e.printStackTrace();
                            // Rethrown unchecked so concatMapEager delivers a bitmap read failure
                            // to the subscriber's onError instead of needing a checked signature.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .map(new Func1<AttachmentApi, ImageContent>() {
                    @Override
                    public ImageContent call(AttachmentApi attachmentApi) {
                        // A fresh ImageContent is built from the server reply, so the local path
                        // of the source image is not carried over.
                        ImageContent imageContent = new ImageContent();
                        imageContent.setThumbImg(attachmentApi.getThumbUrl());
                        imageContent.setLUrl(attachmentApi.getUrl());
                        imageContent.setWidth(attachmentApi.getSWidth());
                        imageContent.setHeight(attachmentApi.getSHeight());
                        return imageContent;
                    }
                })
                .buffer(imageList.size());
    }

    /**
     * 删除回复
     *
     * @param commId  主评论id
     * @param replyId 回复id
     */
    public void deleteReply(final long commId, final long replyId) {
        checkViewAttached();

        if (mRemoveReply != null && !mRemoveReply.isUnsubscribed()) {
            mRemoveReply.unsubscribe();
            mCompositeSubscription.remove(mRemoveReply);
        }

        getMvpView().showLoading("正在删除回复...");

        // Only replyId is sent to the server; commId is used only to tell the view which comment's
        // reply list to update.
        mRemoveReply = LiveApi.removeCourseCommentOrReply(replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null)
                            getMvpView().hideLoading();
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
                            // Any item from the delete call counts as success; its value is
                            // ignored.
                            getMvpView().deleteReplySuccess(commId, replyId);
                        }
                    }
                });

        mCompositeSubscription.add(mRemoveReply);
    }

    /**
     * 删除评论
     *
     * @param commId 评论id
     */
    public void deleteComment(final long commId) {
        checkViewAttached();

        if (mRemoveComment != null && !mRemoveComment.isUnsubscribed()) {
            mRemoveComment.unsubscribe();
            mCompositeSubscription.remove(mRemoveComment);
        }

        getMvpView().showLoading("正在删除提问...");

        // The same remove call as deleteReply, here given the comment id and tracked by a separate
        // handle.
        mRemoveComment = LiveApi.removeCourseCommentOrReply(commId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null)
                            getMvpView().hideLoading();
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
                            // The view is told which comment to remove only after the server call
                            // emits, so a failed delete leaves the list unchanged and shows the
                            // error instead.
                            getMvpView().deleteCommentSuccess(commId);
                        }
                    }
                });

        mCompositeSubscription.add(mRemoveComment);
    }
}
