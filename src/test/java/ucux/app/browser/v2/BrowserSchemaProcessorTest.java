/*
 * Calls BrowserSchemaProcessor.setResultForPluginContent directly with a bare FragmentActivity as
 * host. It then reads that activity's finishing state and result from its Robolectric shadow.
 */
package ucux.app.browser.v2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser's page bridge: a plugin page that hands back the content it made (getPluginContent)
 * closes the browser with that content as its result; a page that hands back nothing leaves it open.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserSchemaProcessorTest {

    @Test
    public void thePagesContentIsTheBrowsersResult() {
        FragmentActivity browser = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String json = "{\"Type\":9,\"Title\":\"投票\",\"Url\":\"https://example.org/vote/3\"}";

        new BrowserSchemaProcessor(browser).setResultForPluginContent(json);
        // Lets any work the processor posted to the main thread run before checking.
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(browser);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The JSON comes back unchanged under the extra_data key.
        assertEquals(json, shadow.getResultIntent().getStringExtra("extra_data"));
    }

    @Test
    public void noContentLeavesTheBrowserOpen() {
        FragmentActivity browser = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // An empty string and null are each given to a fresh processor for the same activity;
        // neither may finish it.
        new BrowserSchemaProcessor(browser).setResultForPluginContent("");
        new BrowserSchemaProcessor(browser).setResultForPluginContent(null);
        ShadowLooper.idleMainLooper();

        assertFalse(browser.isFinishing());
        // RESULT_CANCELED is what an activity reports when no result was set, so neither call set
        // one.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(browser).getResultCode());
    }
}
