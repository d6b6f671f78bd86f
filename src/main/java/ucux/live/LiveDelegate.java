package ucux.live;

import ucux.frame.delegate.IUxLiveDelegate;
import ucux.live.api.LiveApi;

/**
 * What the frame asks of the course module.
 */
public class LiveDelegate implements IUxLiveDelegate {

    /** Drops the cached course service so the next call uses the current server address. */
    @Override
    public void clearApiService() {
        LiveApi.service = null;
    }
}
