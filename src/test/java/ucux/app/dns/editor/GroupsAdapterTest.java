/*
 * Each test puts a GroupsAdapter in a chosen mode into a laid-out RecyclerView and loads three
 * groups with gids 11, 12 and 13. It then taps rows by adapter position and reads
 * getSelectedGroups. The selection then goes through a real Intent parcel round trip, the way the
 * editor receives it, and the gids that come back are compared.
 */
package ucux.app.dns.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ucux.app.R;
import ucux.entity.dns.UserGroup;

import static org.junit.Assert.assertEquals;

/**
 * The groups a science-group topic is posted to: picked in the editor's settings, handed back to the editor
 * in the result intent, which reads their gids.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsAdapterTest {

    private RecyclerView recycler;
    private GroupsAdapter adapter;

    /**
     * The mode comes from the adapter's companion constants; each call builds a new activity,
     * recycler and adapter.
     */
    private void show(int mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GroupsAdapter(activity, mode);
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        // Positions 0, 1 and 2 map to gids 11, 12 and 13. The tap positions in the tests rely on
        // this order.
        adapter.refreshList(Arrays.asList(group(11, "一班"), group(12, "二班"), group(13, "三班")), true);
        layout();
    }

    private static UserGroup group(long gid, String name) {
        UserGroup g = new UserGroup();
        g.setGid(gid);
        g.setGName(name);
        return g;
    }

    /**
     * Exact measure specs bind all three rows; otherwise findViewHolderForAdapterPosition can
     * return null and tap would throw.
     */
    private void layout() {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
    }

    private void tap(int position) {
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_choice).performClick();
        // Laying out again after each tap rebinds any rows the adapter changed before the next
        // holder lookup.
        layout();
    }

    /** What the editor reads back from the settings screen's result, as EditorFragment does. */
    private List<Long> gidsThroughResult(ArrayList<UserGroup> groups) {
        Intent intent = new Intent();
        // The key must match the one the reading side uses, or the list comes back null.
        intent.putParcelableArrayListExtra("extra_result_data", groups);
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel and reading back exercises UserGroup's Parcelable code.
        // setDataPosition(0) rewinds the parcel before it is read.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader, unparcelling the extras cannot find UserGroup and the read
        // fails.
        back.setExtrasClassLoader(UserGroup.class.getClassLoader());
        List<Long> gids = new ArrayList<>();
        for (UserGroup g : back.<UserGroup>getParcelableArrayListExtra("extra_result_data"))
            gids.add(g.getGid());
        return gids;
    }

    @Test
    public void settingsKeepOneGroupAndHandItsGidToTheEditor() {
        show(GroupsAdapter.Companion.getMODE_SELECTABLE_SINGLE());
        // Single mode trace: tapping position 2 selects gid 13, and tapping position 0 replaces it
        // with gid 11, leaving one group.
        tap(2);
        tap(0);

        ArrayList<UserGroup> selected = adapter.getSelectedGroups();
        assertEquals(1, selected.size());
        assertEquals("一班", selected.get(0).getGName());
        assertEquals(Arrays.asList(11L), gidsThroughResult(selected));
    }

    @Test
    public void multiChoiceFollowsTheOrderOfTappingAndUntapping() {
        show(GroupsAdapter.Companion.getMODE_SELECTABLE_MULTI());
        // Multi mode trace: 13 on, 11 on, 12 on, then 12 off, which leaves [13, 11] in tap order.
        tap(2);
        tap(0);
        tap(1);
        tap(1);

        assertEquals(Arrays.asList(13L, 11L), gidsThroughResult(adapter.getSelectedGroups()));
    }
}
