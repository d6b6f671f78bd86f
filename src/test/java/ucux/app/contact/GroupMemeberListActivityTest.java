/*
 * Seeds three members in the local database, two in group 5 and one in group 6, opens the member
 * list for group 5 and checks that it shows only those two. It then taps bob's row and reads the
 * member page the activity starts. The list is a sticky-headers view around a ListView whose
 * adapter is itself wrapped for header views, so the test unwraps the adapter and offsets the
 * click position.
 */
package ucux.app.contact;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ucux.app.R;
import ucux.app.v4.activitys.contact.contactdetail.DetailModel;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.mgr.db.DBManager;
import self.lucio.component.ui.sticklistview.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A group's members: the stored members of that group are listed, and tapping one opens the member's page. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemeberListActivityTest {

    /**
     * Builds an unsaved Member with just the ids and name that the list filters on and the member
     * page carries.
     */
    private static Member member(long mid, long gid, long uid, String name) {
        Member m = new Member();
        m.setMID(mid);
        m.setGID(gid);
        m.setUID(uid);
        m.setName(name);
        return m;
    }

    @Test
    public void theGroupsMembersAreListedAndOneOpensItsPage() {
        // The database is connected before the DAO is used; insertOrReplace overwrites rows with
        // the same ids, so seeding again with these ids does not collide.
        DBManager.instance().connect();
        DBManager.instance().getDaoSession().getMemberDao().insertOrReplaceInTx(
                member(1, 5, 71, "ann"), member(2, 5, 72, "bob"), member(3, 6, 73, "cat"));
        Groups group = new Groups();
        group.setGID(5);
        group.setName("一年级1班");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemeberListActivity.class)
                .putExtra("extra_data", group);
        GroupMemeberListActivity activity = Robolectric.buildActivity(GroupMemeberListActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper, so the list holds its loaded rows before
        // they are counted.
        ShadowLooper.idleMainLooper();

        StickyListHeadersListView sticky = activity.findViewById(R.id.list_view);
        ListAdapter adapter = ((HeaderViewListAdapter) sticky.getAdapter()).getWrappedAdapter();
        assertEquals("only group 5's members", 2, adapter.getCount());

        ListView list = sticky.getWrappedList();
        // Row order is not asserted, so bob's position comes from the first item: if item 0 has
        // UID 72 he is at 0, otherwise at 1.
        int bob = ((Member) adapter.getItem(0)).getUID() == 72 ? 0 : 1;
        // The wrapped ListView places its header views before the data rows, so the data position
        // is shifted by the header count.
        shadowOf(list).performItemClick(bob + sticky.getHeaderViewsCount());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.v4.activitys.contact.contactdetail.ContactDetailInfoActivity", page.getComponent().getClassName());
        // The member page receives a DetailModel holding group 5, bob's UID 72 and his MID 2.
        DetailModel model = (DetailModel) page.getSerializableExtra("extra_data");
        assertEquals(5, model.GID);
        assertEquals(72, model.UID);
        assertEquals(2, model.MID);
    }
}
