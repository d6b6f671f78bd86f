/*
 * Uploads each local image in a list to the attachment service and reports once, when every image
 * has a server URL. Images with no local path but a thumbnail count as done without being
 * uploaded. Each upload is started asynchronously from run. The response callbacks update the
 * ImageContent in place and advance a shared counter, and checkImageTaskFinish reports success
 * when the counter reaches the list size. After a failure, the isRunning flag stops further error
 * reports and stops new uploads from starting.
 */
package ucux.app.components;

import android.text.TextUtils;

import java.util.List;

import okhttp3.Request;

import ucux.app.managers.AttachmentManager;
import ucux.core.content.net.base.ApiResult;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.ImageContent;
import ucux.enums.Scence;
import ucux.frame.biz.AttachmentBiz;

public class ImageCotnentSendRunnable implements Runnable {
    /**
     * Number of images finished, either skipped or uploaded; it is compared with total to detect
     * completion.
     */
    int imageCurrentTaskIndex = 0;
    List<ImageContent> imageContents;
    OnImageSendListener onImageSendListener;
    int total = 0;
    /**
     * Set false on success or failure; after that, pending error callbacks are ignored and the
     * loop stops starting uploads.
     */
    boolean isRunning = false;
    AttachmentProcessInfo aInfo;

    Scence scence;

    public ImageCotnentSendRunnable(List<ImageContent> imageContents, Scence scence) {
        this.imageContents = imageContents;
        this.scence = scence;
    }

    /**
     * The attachment settings are created once per runnable and reused by every upload.
     */
    private void initAttachProcessInfo() {
        if (aInfo == null) {
            aInfo = AttachmentBiz.createPictureAttachInfo(scence);
        }
    }

    public void setOnImageSendListener(OnImageSendListener onImageSendListener) {
        this.onImageSendListener = onImageSendListener;
    }


    @Override
    public void run() {
        try {
            isRunning = true;
            if (imageContents != null && imageContents.size() > 0) {
                //init
                initAttachProcessInfo();

                total = imageContents.size();
                // A single image sets SImgMaxWidth to 300 and SImgResizeMode to 1; lists of two or
                // more keep the settings from createPictureAttachInfo.
                if (total == 1) {
                    aInfo.setSImgMaxWidth(300);
                    aInfo.setSImgResizeMode(1);
                }
                imageCurrentTaskIndex = 0;
                for (final ImageContent imageContent : imageContents) {
                    // For example, an image from an earlier, partly failed send already has its
                    // thumbnail and an empty local path, so it is not uploaded again.
                    if (TextUtils.isEmpty(imageContent.getLocalPath()) && !TextUtils.isEmpty(imageContent.getThumbImg())) {
                        //如果是老图片
                        imageCurrentTaskIndex++;
                        checkImageTaskFinish();
                    } else {
                        //如果还在运行中，则继续执行，其他情况终止
                        if (isRunning) {
                            // Every upload uses the same file name, with the bytes read from the
                            // local path; run returns without waiting for the callbacks.
                            AttachmentManager.instance().uploadAttacementAsync(aInfo, "a.jpg", BitmapUtilKt.getBitmapData(imageContent.getLocalPath()), new AttachmentManager.ResultCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    if (isRunning) {
                                        sendFailed(e);
                                    }
                                }

                                @Override
                                public void onResponse(ApiResult<AttachmentApi> result) {
                                    // On success, the server thumbnail, full URL and size replace
                                    // the local data, and clearing the local path marks the image
                                    // as uploaded for any later run.
                                    imageCurrentTaskIndex++;
                                    imageContent.setThumbImg(result.getData().getThumbUrl());
                                    imageContent.setLUrl(result.getData().getUrl());
                                    imageContent.setLocalPath("");
                                    imageContent.setSchemaPath("");
                                    imageContent.setWidth(result.getData().getSWidth());
                                    imageContent.setHeight(result.getData().getSHeight());
                                    checkImageTaskFinish();
                                }
                            });
                        } else {
                            return;
                        }
                    }
                }
            } else {
                // An empty or null list leaves total at 0, so success is reported at once.
                checkImageTaskFinish();
            }
        } catch (Exception data) {
            sendFailed(data);
        }
    }

    private void checkImageTaskFinish() {
        // With three images of which one is old, the counter reaches 3 after the skip and two
        // upload responses, and success is sent then.
        if (imageCurrentTaskIndex == total) {
            //finish
            isRunning = false;
            sendSuccess();
        }
    }

    /**
     * Reports the list as it stands, including images already updated by earlier responses.
     */
    private void sendFailed(Exception e) {
        isRunning = false;
        if (onImageSendListener != null) {
            onImageSendListener.onImageSendFailed(e, imageContents);
        }
    }

    private void sendSuccess() {
        isRunning = false;
        if (onImageSendListener != null) {
            onImageSendListener.onImageSendSuccess(imageContents);
        }
    }

    public interface OnImageSendListener {
        void onImageSendSuccess(List<ImageContent> imageContents);

        void onImageSendFailed(Exception e, List<ImageContent> imageContents);
    }
}
