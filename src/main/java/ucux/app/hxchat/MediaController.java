package ucux.app.hxchat;

import android.content.Context;

/**
 * The play/pause and seek bar shown over the chat's video player.
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }
}
