/*
 * Drives the group-file picking screen under Robolectric and checks what it hands back. The screen
 * takes three intent extras: select mode, a limit on how many files can be chosen, and the
 * starting selection as a FastJson array. The first test adds files up to the limit and one past
 * it, then finishes the screen and decodes the selection from the result intent. The second edits
 * the selection and checks that it survives recreate(). The third writes a GroupFile to a Parcel
 * and reads it back.
 */
package ucux.app.info.fileshare;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import easy.skin.SkinManager;
import ucux.entity.common.fileshare.GroupFile;
import ucux.lib.convert.FastJsonKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking group files to send: the screen starts from the selection handed in, keeps it within the limit (a
 * file past it is refused with a notice), and gives the selection back when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSupportSelectActivityTest {

    /**
     * Builds a bare GroupFile whose fid is derived as gFid*10, so file(2, ...) gets fid 20. Each
     * call makes a new instance, so containsItem below can only succeed if the activity matches
     * files by their fields rather than by reference, since its own copy was decoded from JSON.
     */
    private static GroupFile file(long gFid, String name) {
        GroupFile f = new GroupFile();
        f.gFid = gFid;
        f.fid = gFid * 10;
        f.name = name;
        return f;
    }

    @Test
    public void theSelectionStaysWithinTheLimitAndGoesBackOnClose() {
        // The app's start does this (App is not in the build yet).
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        // These extras are the screen's whole setup here: select mode on, a limit of 2, and a
        // starting selection of one file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSupportSelectActivity.class);
        intent.putExtra("extra_use_select_mode", true);
        intent.putExtra("extra_max_select_count", 2);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(Collections.singletonList(file(1, "课表.xlsx"))));
        // create() runs only onCreate, which is enough to read the extras; these checks need no
        // resume or layout.
        FileSupportSelectActivity activity = Robolectric.buildActivity(FileSupportSelectActivity.class, intent).create().get();

        assertTrue(activity.isSelectMode());
        assertTrue(activity.containsItem(file(1, "课表.xlsx")));
        // File 1 is already selected, so adding file 2 reaches the limit of 2 and file 3 is the
        // first one past it.
        activity.addSelectedItem(file(2, "作业.docx"));
        activity.addSelectedItem(file(3, "通知.pdf"));

        assertEquals(2, activity.getSelectedList().size());
        assertFalse(activity.containsItem(file(3, "通知.pdf")));
        // The refusal appears as a toast whose text includes the limit, 2.
        assertEquals("最多只能选择2个文件", ShadowToast.getTextOfLatestToast());

        // The result is read only after finish(), the point at which the screen hands its
        // selection back.
        activity.finish();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(2000, shadow.getResultCode());
        // The selection comes back under the same extra it went in on and keeps its order: the
        // preset file first, then the added one.
        List<GroupFile> back = FastJsonKt.toObjectList(shadow.getResultIntent().getStringExtra("extra_files_selected"), GroupFile.class);
        assertEquals(2, back.size());
        assertEquals(1L, back.get(0).gFid);
        assertEquals("作业.docx", back.get(1).name);
    }

    @Test
    public void theSelectionSurvivesTheScreenBeingRecreated() {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSupportSelectActivity.class);
        intent.putExtra("extra_use_select_mode", true);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(Collections.singletonList(file(1, "课表.xlsx"))));
        // setup() takes the screen through resume, which recreate() needs so that it can save and
        // then restore state.
        ActivityController<FileSupportSelectActivity> controller = Robolectric.buildActivity(FileSupportSelectActivity.class, intent).setup();
        // The preset file is swapped for another, so a screen that re-read its intent would show
        // file 1; the final checks therefore tell saved state apart from the original intent.
        controller.get().removeSelectedItem(file(1, "课表.xlsx"));
        controller.get().addSelectedItem(file(2, "作业.docx"));

        FileSupportSelectActivity activity = controller.recreate().get();

        assertTrue(activity.isSelectMode());
        assertEquals(1, activity.getSelectedList().size());
        assertEquals("作业.docx", activity.getSelectedList().get(0).name);
    }

    /** A group file handed on as a parcelable comes back a group file, with its group and group-file ids. */
    @Test
    public void aGroupFileCrossesAParcelWhole() {
        GroupFile sent = file(5, "课表.xlsx");
        sent.gid = 101;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sent, 0);
        // writeParcelable leaves the position at the end of the data, so it is rewound to 0 before
        // readParcelable reads the class name and fields back.
        parcel.setDataPosition(0);
        GroupFile back = parcel.readParcelable(GroupFile.class.getClassLoader());
        assertEquals(5L, back.gFid);
        assertEquals(101L, back.gid);
        assertEquals("课表.xlsx", back.name);
    }
}
