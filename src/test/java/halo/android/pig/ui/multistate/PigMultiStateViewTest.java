/*
 * Builds the multi-state view from an attribute set as layout inflation would, shows a text state,
 * and checks where each attribute ended up. The id, background and padding must stay on the outer
 * view. The text colour must pass to the TextView the view creates as its first child.
 */
package halo.android.pig.ui.multistate;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The state view as a layout inflates it: its own id, background and padding stay on it, its text attributes reach the text. */
@RunWith(RobolectricTestRunner.class)
public class PigMultiStateViewTest {

    @Test
    public void theLayoutsIdBackgroundAndPaddingStayOnTheViewAndItsTextColourReachesTheText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@android:id/empty")
                .addAttribute(android.R.attr.background, "#FF00FF00")
                .addAttribute(android.R.attr.padding, "20px")
                .addAttribute(android.R.attr.textColor, "#FFFF0000")
                .build();
        // The two-argument constructor is the one layout inflation uses.
        PigMultiStateView view = new PigMultiStateView(activity, attrs);
        // Showing a text state creates the TextView that is read below as child 0.
        view.showMultiStateText("Nothing here yet");

        TextView text = (TextView) view.getChildAt(0);
        assertEquals(android.R.id.empty, view.getId());
        // Padding given in px is not scaled, so 20px reads back as 20.
        assertEquals(20, view.getPaddingLeft());
        assertEquals("one view with the layout's id", View.NO_ID, text.getId());
        assertNull("the background is drawn once, behind the whole view", text.getBackground());
        assertEquals("the padding is applied once", 0, text.getPaddingLeft());
        assertEquals(Color.RED, text.getCurrentTextColor());
    }
}
