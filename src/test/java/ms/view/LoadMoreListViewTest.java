/*
 * Checks that the list asks for the next page only once per load. The first idle scroll state asks
 * for a page, and a second one while that page is still loading does not. onLoadMoreCompleted
 * clears the loading state, so the next idle asks again.
 */
package ms.view;

import android.app.Activity;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** The comment lists' load-more: a scroll that stops at the end asks for the next page once while it loads. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    @Test
    public void stoppingAtTheEndAgainWhileLoadingAsksForNoSecondPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(activity);
        AtomicInteger requests = new AtomicInteger();
        list.setLoadMoreListener(requests::incrementAndGet);

        // The list has no adapter or items, and the test treats it as already at its end.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, requests.get());

        // Completing the load ends the loading state, so the next stop counts again.
        list.onLoadMoreCompleted(true);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, requests.get());
    }
}
