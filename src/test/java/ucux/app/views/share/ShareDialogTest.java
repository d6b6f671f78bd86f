/*
 * Opens the share sheet through PBIntentUtl.shareContent on a bare Activity with a text content,
 * and reads the dialog back through ShadowDialog.getLatestDialog. The in-app share type shows only
 * the in-app row. Tapping its private-message target starts MyPMSessionListActivity with the
 * content as a string extra and closes the sheet. The full type shows both rows, and cancel closes
 * the sheet.
 */
package ucux.app.views.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ucux.app.R;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.frame.delegate.ShareConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet: which targets an in-app and a full share offer, and forwarding to a private chat, an in-app
 * target. (The WeChat targets go through the WeChat SDK, whose jar the test JVM refuses - README.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Only the description is set, and the forwarded extra is checked through that field after
     * BaseContent.toRealContent rebuilds it.
     */
    private static TextContent content() {
        TextContent text = new TextContent();
        text.setDesc("周五开家长会");
        return text;
    }

    @Test
    public void anInAppShareOffersOnlyInAppTargetsAndForwardsToAChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PBIntentUtl.shareContent(activity, content(), ShareConfig.ShareType.InnerUX);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lot_share_ux).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lot_share_social).getVisibility());

        dialog.findViewById(R.id.share_pm_img).performClick();
        // The shadow of the host activity returns the intent that the sheet launched from it.
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.v4.activitys.chat.MyPMSessionListActivity", forward.getComponent().getClassName());
        // The extra is read with a default of 0, so the value 1 shows it was actually put on the
        // intent.
        assertEquals(1, forward.getIntExtra("extra_type", 0));
        assertEquals("周五开家长会", BaseContent.toRealContent(forward.getStringExtra("extra_extra")).getDesc());
        assertFalse("the sheet closes", dialog.isShowing());
    }

    @Test
    public void aFullShareOffersBothRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PBIntentUtl.shareContent(activity, content(), ShareConfig.ShareType.All);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lot_share_ux).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lot_share_social).getVisibility());
        dialog.findViewById(R.id.cancel_text).performClick();
        assertFalse(dialog.isShowing());
    }
}
