package halo.android.integration.glide;

import com.bumptech.glide.RequestManager;

/** Like {@link PauseOnScrollListener}, but pauses the requests of the whole tree of the manager. */
public class PauseAllOnScrollListener extends PauseOnScrollListener {

    public PauseAllOnScrollListener(RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling) {
        super(requestManager, pauseOnScroll, pauseOnFling);
    }

    @Override
    protected void pause() {
        requestManager.pauseAllRequests();
    }
}
