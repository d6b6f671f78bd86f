/*
 * Checks that the group card in the header of group 101's notice list opens that group's detail
 * screen. A local server is started and an app token for a phone number is signed in before the
 * list is built. The RecyclerView is laid out by hand so the header at position 0 exists. A click
 * on the card must start GroupDetailActivity with 101 as a long extra.
 */
package ucux.app.info.v2;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import ucux.app.R;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group card atop a group's notice list, tapped, opens that group's detail screen (Li Hua, Grade 3 Class 1,
 * against the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoListHeaderCardTest {

    @Test
    public void theGroupCardOpensTheGroupsDetail() throws Exception {
        // The server is stopped in finally, so it does not outlive a failed assertion.
        LocalServer local = LocalServer.start();
        try {
            // The sign-in must happen before the list is built, so the list's requests carry this
            // token.
            TestServer.signIn(TestServer.appToken(local, "13800000001"));

            InfoListActivityV2 list = Robolectric.buildActivity(InfoListActivityV2.class, InfoListActivityV2.newIntent(101)).setup().get();
            RecyclerView recycler = list.getRefreshLayout().getRecyclerView();
            recycler.measure(0, 0);
            recycler.layout(0, 0, 480, 2000);
            View card = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info_header_card_info);
            assertEquals(View.VISIBLE, card.getVisibility());

            card.performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertNotNull("the card opens a screen", open);
            assertEquals("ucux.app.v4.activitys.contact.groupdetail.GroupDetailActivity", open.getComponent().getClassName());
            // The group id travels as a long under EXTRA_PRIMARY, matching the id the list was
            // opened with.
            assertEquals(101, open.getLongExtra("EXTRA_PRIMARY", 0));
        } finally {
            local.stop();
        }
    }
}
