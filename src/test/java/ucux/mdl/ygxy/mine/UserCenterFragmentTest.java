package ucux.mdl.ygxy.mine;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import ucux.app.R;
import ucux.app.v4.infoflow.course.CourseInfoActivity;
import ucux.frame.activity.FragmentContainerInAppBarActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The study me page: the courses studied lately, from the user's page on the server, each opening its course. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void listsTheRecentCoursesAndOpensOne() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"PublishCnt\":1,\"Learns\":[{\"CourseID\":11,"
                + "\"Title\":\"团队沟通\",\"CompleteRate\":\"50%\",\"Action\":\"ucux://infoflow/courseinfo?id=11\"}]}}"));
        Intent intent = FragmentContainerInAppBarActivity.newIntent(RuntimeEnvironment.getApplication(), "我的", UserCenterFragment.class);
        Activity activity = Robolectric.buildActivity(FragmentContainerInAppBarActivity.class, intent).setup().get();
        RecyclerView recent = activity.findViewById(R.id.recentlyStudyRecycler);
        TestServer.await(() -> recent.getChildCount() > 0);

        recent.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11L, next.getLongExtra("extra_data", 0));
    }
}
