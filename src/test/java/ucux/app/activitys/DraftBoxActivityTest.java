/*
 * Drafts are saved through DraftBoxBiz and DraftBoxActivity is built with the same type extra the
 * notice header passes. The test deletes a row through the swipe-menu callback and taps the
 * remaining row. It then checks the started editor intent and the DAO, which should hold neither
 * the deleted nor the reopened draft.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.InfoBiz;
import ucux.entity.common.DraftBox;
import ucux.entity.content.InfoContent;
import ucux.entity.session.sd.Info;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The draft box lists the saved notice drafts (not those still sending); deleting one removes its
 * row, and tapping one reopens it in the notice editor and takes it out of the box.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxActivityTest {

    @Test
    public void listsDraftsDeletesOneAndResendsAnother() {
        DBManager.instance().connect();
        DraftBox kept = DraftBoxBiz.save(info("明天春游"), false, DraftBoxBiz.DRAFT_STATUS_NORMAL);
        DraftBox deleted = DraftBoxBiz.save(info("家长会改期"), false, DraftBoxBiz.DRAFT_STATUS_NORMAL);
        // This draft is in sending status, so it is left out of the list and the count stays at 2.
        DraftBoxBiz.save(info("正在发送"), false, DraftBoxBiz.DRAFT_STATUS_SENDING);

        // As the notice header's draft button opens it.
        Intent intent = new Intent().setClassName("ucux.app", DraftBoxActivity.class.getName())
                .putExtra("extra_type", DraftBoxBiz.DRAFT_TYPE_INFO);
        DraftBoxActivity activity = Robolectric.buildActivity(DraftBoxActivity.class, intent).setup().get();
        ListView list = activity.findViewById(ucux.live.R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Menu index 0 on row 1 deletes it; the test relies on rows following save order, so row 1
        // is the second draft saved.
        activity.onMenuItemClick(1, activity.getSwipeMenu(activity, 1), 0);
        assertNull(DBManager.instance().getDaoSession().getDraftBoxDao().load(deleted.getId()));
        // The row is gone from the adapter at once, not only from the database.
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.info.send.InfoSendActivity", editor.getComponent().getClassName());
        // The editor receives the draft's Info as a Parcelable under extra_data.
        Info reopened = editor.getParcelableExtra("extra_data");
        assertEquals("明天春游", reopened.getInfoContent().getDesc());
        assertEquals("a draft without a group opens the editor in its no-group mode", 2, editor.getIntExtra("EXTRA_EXTRA", 0));
        // Opening a draft also removes it from the box.
        assertNull(DBManager.instance().getDaoSession().getDraftBoxDao().load(kept.getId()));
    }

    private static Info info(String text) {
        // Each draft gets a fresh Info whose content description is the given text and whose type
        // name is fixed.
        Info info = InfoBiz.createNewInfo(0);
        InfoContent content = new InfoContent();
        content.setDesc(text);
        info.setInfoContent(content);
        info.setInfoTypeName("通知");
        return info;
    }
}
