/*
 * Hosts CourseHomeFragment in FragmentContainerActivity, passing the arguments that newInstance
 * builds for an empty CourseTag. One test queues a 500 answer and waits for a SweetAlertDialog to
 * show. The other queues two ads and checks that the ad pager's auto scroll follows the activity's
 * pause and resume.
 */
package ucux.live.activity.home;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.ui.widgets.AutoScrollViewPager;
import ucux.frame.activity.FragmentContainerActivity;
import ucux.live.R;
import ucux.live.bean.CourseTag;
import ucux.test.TestServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A course tag's home page: when its request fails, the user is told; its ads scroll only while it is shown. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aFailedHomeRequestShowsTheError() throws Exception {
        // Queued answers are served in order, so the first request the page sends gets the 500.
        server.enqueue(new MockResponse().setResponseCode(500));

        // newInstance is used only for its arguments, which the container intent carries together
        // with the fragment class.
        Intent intent = FragmentContainerActivity.newIntent(RuntimeEnvironment.getApplication(), CourseHomeFragment.class,
                CourseHomeFragment.newInstance(new CourseTag()).getArguments());
        Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        server.awaitRequest();
        // The dialog appears only after the failed response is handled, so the test waits for it
        // instead of checking at once.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
    }

    @Test
    public void theAdsStopScrollingWhileThePageIsPaused() throws Exception {
        // Two ads give the pager more than one page to scroll through.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"ADs\":[{\"Title\":\"Spring\"},{\"Title\":\"Summer\"}]}}"));
        Intent intent = FragmentContainerActivity.newIntent(RuntimeEnvironment.getApplication(), CourseHomeFragment.class,
                CourseHomeFragment.newInstance(new CourseTag()).getArguments());
        ActivityController<FragmentContainerActivity> controller = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        AutoScrollViewPager ads = controller.get().findViewById(R.id.vp_course_ad);
        // Auto scroll starts once the ads have arrived, so the test waits for it before pausing.
        TestServer.await(ads::isAutoScrolling);

        // Pausing must stop the scroll, and resuming must start it again.
        controller.pause();
        assertFalse(ads.isAutoScrolling());
        controller.resume();
        assertTrue(ads.isAutoScrolling());
    }
}
