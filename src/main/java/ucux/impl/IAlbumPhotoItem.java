package ucux.impl;

import java.util.Date;

/**
 * A photo of an album as the album detail shows it.
 */
public interface IAlbumPhotoItem {

    String getThumbImageUrl();

    Date getExifDate();

    int getCommentCnt();

    int getPraiseCnt();

    /**
     * Nonzero for a video: the id of its file.
     */
    long getFid();
}
