/*
 * Opens the live player in two ways. The first resolves the app's view intent for a liveplay link
 * with a section id, while a TestServer answers the play-info request. The second uses the
 * activity's own newIntent with a publish record. The first test also lays the window out at 1080
 * by 1920 to check that key views get real sizes, then taps the message menu. Both tests check
 * that the menu root holds two children.
 */
package ucux.live.share.live;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A live section's player, opened by its link as the course detail opens it: the server's stream plays under the
 * live controller (comments, the message and flower menus, TV cast), laid out on the screen; with no chat room a
 * viewer may not speak.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void playsTheSectionsStreamUnderItsController() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact play-info path for sid=5 gets a body; every other path gets 404.
                if (request.getPath().equals("/live/v3/Live/GetPlayInfo?sid=5"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Url\":\"http://localhost/live/5.m3u8\",\"Title\":\"光学\"}}");
                return new MockResponse().setResponseCode(404);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so the match comes from its manifest's filter
        // for this action and scheme.
        Intent intent = new Intent("ucux.intent.action.VIEW", Uri.parse("ucux://player/liveplay?sid=5")).setPackage(app.getPackageName());
        // MATCH_DEFAULT_ONLY resolves only activities whose intent filter includes the default
        // category.
        String screen = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        assertEquals(LivePlayerActivity.class.getName(), screen);

        LivePlayerActivity activity = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
        // The menu root is waited for rather than looked up at once, as it may not exist right
        // after setup.
        TestServer.await(() -> activity.findViewById(R.id.grp_menu_root) != null);
        ViewGroup menus = activity.findViewById(R.id.grp_menu_root);
        // The count of two fixes the message and flower menus; a third child or a missing one
        // fails here.
        assertEquals(2, menus.getChildCount());

        View decor = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly 1080 by 1920, so the size
        // checks below work on real numbers.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // A height or width above 0 shows that each view took part in layout and was not gone or
        // collapsed.
        assertTrue(activity.findViewById(R.id.lv_dm).getHeight() > 0);
        assertTrue(menus.getChildAt(0).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.btnScreenCast).getWidth() > 0);

        // The play info carries only Url and Title and no chat room, so the message menu must
        // refuse input.
        menus.findViewById(R.id.mc_live_msg).performClick();
        assertEquals("主播禁止观众发言。", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.grp_menu_input).getVisibility());
    }

    @Test
    public void opensFromItsOwnIntentWithThePublishedStream() {
        CourseSectionPublish publish = new CourseSectionPublish();
        publish.PublishUrl = "http://localhost/live/5.m3u8";
        LivePlayerActivity activity = Robolectric.buildActivity(LivePlayerActivity.class,
                LivePlayerActivity.newIntent(RuntimeEnvironment.getApplication(), publish, 0)).setup().get();
        // The publish url reaches the presenter's play model unchanged.
        assertEquals(publish.PublishUrl, activity.getMPresenter().getMPlayModel().getUrl());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.grp_menu_root)).getChildCount());
    }
}
