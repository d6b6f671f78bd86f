package ucux.live.activity.monitor;

import android.content.Context;

import ucux.live.activity.livepush.view.PlayBackMediaController;

/**
 * The control bar of the camera monitor: the playback bar without seeking, since the time bar
 * picks the position.
 */
public class MonitorController extends PlayBackMediaController {

    public MonitorController(Context context) {
        super(context, false, true);
    }
}
