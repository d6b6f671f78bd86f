package ucux.app.activitys.album;

import org.simple.eventbus.EventBus;

/**
 * Album events, posted by tag on the default event bus.
 */
public class AlbumEvent {

    /** An album was created, edited or deleted: int type. */
    public static final String ALBUM_CHANGED = "ALBUM_CHANGED";
    /** Photos of an album were added or deleted: int type. */
    public static final String ALBUM_PHOTO_CHANGED = "ALBUM_PHOTO_CHANGED";
    /** The number of picked pictures changed: int count. */
    public static final String ALBUM_ITEM_COUNT_CHANGE = "ALBUM_ITEM_COUNT_CHANGE";

    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_UPDATE = 3;

    public static void postAlbumChoiceCountChange(int count) {
        EventBus.getDefault().post(count, ALBUM_ITEM_COUNT_CHANGE);
    }

    public static void postAlbumChanged(int type) {
        EventBus.getDefault().post(type, ALBUM_CHANGED);
    }

    public static void postAlbumPhotoChanged(int type) {
        EventBus.getDefault().post(type, ALBUM_PHOTO_CHANGED);
    }

    /**
     * Photos (as the server returned them) were added to an album.
     */
    public static void postAlbumAddPhotos(String photos) {
        postAlbumPhotoChanged(TYPE_ADD);
    }
}
