// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): a video message's content.
package com.hyphenate.chat;

import java.io.File;

/**
 * Takes the file name and path from the video file but its length from the caller; the thumbnail
 * counts as downloaded only when a file exists at thumbPath.
 */
public class EMVideoMessageBody extends EMFileMessageBody {
    private final int duration;
    private String localThumb;
    private String thumbnailUrl;
    private EMDownloadStatus thumbnailDownloadStatus = EMDownloadStatus.PENDING;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration, long videoFileLength) {
        super(new File(videoPath));
        this.duration = duration;
        this.localThumb = thumbPath;
        setFileLength(videoFileLength);
        if (thumbPath != null && new File(thumbPath).exists()) {
            thumbnailDownloadStatus = EMDownloadStatus.SUCCESSED;
        }
    }

    public int getDuration() {
        return duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getVideoFileLength() {
        return getFileLength();
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailDownloadStatus;
    }

    void setThumbnailDownloadStatus(EMDownloadStatus status) {
        this.thumbnailDownloadStatus = status;
    }

    @Override
    public String toString() {
        return "video:" + getFileName() + "," + duration + "s";
    }
}
