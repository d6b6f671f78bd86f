/*
 * Each test shows a ChooseAdapter of three reason strings in a laid-out RecyclerView, clicks check
 * boxes by adapter position with a new layout after each click, and reads getSelectItems along
 * with the boxes' checked state. Single choice is what the adapter does without enableMultiSelect.
 */
package ucux.app.homework;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import ucux.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reasons list of the homework dialogs: one reason at a time, or several when enabled. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAdapterTest {

    private RecyclerView recycler;
    private ChooseAdapter<String> adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ChooseAdapter<>(activity);
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        adapter.refreshList(Arrays.asList("答案错误", "讲解过于简单", "图片与问题无关"), true);
        layout();
    }

    /**
     * Exact measure specs bind all three rows so that box can find each holder.
     */
    private void layout() {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
    }

    /**
     * The layout after each click rebinds rows, so isChecked reflects the adapter's state and not
     * only the clicked view's own toggle.
     */
    private void click(int position) {
        box(position).performClick();
        layout();
    }

    private CheckBox box(int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cbChoice);
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastTappedReason() {
        // Trace: clicking position 2 and then position 0 leaves only position 0, "答案错误", selected,
        // and box 2 is unchecked on rebind.
        click(2);
        click(0);

        assertEquals(Collections.singletonList("答案错误"), adapter.getSelectItems());
        assertTrue(box(0).isChecked());
        assertFalse(box(2).isChecked());
    }

    @Test
    public void multiChoiceTogglesAndKeepsTheOrderOfTapping() {
        // Trace: clicks on 2, 0, 1 and 1 again leave [position 2, position 0], because position 1
        // was toggled on and then off.
        adapter.enableMultiSelect();
        click(2);
        click(0);
        click(1);
        click(1);

        assertEquals(Arrays.asList("图片与问题无关", "答案错误"), adapter.getSelectItems());

        // Clears the whole selection, so the list comes back empty.
        adapter.clearAllSelected();
        assertTrue(adapter.getSelectItems().isEmpty());
    }
}
