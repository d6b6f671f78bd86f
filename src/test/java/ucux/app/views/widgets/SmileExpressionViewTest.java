/*
 * Inflates SmileExpressionView on a bare Activity, points it at an EditText, and builds its two
 * grid pages on demand to tap emoji and the delete key. The counts show twenty emoji plus a delete
 * key on the first page and fifteen plus a delete key on the second, with the delete key last on
 * each page.
 */
package ucux.app.views.widgets;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;

import static org.junit.Assert.assertEquals;

/** The chat's emoji picker: a tap adds the emoji's key as a picture, the delete key removes it. */
@RunWith(RobolectricTestRunner.class)
public class SmileExpressionViewTest {

    private ViewPager pager;
    private EditText input;

    @Before
    public void inflate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SmileExpressionView view = new SmileExpressionView(a, Robolectric.buildAttributeSet().build());
        input = new EditText(a);
        view.setmSelectExpression(input);
        pager = view.findViewById(com.ucuxin.ucuxin.R.id.vPager);
    }

    /**
     * Holds one slot per pager page, two in all, so repeated calls in a test reuse the same grid
     * and adapter instead of instantiating the page again.
     */
    private final GridView[] pages = new GridView[2];

    private GridView page(int index) {
        if (pages[index] == null) {
            View page = (View) pager.getAdapter().instantiateItem(pager, index);
            pages[index] = page.findViewById(R.id.gridview);
        }
        return pages[index];
    }

    @Test
    public void pagesHoldTwentyAndFifteenEmojiEachWithADeleteKey() {
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(21, page(0).getAdapter().getCount());
        assertEquals(16, page(1).getAdapter().getCount());
        assertEquals("delete_expression", page(1).getAdapter().getItem(15));
    }

    @Test
    public void tapAddsTheEmojiAsAPictureAndDeleteRemovesTheWholeKey() {
        input.setText("hi");
        // Position 0 of the second page is the twenty-first emoji. It is inserted as the text key
        // [e21], covered by one ImageSpan.
        page(1).performItemClick(null, 0, 0);   // ee_21
        Spanned text = input.getText();
        assertEquals("hi[e21]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        input.setSelection(input.length());
        // The cursor is moved to the end first, because the delete key acts on what precedes it.
        // Here that is the whole five-character key.
        page(0).performItemClick(null, 20, 20); // delete key
        assertEquals("hi", input.getText().toString());

        input.setSelection(input.length());
        // With only plain text left, the same key removes a single character, so "hi" becomes "h".
        page(0).performItemClick(null, 20, 20); // plain text: one character
        assertEquals("h", input.getText().toString());
    }
}
