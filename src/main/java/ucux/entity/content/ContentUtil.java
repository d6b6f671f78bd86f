package ucux.entity.content;

import android.text.TextUtils;

/**
 * Helpers for the image urls of contents.
 */
public class ContentUtil {

    /**
     * The url of the full-size image that a thumbnail url stands for: the thumbnail url less the size suffix
     * that starts at "@!" (see ContentSupportKt.getThumbUrl), or the url itself when it has none.
     */
    public static String getLargeImageUrl(String thumbUrl) {
        if (TextUtils.isEmpty(thumbUrl)) {
            return thumbUrl;
        }
        int i = thumbUrl.indexOf("@!");
        return i > 0 ? thumbUrl.substring(0, i) : thumbUrl;
    }
}
