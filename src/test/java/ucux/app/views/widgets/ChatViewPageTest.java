/*
 * Builds a ChatViewPage for each chat kind and wires a listener that records each tap as the
 * tapped state and a type number joined by a slash. It then instantiates the pager's only page and
 * clicks its buttons. The recorded strings show the type number each chat kind reports: 1 for
 * private, 2 for group and 3 for a public account.
 */
package ucux.app.views.widgets;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.enums.ChatCommentState;

import static org.junit.Assert.assertEquals;

/** The chat's "more" panel: which actions a private, group and public-account chat offer, and what a tap reports. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewPageTest {

    private Activity activity;
    /**
     * JUnit makes a fresh instance per test, so this list starts empty in each one and collects
     * taps in click order.
     */
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View panel(ChatCommentState state) {
        ChatViewPage view = new ChatViewPage(activity, Robolectric.buildAttributeSet().build());
        view.initViewPageContent(state, (tapped, type) -> taps.add(tapped + "/" + type));
        // The pager id comes from the com.ucuxin.ucuxin R class, not from ucux.app.R.
        ViewPager pager = view.findViewById(com.ucuxin.ucuxin.R.id.vPager);
        assertEquals(1, pager.getAdapter().getCount());
        // Calling instantiateItem on the adapter builds the page directly, so nothing depends on
        // the pager laying out its children.
        return (View) pager.getAdapter().instantiateItem(pager, 0);
    }

    @Test
    public void privateChatOffersCallsAndTheSharedActions() {
        View page = panel(ChatCommentState.CHAT);
        page.findViewById(R.id.btn_voice_call).performClick();
        page.findViewById(R.id.btn_vcard).performClick();
        assertEquals("[" + ChatCommentState.VOICECALL + "/1, " + ChatCommentState.VCARD + "/1]", taps.toString());
    }

    @Test
    public void groupChatOffersTheSharedActions() {
        panel(ChatCommentState.GROUP).findViewById(R.id.btn_picture).performClick();
        assertEquals("[" + ChatCommentState.PIC + "/2]", taps.toString());
    }

    @Test
    public void publicAccountChatOffersPicturesOnly() {
        View page = panel(ChatCommentState.MPCHAT);
        assertEquals(View.GONE, page.findViewById(R.id.btn_video_call).getVisibility());
        page.findViewById(R.id.btn_take_picture).performClick();
        assertEquals("[" + ChatCommentState.TAKEPHOTO + "/3]", taps.toString());
    }
}
