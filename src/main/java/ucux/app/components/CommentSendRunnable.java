/*
 * Sends a comment on a worker thread, uploading its images first when it has any. When there are
 * images, run hands the list to ImageCotnentSendRunnable on the thread pool. If the upload
 * succeeds, a further pool task writes the updated images back into the comment's content JSON and
 * posts the comment. If it fails, the comment goes back to the listener with whatever image state
 * was reached. Comments without images are posted directly from run.
 */
package ucux.app.components;

import java.util.List;

import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.content.ImageContent;
import ucux.entity.session.Comment;
import ucux.enums.Scence;
import ucux.frame.api.InfoApi;
import ucux.lib.convert.FastJsonKt;

public class CommentSendRunnable implements Runnable {

    Comment comment;
    OnCommentSendListener listener;
    Scence scence;
    public CommentSendRunnable(Comment comment, OnCommentSendListener listener,Scence scence) {
        this.comment = comment;
        this.listener = listener;
        this.scence = scence;
    }

    @Override
    public void run() {
        try {
            List<ImageContent> imageContents = comment.getInfoCmtContent().getImageList();
            if (imageContents != null && imageContents.size() > 0) {
                // 图片
                ImageCotnentSendRunnable task = new ImageCotnentSendRunnable(imageContents, scence);
                task.setOnImageSendListener(new ImageCotnentSendRunnable.OnImageSendListener() {
                    @Override
                    public void onImageSendFailed(Exception ex, List<ImageContent> imageContents) {
                        try {
                            // Saving the partly uploaded list means images that already have a
                            // server thumbnail and an empty local path are skipped as done if the
                            // same comment is sent again.
                            comment.getInfoCmtContent().setImageList(imageContents);
                            comment.setCont(FastJsonKt.toJson(comment.getInfoCmtContent()));

                            listener.onCommentSendFailed(ex, comment);
                        } catch (Exception data) {
                        }
                    }

                    @Override
                    public void onImageSendSuccess(final List<ImageContent> imageContents) {
                        // 文字
                        ThreadPoolManager.getInstance().start(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    comment.getInfoCmtContent().setImageList(imageContents);
                                    comment.setCont(FastJsonKt.toJson(comment.getInfoCmtContent()));

                                    sendCommentSync(comment);
                                } catch (Exception data) {
                                    // Repeats the update so the failed comment carries the
                                    // uploaded image URLs even if the failure came before they
                                    // were written.
                                    comment.getInfoCmtContent().setImageList(imageContents);
                                    comment.setCont(FastJsonKt.toJson(comment.getInfoCmtContent()));
                                    listener.onCommentSendFailed(data, comment);
                                }
                            }
                        });
                    }
                });
                ThreadPoolManager.getInstance().start(task);
            } else {
                sendCommentSync(comment);
            }

        } catch (Exception data) {
            listener.onCommentSendFailed(data, comment);
        }
    }

    /**
     * Blocks until the add-comment call emits its first result and reports the server's returned
     * comment, not the local one, on success. On failure it reports the field comment rather than
     * the parameter, which are the same object in every call made here.
     */
    protected void sendCommentSync(Comment comment) {
        try {
            Comment newDyDto = InfoApi.addComment(comment).toBlocking().first();
            listener.onCommentSendSuccess(newDyDto);
        } catch (Exception data) {
            listener.onCommentSendFailed(data, this.comment);
        }
    }


    public interface OnCommentSendListener {
        void onCommentSendSuccess(Comment comment);

        void onCommentSendFailed(Exception e, Comment dyDto);
    }
}
