/*
 * Places UserInterestSelectAdapter in a RecyclerView that is laid out by hand, with two
 * categories. One category is shown and its first interest starts ticked; the other is hidden and
 * holds one unticked interest. Each row holds a nested list of check boxes, and clicking one makes
 * the adapter report the new total, which the callback appends to counts. fetchSelectedItems
 * returns the ticked interests ordered by category and then by position, whatever order they were
 * clicked in.
 */
package ucux.mdl.personal.ui.interest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ucux.mdl.personal.R;
import ucux.mdl.personal.model.UserInterest;
import ucux.mdl.personal.model.UserInterestCatg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Interests selection: categories with their interests, ticked on screen and counted for saving. */
@RunWith(RobolectricTestRunner.class)
public class UserInterestSelectAdapterTest {

    /**
     * Every count the adapter reports, in order; the unticking test expects exactly [0] after one
     * click, so binding reports nothing.
     */
    private final List<Integer> counts = new ArrayList<>();
    private UserInterestSelectAdapter adapter;
    private RecyclerView list;

    /**
     * Builds one interest with the given id, name and initial tick state.
     */
    private static UserInterest interest(long id, String name, boolean selected) {
        UserInterest i = new UserInterest();
        i.setInterestID(id);
        i.setName(name);
        i.setIsSelect(selected);
        return i;
    }

    /**
     * show controls whether the category's name is visible; the interests are wrapped as a
     * fixed-size list.
     */
    private static UserInterestCatg catg(String name, boolean show, UserInterest... interests) {
        UserInterestCatg c = new UserInterestCatg();
        c.setCatgName(name);
        c.setIsShow(show);
        c.setInterestes(Arrays.asList(interests));
        return c;
    }

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The callback is a Kotlin function type, so the lambda must return Unit.
        adapter = new UserInterestSelectAdapter(activity, count -> {
            counts.add(count);
            return kotlin.Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        // A fixed 480x2000 frame leaves room for both category rows.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 2000));
        adapter.replaceAll(Arrays.asList(
                catg("语言", true, interest(1, "英语", true), interest(2, "日语", false)),
                catg("隐藏", false, interest(3, "编程", false))));
        // Measure and layout are run by hand so the rows and their nested check boxes exist before
        // any test reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * row selects the category row and index the check box in its nested list; both are child
     * positions, so they hold only for items that were laid out.
     */
    private CheckBox box(int row, int index) {
        RecyclerView inner = list.getChildAt(row).findViewById(R.id.recycler);
        return (CheckBox) inner.getChildAt(index);
    }

    @Test
    public void ticksOnScreenAreCountedAndFetchedInCategoryOrder() {
        assertEquals("语言", ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getText().toString());
        // The hidden category's name is GONE, yet its interests still render, as box(1, 0) shows.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.nameText).getVisibility());
        assertTrue(box(0, 0).isChecked());
        assertEquals("日语", box(0, 1).getText().toString());

        // Starting from one tick, ticking 编程 makes 2 and then 日语 makes 3, hence [2, 3].
        box(1, 0).performClick();
        box(0, 1).performClick();

        assertEquals(Arrays.asList(2, 3), counts);
        List<UserInterest> picked = adapter.fetchSelectedItems();
        assertEquals(3, picked.size());
        // Category order wins: 英语 and 日语 from the first category come before 编程, even though 编程
        // was ticked first.
        assertEquals(1L, picked.get(0).getInterestID());
        assertEquals(2L, picked.get(1).getInterestID());
        assertEquals(3L, picked.get(2).getInterestID());
    }

    @Test
    public void untickingLowersTheCount() {
        // Unticking the only ticked box reports 0 and leaves nothing selected.
        box(0, 0).performClick();
        assertEquals(Arrays.asList(0), counts);
        assertFalse(adapter.fetchSelectedItems().iterator().hasNext());
        assertEquals(0, adapter.calSelectedCount());
    }
}
