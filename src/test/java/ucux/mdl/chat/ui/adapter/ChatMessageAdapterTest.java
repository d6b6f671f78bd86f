/*
 * Stores public-account messages in the app database through XGBiz, then builds a
 * ChatMessageAdapter over an XGConversation for one account and refreshes it. The first test
 * counts notifyDataSetChanged calls on the callback and reads the rows back. The second test plugs
 * in UXExtCustomAdapter and binds the adapter to a real ListView. It then lays the list out twice,
 * so the shown info row passes through the list's recycler. store connects the database before any
 * insert.
 */
package ucux.mdl.chat.ui.adapter;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import ucux.app.App;
import ucux.app.hxchat.v2.ui.UXExtCustomAdapter;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.mdl.chat.message.ChatMessage;
import ucux.mdl.uxchat.pushchat.XGBiz;
import ucux.mdl.uxchat.pushchat.XGConversation;
import ucux.mdl.uxchat.pushchat.message.XGMessage;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;

/** The chat list of a public account: after a refresh it holds the stored messages of that account, oldest first. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {

    /**
     * Counts callback notifications; a single refresh is expected to notify exactly once.
     */
    private int changes;

    @Before
    public void store() {
        DBManager.instance().connect();
        // Two messages go to account 7 and one to account 8, which the adapter for 7 must leave
        // out.
        save(1L, 7L, "早上好");
        save(2L, 7L, "今天的课程已更新");
        save(3L, 8L, "另一个公众号");
    }

    private static void save(long localId, long accountId, String text) {
        // The fourth field is localId * 10 and the date is localId minutes, so a higher id is also
        // a later message; for example, id 2 is dated 120,000 ms.
        XGBiz.insertOrReplaceMPMsgDB(new MPMsg(localId, 1, accountId, localId * 10, 0L,
                "{\"Type\":1,\"Desc\":\"" + text + "\"}", 1, new Date(localId * 60_000L), "", "公众号", 1));
    }

    @Test
    public void refreshShowsTheAccountsMessagesAsTextRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPAccount account = new MPAccount();
        account.setAccountID(7L);
        ChatMessageAdapter adapter = new ChatMessageAdapter(activity, new XGConversation(account),
                new ChatMessageAdapterCallback() {
                    @Override
                    public void notifyDataSetChanged() {
                        changes++;
                    }

                    @Override
                    public void setSelection(int position) {
                    }
                });

        // refresh loads from the store, and the looper drain lets any posted result reach the
        // adapter before the asserts.
        adapter.refresh();
        ShadowLooper.idleMainLooper();

        assertEquals(1, changes);
        // Account 8's message is filtered out, which leaves 2 rows.
        assertEquals(2, adapter.getCount());
        // Row 0 is the older message, dated 60,000 ms, and row 1 the newer one, dated 120,000 ms.
        assertEquals("早上好", text(adapter, 0));
        assertEquals("今天的课程已更新", text(adapter, 1));
        assertEquals(ChatMessage.Type.TEXT, adapter.getItem(0).getType());
    }

    /** With the chat screen's rows (UXExtCustomAdapter), where a received info card has the highest custom type. */
    @Test
    public void theListRecyclesTheRowOfAReceivedInfo() {
        App.instance().initDepLibs(); // the app's start sets the chat rows' image loader up
        // Account 9 has only this type 101 info message, so the list holds a single row.
        XGBiz.insertOrReplaceMPMsgDB(new MPMsg(4L, 1, 9L, 40L, 0L,
                "{\"Type\":101,\"Desc\":\"放假通知\"}", 1, new Date(240_000L), "", "公众号", 1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPAccount account = new MPAccount();
        account.setAccountID(9L);
        ChatMessageAdapter adapter = new ChatMessageAdapter(activity, new XGConversation(account),
                new ChatMessageAdapterCallback() {
                    @Override
                    public void notifyDataSetChanged() {
                    }

                    @Override
                    public void setSelection(int position) {
                    }
                });
        // The custom adapter is set before refresh and before the list is given the adapter, so
        // the first layout already uses the chat screen's rows.
        adapter.setCustomAdapter(new UXExtCustomAdapter(adapter.getMDelegate()));
        adapter.refresh();
        ListView list = new ListView(activity);
        // Making the list the content view attaches it to a window, where it lays out its
        // children.
        activity.setContentView(list);
        list.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        // One laid-out child: the single info row.
        assertEquals(1, list.getChildCount());

        // a new message lays the list out again: the shown row goes to the list's recycler by its type
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        // Still one child after the relayout, and reusing the row by its view type raised nothing.
        assertEquals(1, list.getChildCount());
    }

    private static String text(ChatMessageAdapter adapter, int position) {
        // The rows are XGMessage here because the conversation is an XGConversation; the shown
        // text is the content's Desc.
        return ((XGMessage) adapter.getItem(position)).getBaseContent().getDesc();
    }
}
