package ucux.app.activitys.album;

import android.app.Activity;

import ucux.entity.common.album.AlbumDisplay;
import ucux.impl.IAlbum;

/**
 * Album helpers shared by the album screens.
 */
public class AlbumUtil {

    /**
     * The album lists hold AlbumDisplay items; any other IAlbum is copied into a new one.
     */
    public static AlbumDisplay toAlbumModel(IAlbum album) {
        if (album instanceof AlbumDisplay) {
            return (AlbumDisplay) album;
        }
        AlbumDisplay display = new AlbumDisplay();
        display.setName(album.getAlbumTitle());
        display.setDesc(album.getAlbumDesc());
        display.setPic(album.getAlbumCoverUrl());
        display.setPhotoCnt(album.getAlbumCount());
        display.setAblType(album.getAlbumType());
        display.setDate(album.getAlbumDate());
        return display;
    }

    /**
     * Lets the user pick (or create) an album of the group; the chosen AlbumDisplay comes back as
     * "extra_data" with RESULT_OK.
     */
    public static void runChoiceAlbumActivity(Activity activity, long gid, int albumType, int requestCode) {
        activity.startActivityForResult(AlbumListToChoiceActivity.newIntent(activity, gid, albumType), requestCode);
    }
}
