package ucux.app.managers.uri;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ucux.app.contact.addmanager.CreateChooseActivity;
import ucux.app.contact.addmanager.JoinGroupByInviteActivity;
import ucux.app.contact.addmanager.JoinMPActivity;
import ucux.app.contact.addmanager.NewFriendRequestActivity;
import ucux.app.dns.display.DnsMainTopicListActivity;
import ucux.app.info.detail.InfoDetailActivity;
import ucux.app.info.v2.InfoListActivityV2;
import ucux.app.sns.fblog.topicdisplay.user.UserTopicIndexUI;
import ucux.app.v4.activitys.common.UserCommentListActivity;
import ucux.app.v4.activitys.sys.FeedbackLogActivity;
import ucux.core.content.rout.UxIntent;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.manager.uri.UriHolder;
import ucux.live.activity.detail.CourseDetailActivity;
import ucux.live.activity.monitor.MonitorActivity;
import ucux.share.mediaplayer.MediaPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every link the app builds or takes resolves, through the package manager as on a device, to the one screen
 * that reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {

    @Test
    public void everyLinkOfTheAppResolvesToItsScreen() {
        // the app's own builders
        opens(NewFriendRequestActivity.newIntent(), "ucux.app.contact.addmanager.NewFriendRequestActivity");
        // Links from UriHolder and UriBiz are wrapped as UxIntent and resolved by their URI.
        opens(link(UriHolder.INSTANCE.getGroupRequestUri()), "ucux.app.contact.addmanager.NewGroupRequestActivity");
        opens(CreateChooseActivity.newIntent(), "ucux.app.contact.addmanager.CreateChooseActivity");
        opens(link(UriHolder.INSTANCE.getJoinGroupUri()), "ucux.app.contact.addmanager.JoinGroupChooseActivity");
        opens(JoinGroupByInviteActivity.newIntent(), "ucux.app.contact.addmanager.JoinGroupByInviteActivity");
        opens(link(UriHolder.INSTANCE.getAddFriendUri()), "ucux.app.contact.addmanager.UserSearchActivity");
        opens(JoinMPActivity.newIntent(), "ucux.app.contact.addmanager.JoinMPActivity");
        opens(link(UriBiz.getAlbumUri(5)), "ucux.app.activitys.album.AlbumActivity");
        // The factory intents are checked as they are built, so any action, data or category they
        // set takes part in resolution.
        opens(MediaPlayerActivity.Companion.newIntent("http://v/1.mp4", "视频", null), "ucux.share.mediaplayer.MediaPlayerActivity");
        opens(UserTopicIndexUI.newIntent(7), "ucux.app.sns.fblog.topicdisplay.user.UserTopicIndexUI");
        opens(UserCommentListActivity.Companion.newIntentGid(5), "ucux.app.v4.activitys.common.UserCommentListActivity");
        opens(UserCommentListActivity.Companion.newIntentRoomId(5), "ucux.app.v4.activitys.common.UserCommentListActivity");
        opens(UserCommentListActivity.Companion.newIntentDnsTopic(5), "ucux.app.v4.activitys.common.UserCommentListActivity");
        opens(InfoListActivityV2.newIntent(5), "ucux.app.info.v2.InfoListActivityV2");
        opens(InfoDetailActivity.newIntent(5, 6), "ucux.app.info.detail.InfoDetailActivity");
        opens(link(UriBiz.getGroupFileUri(5)), "ucux.app.info.fileshare.FileCabinetActivity");
        opens(DnsMainTopicListActivity.newIntent(5), "ucux.app.dns.display.DnsMainTopicListActivity");
        opens(FeedbackLogActivity.newIntent("m"), "ucux.app.v4.activitys.sys.FeedbackLogActivity");
        opens(CourseDetailActivity.getNewIntent(1, 2), "ucux.live.activity.detail.CourseDetailActivity");
        opens(link(UriBiz.genLectureDetailUri(3)), "ucux.live.activity.LectureDetailActivity3");
        opens(link(UriBiz.getCourseHomeUri()), "ucux.live.activity.home.CourseHomePageActivity");
        opens(link(UriBiz.getCourseRaiseListUriString()), "ucux.live.activity.livepush.HistoryLiveCourseActivity");
        opens(MonitorActivity.newIntent(1, 2), "ucux.live.activity.monitor.MonitorActivity");
        // links that UriResolver and the browser take from pages and the server
        opens(link("ucux://draftbox"), "ucux.app.activitys.DraftBoxActivity");
        // Each literal link's query parameters play no part in matching, so any values work here.
        opens(link("ucux://dns/sendinfo?scene=4&taskid=1"), "ucux.app.dns.editor.EditorActivity");
        opens(link("ucux://video/picker?maxduration=60"), "ucux.app.activitys.VideoGridActivity");
        opens(link("ucux://video/record?maxduration=60"), "ucux.app.activitys.RecorderVideoActivity");
        opens(link("ucux://dns/tree?gid=5&taskid=6"), "ucux.app.dns.tree.TreeActivity");
        // links chosen for screens that read a link's parameters but whose link the code names nowhere
        opens(link("ucux://homework/detail?id=5"), "ucux.app.homework.HwDetailActivity");
        // A link with no builder in the code must still resolve, because the screen is reachable
        // only through its intent filter.
        opens(link("ucux://map/location?canselect=1"), "ucux.app.v4.mgr.map.LocationChoiceActivity");
        opens(link("ucux://map/route?startloc=1,2&endloc=3,4"), "ucux.app.v4.mgr.map.ShowRouteActivity");
        opens(link("ucux://app/download?apkid=5"), "ucux.app.v4.activitys.sys.DownloadAppActivity");
        opens(link("ucux://file/detail?fid=5&fname=a.doc"), "ucux.app.info.fileshare.FileDetailActivity");
        opens(link("ucux://player/liveplay?sid=5"), "ucux.live.share.live.LivePlayerActivity");
        // WeChat hands a payment's result to <package>.wxapi.WXPayEntryActivity (PayManager)
        String pay = RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity";
        // The intent is explicit, so resolveActivity only confirms that an activity with exactly
        // this name is declared.
        assertEquals(pay, RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent().setClassName(RuntimeEnvironment.getApplication(), pay), 0).activityInfo.name);
    }

    /**
     * UxIntent is used for every link so it resolves the same way the app's own link handling
     * does.
     */
    private static Intent link(Uri uri) {
        return new UxIntent(uri);
    }

    private static Intent link(String uri) {
        return new UxIntent(Uri.parse(uri));
    }

    /**
     * MATCH_DEFAULT_ONLY counts only filters that include CATEGORY_DEFAULT, so a filter without it
     * fails here just as an implicit start would fail.
     */
    private static void opens(Intent intent, String screen) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The size is checked twice so that no match and several matches give different failure
        // messages. With two matches, a start would show a chooser.
        assertTrue(intent.getData() + " opens no screen", found.size() > 0);
        assertEquals(intent.getData() + " opens one screen", 1, found.size());
        // The class name of the single match must equal the expected screen.
        assertEquals(screen, found.get(0).activityInfo.name);
    }
}
