/*
 * Starts ChangeMultiStrActivity with a title, a length limit of 5 and initial text, types into its
 * input and taps the save button, then reads the result code and intent the screen sets.
 */
package ucux.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ucux.frame.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The multi-line edit screen: text past the limit is cut, and saving returns the edited text. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMultiStrActivityTest {

    private Activity open(String text) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChangeMultiStrActivity.class)
                .putExtra("extra_title", "签名").putExtra("extra_integer", 5).putExtra("extra_string", text);
        // Only create() runs, which is enough for the views and their listeners to exist.
        return Robolectric.buildActivity(ChangeMultiStrActivity.class, i).create().get();
    }

    @Test
    public void textPastTheLimitIsCutAndSaved() {
        Activity a = open("ab");
        EditText input = a.findViewById(R.id.et_input);
        input.setText("abcdefg");
        // Seven characters against a limit of 5: the input keeps the first five.
        assertEquals("abcde", input.getText().toString());
        // The tip is built from the title extra and the limit.
        assertEquals("签名不能超过5个字", ((TextView) a.findViewById(R.id.tv_tip)).getText().toString());
        a.findViewById(R.id.navMore).performClick();
        ShadowActivity screen = shadowOf(a);
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertEquals("abcde", screen.getResultIntent().getStringExtra("extra_string"));
    }

    @Test
    public void unchangedTextReturnsNothing() {
        Activity a = open("ab");
        a.findViewById(R.id.navMore).performClick();
        // The text was not changed from ab, so saving sets no OK result and no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }
}
