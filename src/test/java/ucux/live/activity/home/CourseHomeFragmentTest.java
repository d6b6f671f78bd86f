package ucux.live.activity.home;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.frame.activity.FragmentContainerActivity;
import ucux.live.bean.CourseTag;
import ucux.test.TestServer;

import static org.junit.Assert.assertTrue;

/** A course tag's home page: when its request fails, the user is told. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aFailedHomeRequestShowsTheError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));

        Intent intent = FragmentContainerActivity.newIntent(RuntimeEnvironment.getApplication(), CourseHomeFragment.class,
                CourseHomeFragment.newInstance(new CourseTag()).getArguments());
        Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        server.awaitRequest();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
    }
}
