package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import ucux.app.R;
import ucux.app.v4.activitys.contact.contactdetail.DetailModel;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A group's contact list shows its stored members, and a tap opens the member's details. */
@RunWith(RobolectricTestRunner.class)
public class ContactPersonListActivityTest {

    @Test
    public void listsTheGroupsMembersAndOpensOne() {
        DBManager.instance().connect();
        Groups group = new Groups();
        group.setGID(11);
        group.setName("三年二班");
        DBManager.instance().getDaoSession().getGroupsDao().insert(group);
        member(11, 501, "张三", "zs");
        member(11, 502, "李四", "ls");
        member(12, 503, "别班的", "bbd");

        // As the contact tab opens a group (ContactIntent.runContactPersonListActivity).
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContactIntent.runContactPersonListActivity(caller, group, 1);
        Intent open = shadowOf(caller).getNextStartedActivity();
        ContactPersonListActivity activity = Robolectric.buildActivity(ContactPersonListActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.list_view)).getWrappedList();
        int headers = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());

        int row = headers;
        while (!(list.getAdapter().getItem(row) instanceof Member) || ((Member) list.getAdapter().getItem(row)).getMID() != 501) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.v4.activitys.contact.contactdetail.ContactDetailInfoActivity", detail.getComponent().getClassName());
        DetailModel model = (DetailModel) detail.getSerializableExtra("extra_data");
        assertEquals(11, model.GID);
        assertEquals(501, model.MID);
    }

    private static void member(long gid, long mid, String name, String py) {
        Member m = new Member();
        m.setGID(gid);
        m.setMID(mid);
        m.setUID(mid + 1000);
        m.setName(name);
        m.setPY(py);
        DBManager.instance().getDaoSession().getMemberDao().insert(m);
    }
}
