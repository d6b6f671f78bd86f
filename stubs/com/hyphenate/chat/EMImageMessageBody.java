// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): an image message's content.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private String thumbnailUrl;
    private String thumbnailLocalPath;
    private boolean sendOriginalImage;
    private EMDownloadStatus thumbnailDownloadStatus = EMDownloadStatus.PENDING;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        // the image itself is its own thumbnail on the sending device
        this.thumbnailLocalPath = imageFile.getAbsolutePath();
        this.thumbnailDownloadStatus = imageFile.exists() ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.PENDING;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailDownloadStatus;
    }

    void setThumbnailDownloadStatus(EMDownloadStatus status) {
        this.thumbnailDownloadStatus = status;
    }

    /**
     * The stub only stores this flag, and nothing reads it back. The SDK uses it to send the full
     * image instead of a compressed copy.
     */
    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    @Override
    public String toString() {
        return "image:" + getFileName();
    }
}
