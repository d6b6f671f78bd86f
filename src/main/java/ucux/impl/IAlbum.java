package ucux.impl;

import java.util.Date;

/**
 * An album as the album lists show it.
 */
public interface IAlbum {

    String getAlbumCoverUrl();

    String getAlbumTitle();

    int getAlbumCount();

    String getAlbumDesc();

    int getAlbumType();

    Date getAlbumDate();
}
