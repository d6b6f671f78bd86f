/*
 * Wires a ScreenCastPresenter to a host backed by a real activity, a ScreenCastControlView and a
 * pause counter. Before that, it connects the database, runs the media module's application setup
 * and registers one receiver with the casting SDK's singleton. Browsing opens the dialog under the
 * presenter's fragment tag, and the test lays out its list by hand so a row exists. It clicks that
 * row and idles the main looper, then checks that the dialog is gone, the host paused once and the
 * control view shows the receiver name and casting state.
 */
package ucux.mdl.media.post.screencast.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ucux.live.R;
import ucux.mdl.media.MediaModule;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The TV cast dialog, through the casting stand-in: it lists the receivers found on the network; picking one
 * closes the dialog, pauses the phone's player, connects and casts the video, and the control bar tells so.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCastBrowserDialogTest {

    /**
     * Counts calls to the host's pauseCurrentPlayer; a single pick must pause exactly once.
     */
    private int pauses;

    @Test
    public void pickingAFoundReceiverCastsTheVideo() {
        DBManager.instance().connect();
        new MediaModule().onApplicationOnCreate(RuntimeEnvironment.getApplication());
        // The receiver is registered before browsing starts, so the dialog can list it on first
        // show.
        LelinkSourceSDK.getInstance().addDevice(new LelinkServiceInfo("客厅电视"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreenCastControlView control = new ScreenCastControlView(activity);
        // Starts hidden, so the later VISIBLE check proves the pick revealed it.
        control.hide();
        ScreenCastPresenter presenter = new ScreenCastPresenter(new ScreenCastUI.Host() {
            public Context getContext() { return activity; }
            public FragmentManager getFragmentManager() { return activity.getSupportFragmentManager(); }
            public void pauseCurrentPlayer() { pauses++; }
            public String getScreenCastDataUrl() { return "http://media.invalid/77.mp4"; }
            public ScreenCastUI.ControlView getScreenCastControlView() { return control; }
        });

        presenter.startBrowser();
        // Runs the pending fragment transaction that adds the dialog, so findFragmentByTag can
        // find it.
        ShadowLooper.idleMainLooper();
        ScreenCastBrowserDialog dialog = (ScreenCastBrowserDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ScreenCastPresenter.BROWSER_FRAGMENT_TAG);
        View content = dialog.getView();
        assertEquals("选择要投屏的设备", ((TextView) content.findViewById(R.id.stateText)).getText().toString());
        RecyclerView list = content.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child rows until it is measured and laid out; an exact 480x800
        // pass binds the first row, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("客厅电视", row.getText().toString());

        row.performClick();
        // Lets the dismissal and casting work posted by the click run before the checks.
        ShadowLooper.idleMainLooper();

        assertNull("the dialog is closed", activity.getSupportFragmentManager()
                .findFragmentByTag(ScreenCastPresenter.BROWSER_FRAGMENT_TAG));
        assertEquals(1, pauses);
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals("客厅电视", control.getTitleText().getText().toString());
        // The state text is matched by prefix only, and is passed as the failure message so a
        // mismatch shows what was read.
        assertTrue(control.getStateText().getText().toString(), control.getStateText().getText().toString().startsWith("正在投屏中"));
    }
}
