/*
 * Creates a progress dialog through DialogUtil, finishes its activity, then asks
 * DialogUtil.showDialog to show it; the assertion requires showDialog to skip a dialog whose
 * activity is finishing.
 */
package ucux.frame.util;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import static org.junit.Assert.assertFalse;

/** A dialog asked to show once its screen is closing stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void aClosingScreenShowsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = DialogUtil.createDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        // finish() comes before showDialog, so the activity is already finishing when the show is
        // asked for.
        activity.finish();
        DialogUtil.showDialog(dialog);
        assertFalse(dialog.isShowing());
    }
}
