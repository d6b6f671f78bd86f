/*
 * Drives the whole follow flow for a subscription account through real activities against a local
 * server. Sign-in and a blocking account sync come first, so the subscriptions list opens already
 * filled. Each later screen is built from the intent the previous one started, and the list is
 * paused and then resumed around the follow so the resume path shows the new account. The name and
 * tap helpers offset positions past the list's header rows.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;
import ucux.app.R;
import ucux.app.activitys.MPSubscriptionList;
import ucux.app.components.MPAccountAttributeActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.views.widgets.SearchView;
import ucux.mdl.uxchat.pushchat.MPApi;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ucux.test.TestServer.await;

/**
 * Following a subscription account found by a part of its name, on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMPActivityTest {

    /**
     * As Chen Jie, who follows School News only: the subscriptions list's +, an empty search refused, "Reading"
     * searched; its row opens Reading Club's page offering 关注, which follows it (已关注); back on the list Reading
     * Club is listed, and its row opens its chat.
     */
    @Test
    public void anAccountFoundByAPartOfItsNameIsFollowedFromItsPage() throws Exception {
        // The server is stopped in the finally block, so it goes down even when an assertion
        // throws.
        LocalServer local = LocalServer.start();
        try {
            // Signs in with a device token that the local server issues for that account number.
            TestServer.signIn(TestServer.newDeviceToken(local, "13800000003"));
            // runBlocking holds the test thread until the suspend sync returns, so the list built
            // next already sees the synced accounts.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> MPApi.INSTANCE.syncMPAccounts(c)); // as at log-in

            ActivityController<MPSubscriptionList> subscriptions = Robolectric.buildActivity(MPSubscriptionList.class).setup();
            // PullToRefreshListView wraps the real ListView, and the inner list's adapter counts
            // header and footer rows, which is why the helpers offset positions.
            ListView accounts = ((PullToRefreshListView) subscriptions.get().findViewById(ucux.live.R.id.listView)).getRefreshableView();
            assertEquals("School News", name(accounts, 0));
            subscriptions.get().findViewById(R.id.navMore).performClick();
            Intent add = shadowOf(subscriptions.get()).getNextStartedActivity();
            // Resolving through the package manager checks which activity the started intent lands
            // on, whether the intent names its class or not.
            assertEquals(JoinMPActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(add, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
            // Pausing here is what lets the later resume drive the list through a resume, so the
            // followed account can show up.
            subscriptions.pause();

            JoinMPActivity join = Robolectric.buildActivity(JoinMPActivity.class, add).setup().get();
            SearchView search = join.findViewById(R.id.search_view);
            join.findViewById(search.getSearchBtnId()).performClick();
            // getNextStartedActivity returns null when nothing was started, so clicking search
            // with no text must open no screen.
            assertNull("an empty search is refused", shadowOf(join).getNextStartedActivity());
            search.setText("Reading");
            join.findViewById(search.getSearchBtnId()).performClick();
            // The results screen is built from the exact intent the join screen started, so it
            // receives the same search extras.
            Activity found = Robolectric.buildActivity(MPSearchActivity.class, shadowOf(join).getNextStartedActivity()).setup().get();
            ListView rows = ((PullToRefreshListView) found.findViewById(R.id.list_view)).getRefreshableView();
            // Waits until the adapter holds more rows than its headers and footers, which means at
            // least one search result has arrived.
            await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
            tap(rows, 0);

            Activity page = Robolectric.buildActivity(MPAccountAttributeActivity.class, shadowOf(found).getNextStartedActivity()).setup().get();
            TextView name = page.findViewById(R.id.mpName);
            // The page fills in its name asynchronously, so this waits for non-empty text before
            // comparing it.
            await(() -> name.getText().length() > 0);
            assertEquals("Reading Club", name.getText().toString());
            Button follow = page.findViewById(R.id.mpFollow);
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            // The button turning disabled is taken as the sign that the follow request has
            // completed; its text is checked only after that.
            await(() -> !follow.isEnabled());
            assertEquals("已关注", follow.getText().toString());

            subscriptions.resume();
            // The newly followed account is expected at position 0, above the account that was
            // already followed.
            assertEquals("Reading Club", name(accounts, 0));
            assertEquals("School News", name(accounts, 1));
            tap(accounts, 0);
            ChatScene chat = ChatScene.getChatSceneFromIntent(shadowOf(subscriptions.get()).getNextStartedActivity());
            // The chat scene decoded from the started intent names the account by id 302 with the
            // subscription-account id type.
            assertEquals(302, chat.Id);
            assertEquals(ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID, chat.IdType);
        } finally {
            local.stop();
        }
    }

    /** The name on the list's row at position (past its header rows). */
    private static String name(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the name can be read without
        // laying the list out; the header count turns a data position into an adapter position.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Taps the row at a data position by passing a freshly built row, its adapter position and row
     * id 0 to performItemClick, the same offset that name() uses.
     */
    private static void tap(ListView list, int position) {
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
    }
}
