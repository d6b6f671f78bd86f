/*
 * Builds the scan activity with three file URIs, starting at index 1 with deletion allowed, and
 * checks that the indicator reads "2/3". The test then clicks delete and confirms with the
 * dialog's 确定 button, found by walking the dialog's view tree. It runs the main looper and checks
 * that two items remain, with c.jpg now at index 1 and the indicator at "2/2".
 */
package ucux.app.activitys;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import easy.skin.SkinManager;
import ucux.app.R;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;

import static org.junit.Assert.assertEquals;

/**
 * Scanning pictures: the viewer opens at the tapped picture, and a picture removed on the delete
 * confirmation leaves the others. Created only: resuming a skinned screen needs the app's own
 * Application.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageScanActivityTest {

    @Test
    public void opensAtTheTappedPictureAndRemovesOneOnConfirm() {
        Application app = RuntimeEnvironment.getApplication();
        // SkinManager is given the application before the activity is built.
        SkinManager.getInstance().init(app);
        ScanEntity entity = new ScanEntity();
        entity.setItems(new ArrayList<>(Arrays.asList(new ScanItem(0, "file:///a.jpg", 0),
                new ScanItem(0, "file:///b.jpg", 0), new ScanItem(0, "file:///c.jpg", 0))));
        // The first position is zero-based, so index 1 of three items gives the indicator text
        // "2/3".
        entity.setFirstPosition(1);
        entity.setCanDel(true);

        // As PBIntentUtl.runImageScan opens it (that helper waits on the App cycle).
        Intent intent = new Intent(app, ImageScanActivity.class).putExtra("extra_data", (Parcelable) entity);
        // Only create() runs, not setup(), so the lookups and clicks below work on views that were
        // created but never resumed.
        ImageScanActivity activity = Robolectric.buildActivity(ImageScanActivity.class, intent).create().get();
        TextView indicator = activity.findViewById(R.id.indic_text);
        assertEquals("2/3", indicator.getText().toString());

        View delete = activity.findViewById(R.id.del_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        findButton(confirm.getWindow().getDecorView(), "确定").performClick();
        // Runs main-looper work due within 200 ms, so anything the confirm click posted has run
        // before the adapter and indicator are read.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(2, activity.adapter.getCount());
        // With b.jpg removed from index 1, c.jpg moves into index 1 and the count drops from 3 to
        // 2. The indicator keeps position 2 and reads "2/2".
        assertEquals("file:///c.jpg", activity.adapter.getItem(1).getSmallData());
        assertEquals("2/2", indicator.getText().toString());
    }

    /**
     * Depth-first search that returns the view itself if it is a Button with exactly this text.
     * Otherwise it returns the first match among the children in order, or null if none matches,
     * in which case the caller's performClick throws. contentEquals compares the CharSequence
     * directly.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()))
            return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
