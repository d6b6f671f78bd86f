/*
 * Renders a three-item list content into the preview view and lays it out at a fixed width. The
 * preview is expected to hold the first item's text plus a more-line with a real width.
 */
package ucux.app.dns.base.topic;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.entity.content.BaseContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A topic's preview: of a content list with more than one item, the first item and a more-line that reads. */
@RunWith(RobolectricTestRunner.class)
public class ListContentViewTest {

    @Test
    public void aPreviewOfSeveralItemsShowsTheFirstAndAReadableMoreLine() {
        ListContentView view = new ListContentView(RuntimeEnvironment.getApplication());
        // Type 104 is a list content whose three items are each a JSON string with a Desc.
        view.bindDataWithMoreValue(BaseContent.toRealContent("{\"Type\":104,\"Cont\":[\"{\\\"Type\\\":1,\\\"Desc\\\":\\\"Leaf rubbings\\\"}\","
                + "\"{\\\"Type\\\":1,\\\"Desc\\\":\\\"Bark rubbings\\\"}\",\"{\\\"Type\\\":1,\\\"Desc\\\":\\\"Stone rubbings\\\"}\"]}"));
        // Exact width 1080 and height at most 1920 mirror a parent that fixes the width and lets
        // the height wrap.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());

        // Two children means only the first item is shown, followed by the more-line; the other
        // two items are left out.
        assertEquals(2, view.getChildCount());
        assertEquals("Leaf rubbings", ((TextView) view.getChildAt(0)).getText().toString());
        TextView more = (TextView) view.getChildAt(1);
        assertEquals("查看更多", more.getText().toString());
        // A positive width after layout shows that the more-line actually takes up room.
        assertTrue(more.getWidth() > 0);
    }
}
