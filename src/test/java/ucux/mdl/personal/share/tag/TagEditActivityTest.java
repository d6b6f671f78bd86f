/*
 * Opens TagEditActivity through its own newIntent with one tag and checks two behaviours. After an
 * activity recreate, the tag group still holds one child. Confirming a twelve-character tag trims
 * the input to ten characters and leaves the editor open.
 */
package ucux.mdl.personal.share.tag;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ucux.mdl.personal.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The tag editor as the course editor opens it with the course's tags. */
@RunWith(RobolectricTestRunner.class)
public class TagEditActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so views are ready before
     * either test reads them.
     */
    private static ActivityController<TagEditActivity> open() {
        Intent intent = TagEditActivity.newIntent(RuntimeEnvironment.getApplication(), new String[]{"数学"});
        return Robolectric.buildActivity(TagEditActivity.class, intent).setup();
    }

    @Test
    public void aRecreatedEditorShowsItsTagsAgain() {
        // recreate() destroys and rebuilds the activity; the rebuilt one must restore the single
        // tag rather than lose it or add it twice.
        TagEditActivity activity = open().recreate().get();

        assertEquals("添加标签", ((TextView) activity.findViewById(R.id.navTitle)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.grp_course_label)).getChildCount());
    }

    @Test
    public void confirmingAnOverlongTagKeepsTheEditorOpenWithItsShortenedText() {
        TagEditActivity activity = open().get();
        EditText input = activity.findViewById(R.id.et_label_input);
        // Twelve characters, two more than the assertion below keeps.
        input.setText("一二三四五六七八九十百千");

        activity.findViewById(R.id.navMore).performClick();

        assertFalse(activity.isFinishing());
        // The first ten of the twelve typed characters remain.
        assertEquals("一二三四五六七八九十", input.getText().toString());
    }
}
