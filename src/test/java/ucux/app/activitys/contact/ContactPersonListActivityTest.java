/*
 * Opens a group's contact list the way the contact tab does: ContactIntent on a plain caller
 * activity, then building the started intent. The first two tests put the group and its members
 * straight into the local database and check the list, the detail intent and a manager's removal.
 * The third signs in against a LocalServer and follows an uncached member type's tab into its own
 * server-backed list and search. The list is a StickyListHeadersListView, so rows are read through
 * its wrapped ListView, with header and footer views and non-Member items skipped.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import ucux.app.R;
import ucux.app.v4.HomeTestEnv;
import ucux.app.v4.activitys.contact.contactdetail.DetailModel;
import ucux.app.views.widgets.SearchView;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.base.AccessToken;
import ucux.frame.db.DaoMaster;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's contact list shows its stored members, and a tap opens the member's details; an uncached type's tab opens its searchable list. */
@RunWith(RobolectricTestRunner.class)
public class ContactPersonListActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void listsTheGroupsMembersAndOpensOne() {
        DBManager.instance().connect();
        Groups group = new Groups();
        group.setGID(11);
        group.setName("三年二班");
        DBManager.instance().getDaoSession().getGroupsDao().insert(group);
        member(11, 501, "张三", "zs");
        member(11, 502, "李四", "ls");
        // Member 503 belongs to group 12, so group 11's list must leave it out, giving two rows.
        member(12, 503, "别班的", "bbd");

        // As the contact tab opens a group (ContactIntent.runContactPersonListActivity).
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContactIntent.runContactPersonListActivity(caller, group, 1);
        Intent open = shadowOf(caller).getNextStartedActivity();
        ContactPersonListActivity activity = Robolectric.buildActivity(ContactPersonListActivity.class, open).setup().get();
        // Idling the main looper lets the list post its rows before the adapter is read.
        ShadowLooper.idleMainLooper();

        ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.list_view)).getWrappedList();
        int headers = list.getHeaderViewsCount();
        // Only member rows are counted: all items minus header and footer views, which gives 2 for
        // members 501 and 502.
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());

        // Non-Member entries can sit among the rows, so the loop walks forward from the first
        // non-header position until it reaches member 501.
        int row = headers;
        while (!(list.getAdapter().getItem(row) instanceof Member) || ((Member) list.getAdapter().getItem(row)).getMID() != 501) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.v4.activitys.contact.contactdetail.ContactDetailInfoActivity", detail.getComponent().getClassName());
        // The detail screen receives a serializable DetailModel under extra_data that carries the
        // group and member ids.
        DetailModel model = (DetailModel) detail.getSerializableExtra("extra_data");
        assertEquals(11, model.GID);
        assertEquals(501, model.MID);
    }

    /** A manager's long press on a member, 删除成员: the app asks, and on 确定 sends the removal and drops the row. */
    @Test
    public void aManagerRemovesAMemberAfterConfirming() throws Exception {
        // The signed-in UID 1042 equals member 42's UID, since member() sets uid = mid + 1000.
        // That member is therefore the current user, and admin level 2 makes it a manager.
        AccessToken token = new AccessToken();
        token.UID = 1042;
        AppDataCache.instance().setAccessToken(token);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the removal call succeeds; every other request gets 404.
                return request.getPath().contains("RemoveGroupMembers") ? new MockResponse().setBody("{\"ret\":0,\"data\":true}") : new MockResponse().setResponseCode(404);
            }
        });
        DBManager.instance().connect();
        Groups group = new Groups();
        group.setGID(11);
        group.setName("三年二班");
        DBManager.instance().getDaoSession().getGroupsDao().insert(group);
        Member me = member(11, 42, "我", "w");
        me.setAdmLevel(2);
        // The admin level is set after the insert, so the stored row is updated for the list to
        // read it.
        DBManager.instance().getDaoSession().getMemberDao().update(me);
        member(11, 502, "李四", "ls");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContactIntent.runContactPersonListActivity(caller, group, 1);
        ContactPersonListActivity activity = Robolectric.buildActivity(ContactPersonListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.list_view)).getWrappedList();
        int row = list.getHeaderViewsCount();
        while (!(list.getAdapter().getItem(row) instanceof Member) || ((Member) list.getAdapter().getItem(row)).getMID() != 502) row++;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, 0);
        ShadowLooper.idleMainLooper();
        // The long press opens a menu. Its remove item opens a second dialog for confirmation
        // instead of removing at once.
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "删除成员");
        ShadowLooper.idleMainLooper();

        assertTrue("the removal is asked first", ShadowDialog.getLatestDialog().isShowing());
        HomeTestEnv.click(ShadowDialog.getLatestDialog(), "确定");
        // Requests are taken in arrival order, and unrelated ones are skipped until the removal
        // call is found.
        RecordedRequest request = server.awaitRequest();
        while (request != null && !request.getPath().contains("RemoveGroupMembers")) request = server.awaitRequest();
        // The removal is sent as a query with group id 11 and the removed member, 502.
        assertEquals("/sns/v3/Sns/RemoveGroupMembers?gid=11&mid=502", request.getPath());
        // Once the reply arrives, the list must show exactly one member row: the manager's own.
        TestServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * A member type the server keeps uncached (Science club's students on the stand-in): its tab on the group's
     * contact list opens the list of that type's members only, and a typed part of a name lists just that member.
     */
    @Test
    public void anUncachedTypesTabListsItsMembersAndFindsOneByName() throws Exception {
        LocalServer local = LocalServer.start();
        try {
            // Signs in with the app token the local server issues for this phone number, before
            // any screen opens.
            TestServer.signIn(TestServer.appToken(local, "13800000001"));

            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ContactIntent.runContactPersonListActivity(caller, DaoMaster.INSTANCE.getGroupDao().queryByGid(103), 1);
            ContactPersonListActivity contacts = Robolectric.buildActivity(ContactPersonListActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            // Finds the tab by walking the view tree for a view tagged with a MemberType whose
            // isNoCache is true.
            View tab = uncachedTab(contacts.getWindow().getDecorView());
            // A single ACTION_DOWN at (1,1) is sent, and the test expects that to start the
            // uncached list.
            tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            ContactPersonNoCacheActivity all = Robolectric.buildActivity(ContactPersonNoCacheActivity.class,
                    shadowOf(contacts).getNextStartedActivity()).setup().get();
            ListView list = all.findViewById(R.id.listView);
            // Waits for more than one row, then expects exactly three, all of member type 13.
            TestServer.await(() -> list.getAdapter().getCount() > 1);
            assertEquals(3, list.getAdapter().getCount());
            for (int i = 0; i < 3; i++) assertEquals(13, ((Member) list.getAdapter().getItem(i)).getMTypeID());

            SearchView search = all.findViewById(R.id.search_view);
            // The typed name part and the search button must narrow the list to the single
            // matching member.
            search.getEditText().setText("Zhao");
            search.getButton().performClick();
            TestServer.await(() -> list.getAdapter().getCount() == 1);
            assertEquals("Zhao Xiaoyu", ((Member) list.getAdapter().getItem(0)).getName());
        } finally {
            local.stop();
        }
    }

    /**
     * Depth-first over the view tree. Returns the first matching view in child order, or null if
     * there is none.
     */
    private static View uncachedTab(View v) {
        if (v.getTag() instanceof MemberType && ((MemberType) v.getTag()).isNoCache()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = uncachedTab(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static Member member(long gid, long mid, String name, String py) {
        Member m = new Member();
        m.setGID(gid);
        m.setMID(mid);
        // UID is derived as mid + 1000, so MID 42 gets UID 1042, which the manager test's token
        // depends on.
        m.setUID(mid + 1000);
        m.setName(name);
        m.setPY(py);
        DBManager.instance().getDaoSession().getMemberDao().insert(m);
        return m;
    }
}
