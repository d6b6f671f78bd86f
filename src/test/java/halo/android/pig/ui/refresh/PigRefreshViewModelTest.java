/*
 * Checks that a load-more finish called on the view model from another thread reaches an observer
 * on the main thread. The screen records which of its four finish overloads runs and with what
 * values. The view model's plugin event is observed forever, and each action is applied to that
 * screen.
 */
package halo.android.pig.ui.refresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A finish call made on the view model from a background thread reaches the screen that observes it. */
@RunWith(RobolectricTestRunner.class)
public class PigRefreshViewModelTest {

    @Test
    public void aLoadMoreFinishedInTheBackgroundReachesTheObservingScreen() throws Exception {
        PigRefreshViewModel viewModel = new PigRefreshViewModel(RuntimeEnvironment.getApplication());
        List<String> got = new ArrayList<>();
        PigRefresh screen = new PigRefresh() {
            @Override public void finishRefresh(boolean success) { got.add("refresh " + success); }
            @Override public void finishRefresh(boolean success, boolean hasMore) { got.add("refresh " + success + " " + hasMore); }
            @Override public void finishLoadMore(boolean success) { got.add("loadMore " + success); }
            @Override public void finishLoadMore(boolean success, boolean hasMore) { got.add("loadMore " + success + " " + hasMore); }
        };
        // Each emitted action is run against the recording screen.
        viewModel.getRefreshPlugin().observeForever(action -> action.invoke(screen));

        Thread repository = new Thread(() -> viewModel.finishLoadMore(true, false));
        repository.start();
        // join makes sure the call has returned before the main looper runs, so any work it queued
        // for the main thread is there to run.
        repository.join();
        ShadowLooper.idleMainLooper();
        // Exactly one entry is expected: the two-argument loadMore overload, with no refresh call.
        assertEquals(List.of("loadMore true false"), got);
    }
}
