/*
 * Calls MenuActProcessor.process on a bare FragmentActivity with act numbers and checks which
 * screen starts. Acts 18, 19 and 20 map, in that order, to new friends, group chats and
 * subscriptions. Act 15 opens JoinGroupChooseActivity, which is built from its intent; its parent
 * row then opens JoinSchoolGroupActivity with PARENT_JOIN.
 */
package ucux.app.v4.activitys.common.menudisplay;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;
import ucux.app.activitys.ConversationGroupListActivity;
import ucux.app.activitys.MPSubscriptionList;
import ucux.app.contact.NewFriendsActivity;
import ucux.app.contact.addmanager.JoinGroupChooseActivity;
import ucux.app.contact.addmanager.JoinSchoolGroupActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact list's own menu rows (acts 18 to 20) open new friends, the group chats and the subscriptions; joining
 * a group (act 15) opens the choice of role, whose rows start the search for a class.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActProcessorTest {

    @Test
    public void theContactListsOwnRowsOpenTheirScreens() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuActProcessor processor = new MenuActProcessor();
        Class<?>[] screens = {NewFriendsActivity.class, ConversationGroupListActivity.class, MPSubscriptionList.class};
        // Act 18 + i must open screens[i]; getNextStartedActivity takes each intent off the queue,
        // so each pass sees only its own.
        for (int i = 0; i < screens.length; i++) {
            processor.process(activity, 18 + i, "");
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void joinAGroupOpensTheRoleChoiceWhoseRowStartsTheClassSearch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MenuActProcessor().process(activity, 15, "");
        Intent choice = shadowOf(activity).getNextStartedActivity();
        // The choice screen is built from the very intent that act 15 produced.
        JoinGroupChooseActivity choose = Robolectric.buildActivity(JoinGroupChooseActivity.class, choice).setup().get();

        // parent_layout is the parent's row of the role choice.
        choose.findViewById(R.id.parent_layout).performClick();

        Intent search = shadowOf(choose).getNextStartedActivity();
        assertEquals(JoinSchoolGroupActivity.class.getName(), search.getComponent().getClassName());
        // The role chosen travels as an int extra; 0 is only the fallback when the extra is
        // missing.
        assertEquals(JoinGroupChooseActivity.PARENT_JOIN, search.getIntExtra("extra_data", 0));
    }
}
