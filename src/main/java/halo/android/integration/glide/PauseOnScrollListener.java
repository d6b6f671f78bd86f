/*
 * Pauses the image requests of a list while it scrolls, flings, or both, as chosen in the
 * constructor, and resumes them when it stops. Every scroll callback is then passed to an optional
 * wrapped listener, so this can replace an existing listener without losing it.
 */
package halo.android.integration.glide;

import android.widget.AbsListView;

import com.bumptech.glide.RequestManager;

/**
 * Pauses the image requests of a list while it scrolls (and/or flings) and resumes them when it
 * stops.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * Protected so subclasses can widen pause, as PauseAllOnScrollListener does.
     */
    protected final RequestManager requestManager;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;

    public PauseOnScrollListener(RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling) {
        this(requestManager, pauseOnScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(RequestManager requestManager, boolean pauseOnScroll, boolean pauseOnFling,
                                 AbsListView.OnScrollListener customListener) {
        this.requestManager = requestManager;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    /**
     * Only the pause is overridable; resuming always uses resumeRequests.
     */
    protected void pause() {
        requestManager.pauseRequests();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Idle resumes whatever the flags are. For example, with pauseOnFling only,
                // requests pause on a fling and resume when the list settles.
                requestManager.resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) pause();
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) pause();
                break;
        }
        // The wrapped listener sees each state after the pause or resume, including states the
        // switch ignores.
        if (externalListener != null) externalListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll positions are only forwarded, because pausing depends on the scroll state alone.
        if (externalListener != null) externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
