package ucux.app.v4.mgr.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ucux.app.R;
import ucux.entity.content.LocationContent;
import ucux.lib.convert.FastJsonKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a location: the screen takes the device's fix (through the map SDK stand-in), lists the place at
 * the fix first and selected, and "发送" hands that place back to the screen that asked (the stand-in's
 * address lookup finds nothing, so it goes without address parts).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationChoiceActivityTest {

    @After
    public void clearFix() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void sendHandsBackTheCurrentFix() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "30.6586,104.0648,天府广场,四川省,成都市");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationChoiceActivity.class)
                .setData(Uri.parse("ucux://location?canselect=1"));
        LocationChoiceActivity activity = Robolectric.buildActivity(LocationChoiceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.navMore).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationContent sent = FastJsonKt.toObject(
                shadowOf(activity).getResultIntent().getStringExtra("extra_result_data"), LocationContent.class);
        assertEquals(30.6586, sent.getLocationX(), 1e-6);
        assertEquals(104.0648, sent.getLocationY(), 1e-6);
        assertEquals("[位置]", sent.getName());
        assertEquals("a location's content type", 6, sent.getType());
    }
}
