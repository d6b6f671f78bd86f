package ucux.app.v4.activitys.common.menudisplay;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.activitys.ConversationGroupListActivity;
import ucux.app.activitys.MPSubscriptionList;
import ucux.app.contact.NewFriendsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contact list's own menu rows (acts 18 to 20) open new friends, the group chats and the subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class MenuActProcessorTest {

    @Test
    public void theContactListsOwnRowsOpenTheirScreens() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuActProcessor processor = new MenuActProcessor();
        Class<?>[] screens = {NewFriendsActivity.class, ConversationGroupListActivity.class, MPSubscriptionList.class};
        for (int i = 0; i < screens.length; i++) {
            processor.process(activity, 18 + i, "");
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
