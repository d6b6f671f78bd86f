/*
 * Runs a refreshable list view model through one refresh and two load-mores whose requests all
 * answer with code 1, and checks what the screen and the result events see. The view model's
 * refresh-layout event carries actions, and the test applies each one to a proxy layout that only
 * records calls. That lets the order of the finishRefresh and finishLoadMore calls and their
 * success flags be compared as one string. Both result events must stay unset, and the last page
 * asked must be 1.
 */
package andme.arch.refresh.scene;

import android.app.Application;

import andme.arch.refresh.AMRefreshLayout;
import andme.arch.refresh.RequestResult;
import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A paged list's view model, when the request answers with a failure code. */
@RunWith(RobolectricTestRunner.class)
public class AMRefreshableSceneViewModelTest {

    /**
     * Both requests return at once with code 1 and a one-item list; returning a value instead of
     * suspending means the coroutine call completes without waiting.
     */
    public static class FailingViewModel extends AMRefreshableSceneViewModel<String> {
        int askedPage;

        public FailingViewModel(Application application) {
            super(application);
        }

        @Override
        protected Object doRefreshRequest(Continuation<? super RequestResult<String>> continuation) {
            return new RequestResult<>(1, true, Collections.singletonList("a"));
        }

        @Override
        protected Object doLoadMoreRequest(int pageIndex, Continuation<? super RequestResult<String>> continuation) {
            // Holds only the latest page index, so after two load-mores the test sees the page
            // asked by the second request.
            askedPage = pageIndex;
            return new RequestResult<>(1, true, Collections.singletonList("b"));
        }
    }

    @Test
    public void aFailureCodeEndsRefreshAndLoadMoreAsFailedWithNothingPublished() {
        FailingViewModel vm = new FailingViewModel(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        AMRefreshLayout layout = (AMRefreshLayout) Proxy.newProxyInstance(AMRefreshLayout.class.getClassLoader(),
                new Class<?>[]{AMRefreshLayout.class}, (proxy, method, args) -> {
                    // Records the method name with its first argument appended, so
                    // finishRefresh(false) becomes "finishRefreshfalse".
                    calls.add(method.getName() + args[0]);
                    return null;
                });
        // observeForever needs no lifecycle owner, so every action the view model emits is applied
        // to the recording layout straight away.
        vm.getRefreshLayoutEvent().observeForever(action -> action.invoke(layout));

        vm.onRefresh();
        // Runs the work queued on the main looper so that each step finishes before the next one
        // starts.
        ShadowLooper.idleMainLooper();
        vm.onLoadMore();
        ShadowLooper.idleMainLooper();
        vm.onLoadMore();
        ShadowLooper.idleMainLooper();

        assertNull(vm.getRefreshResultEvent().getValue());
        assertNull(vm.getLoadMoreResultEvent().getValue());
        assertEquals(1, vm.askedPage);
        assertEquals("[finishRefreshfalse, finishLoadMorefalse, finishLoadMorefalse]", calls.toString());
    }
}
