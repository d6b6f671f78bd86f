/*
 * Builds a real RecyclerView around an EditContentAdapter inside a Robolectric activity, fills it
 * with two text items and two pictures, lays it out so that view holders exist, then taps the
 * delete control of the item at adapter position 1 and checks what the data list holds afterwards.
 */
package ucux.app.dns.editor;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ucux.app.R;
import ucux.entity.content.ImageContent;
import ucux.entity.content.TextContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The editor's content list: two pictures inserted at once sit side by side, and deleting the first keeps the
 * text before it and the picture after it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditContentAdapterTest {

    /**
     * Sets only the local path, because the assertions later tell the two pictures apart by that
     * path alone.
     */
    private static ImageContent image(String path) {
        ImageContent c = new ImageContent();
        c.setLocalPath(path);
        return c;
    }

    @Test
    public void deletingAPictureFollowedByAnotherKeepsBoth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        EditContentAdapter adapter = new EditContentAdapter(activity, recycler);
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        // The expected result depends on the adapter's own arrangement of these items: after the
        // delete at position 1, three items remain, with "ab" at index 0 and the second picture at
        // index 1.
        adapter.add(new TextContent("ab"), true);
        adapter.add(new TextContent(), true);
        adapter.insertImages(Arrays.asList(image("/sdcard/1.jpg"), image("/sdcard/2.jpg")));
        // The exact 480 by 4000 measure and the layout bind every row.
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so without
        // this the click line would throw.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);

        // Position 1 is taken here to be the first of the two inserted pictures.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del).performClick();

        assertEquals(3, adapter.getItemCount());
        assertEquals("ab", adapter.getData().get(0).getDesc());
        assertTrue(adapter.getData().get(1) instanceof ImageContent);
        assertEquals("/sdcard/2.jpg", ((ImageContent) adapter.getData().get(1)).getLocalPath());
    }
}
