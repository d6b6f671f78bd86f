/*
 * Fills the local member table with three members of group 11 and runs the search screen's title
 * field and search button twice. The first search uses a name character shared by two members, and
 * the second uses one member's full phone number. A tap on the single result is then followed to
 * the detail intent. Results are counted as adapter items minus header and footer views.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.v4.activitys.contact.contactdetail.DetailModel;
import ucux.entity.relation.contact.Member;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching the stored contacts by name part or exact phone number; a hit opens the member's details. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

    @Test
    public void findsMembersByNameOrPhoneAndOpensOne() throws Exception {
        DBManager.instance().connect();
        member(601, "王小明", "13900000001");
        member(602, "王大力", "13900000002");
        member(603, "李雷", "13900000003");

        ContactSearchActivity activity = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        // The search field, the search button and the result list use ids from the ucux.live
        // resource class, not the app's R.
        EditText input = activity.findViewById(ucux.live.R.id.navTitle);
        input.setText("王");
        activity.findViewById(ucux.live.R.id.nav_search).performClick();
        TestServer.await(() -> activity.findViewById(ucux.live.R.id.listView) != null
                && ((ListView) activity.findViewById(ucux.live.R.id.listView)).getAdapter() != null
                && ((ListView) activity.findViewById(ucux.live.R.id.listView)).getAdapter().getCount() > 0);
        ListView results = activity.findViewById(ucux.live.R.id.listView);
        int headers = results.getHeaderViewsCount();
        // Two of the three names contain the searched character, so the name search yields 2 rows.
        assertEquals(2, results.getAdapter().getCount() - headers - results.getFooterViewsCount());

        input.setText("13900000003");
        activity.findViewById(ucux.live.R.id.nav_search).performClick();
        // The same result list is reused, so the phone search must replace its rows, leaving only
        // member 603.
        TestServer.await(() -> results.getAdapter().getCount() - headers - results.getFooterViewsCount() == 1);
        assertEquals(1, results.getAdapter().getCount() - headers - results.getFooterViewsCount());

        results.performItemClick(results.getAdapter().getView(headers, null, results), headers, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail intent carries member 603's id in the DetailModel under extra_data.
        assertEquals(603, ((DetailModel) detail.getSerializableExtra("extra_data")).MID);
    }

    private static void member(long mid, String name, String tel) {
        Member m = new Member();
        m.setGID(11);
        m.setMID(mid);
        m.setUID(mid + 1000);
        m.setName(name);
        m.setTel(tel);
        m.setPY("w");
        DBManager.instance().getDaoSession().getMemberDao().insert(m);
    }
}
