package ucux.app.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;
import ucux.app.hxchat.ChatScene;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The group chats list shows the saved group sessions, and a tap opens that group's chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationGroupListActivityTest {

    @Test
    public void showsTheSavedGroupsAndOpensTheTappedOnesChat() {
        DBManager.instance().connect();
        saveSession(31, "三年二班家长群", true);
        saveSession(32, "不在通讯录的群", false);

        ConversationGroupListActivity activity = Robolectric.buildActivity(ConversationGroupListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pv_listView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("三年二班家长群", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.ll_item).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.hxchat.v2.ui.ChatActivity", chat.getComponent().getClassName());
        ChatScene scene = ChatScene.getChatSceneFromIntent(chat);
        assertEquals(31, scene.Id);
        assertEquals(ChatScene.ChatSceneIdType.TYPE_PMSID, scene.IdType);
    }

    private static void saveSession(long pmsid, String name, boolean saved) {
        PMSessionResult session = new PMSessionResult();
        session.setPMSID(pmsid);
        session.setName(name);
        session.setIsSave(saved);
        DBManager.instance().getDaoSession().getPMSessionResultDao().insert(session);
    }
}
