/*
 * Builds two chart contents with chart() and binds both, in order, into one ChartContentView, as a
 * recycled list row would be. The second content has no title action and no rate items, so the
 * asserts read the title and items views for anything the first bind left behind.
 */
package ucux.core.widget.contentview.chart;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ucux.core.R;
import ucux.entity.content.ChartContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A chart row of the system messages list, bound again as the list recycles it: nothing of the last content's
 * title action or rate items is left.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartContentViewTest {

    /**
     * Gives one title with the given action and a rate of 90%; the rate's item list is set only
     * when item is not null, so chart(null, null) leaves it unset.
     */
    private static ChartContent chart(String action, String item) {
        ChartContent.ChartContentBase title = new ChartContent.ChartContentBase();
        title.setTitle("本周作业");
        title.setAction(action);
        ChartContent.ChartContentRate rate = new ChartContent.ChartContentRate();
        rate.setRate("90%");
        if (item != null) {
            ChartContent.ChartContentBase i = new ChartContent.ChartContentBase();
            i.setTitle(item);
            rate.setItems(Collections.singletonList(i));
        }
        ChartContent content = new ChartContent();
        content.setTitles(Collections.singletonList(title));
        content.setRate(rate);
        return content;
    }

    @Test
    public void aReboundRowKeepsNoActionOrItemsOfTheLastContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartContentView view = new ChartContentView(activity);
        view.bindValue(chart("http://localhost/week", "语文 95"));
        // Must come after the first bind: only a rebind can show state carried over from earlier
        // content.
        view.bindValue(chart(null, null));

        assertFalse("the title opens nothing", view.findViewById(R.id.tv_title_left).hasOnClickListeners());
        assertEquals("the items row is hidden", View.GONE, view.findViewById(R.id.layout_items).getVisibility());
    }
}
