/*
 * Two tests cover the phone number step of registration. The first reaches the screen from the
 * register choice screen and checks the title. It sends a number and checks the code request's
 * telephone and type parameters, then polls until the code screen is started in register mode with
 * that number. The second opens the screen directly in register mode and queues two refusals.
 * After the first tap it waits for the button to be enabled again, checks that nothing was
 * started, and checks that a second tap sends another request.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.v4.activitys.user.register.RegisterTypeChoiceActivity;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering by phone: reached from the register choice screen, the typed number goes to the
 * server for a code, and the code screen opens for that number in register mode; a refused
 * request opens nothing and is sent again on the next tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitPhoNoActyTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void sendsTheNumberAndOpensTheCodeScreen() throws Exception {
        // A single success response answers the code request.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        RegisterTypeChoiceActivity choice = Robolectric.buildActivity(RegisterTypeChoiceActivity.class).setup().get();
        choice.findViewById(R.id.registByPhoneBtn).performClick();
        // The intent started by registByPhoneBtn is captured rather than run, then used to build
        // the screen below.
        Intent open = shadowOf(choice).getNextStartedActivity();

        SubmitPhoNoActy activity = Robolectric.buildActivity(SubmitPhoNoActy.class, open).setup().get();
        // navTitle comes from the ucux.bl resources; 注册 shows that the screen opened in register
        // mode.
        assertEquals("注册", ((TextView) activity.findViewById(ucux.bl.R.id.navTitle)).getText().toString());
        ((EditText) activity.findViewById(R.id.inputEdit)).setText("13812345678");
        activity.findViewById(R.id.navMore).performClick();

        // takeRequest waits up to 5 seconds and returns null on timeout, which the next assertion
        // catches.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().startsWith("/base/v3/User/GetSmsVerifyCode?"));
        assertEquals("13812345678", request.getRequestUrl().queryParameter("telephone"));
        // The code request carries type 2 for this register flow.
        assertEquals("2", request.getRequestUrl().queryParameter("type"));

        Intent next = null;
        // Polls up to 100 times with 50 ms sleeps and 50 ms of main-looper work each, because the
        // code screen is started only after the response arrives.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the code screen opens", next);
        assertEquals(ConfirmCodeActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail this check.
        assertEquals(ConfirmCodeActivity.TYPE_REGISTER_BY_TEL, next.getIntExtra("extra_type", -1));
        assertEquals("13812345678", next.getStringExtra("extra_data"));
    }

    @Test
    public void aRefusedCodeRequestOpensNothingAndIsSentAgainOnTheNextTap() throws Exception {
        // Two refusals are queued, one for each tap the test makes.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"手机号已注册\",\"data\":null}"));
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"手机号已注册\",\"data\":null}"));
        // The screen is opened directly with TYPE_REGIST, without going through the choice screen.
        Intent open = new Intent().setClassName("ucux.app", SubmitPhoNoActy.class.getName()).putExtra("extra_type", SubmitPhoNoActy.TYPE_REGIST);
        SubmitPhoNoActy activity = Robolectric.buildActivity(SubmitPhoNoActy.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.inputEdit)).setText("13812345678");
        TextView next = activity.findViewById(R.id.navMore);
        next.performClick();
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // Polls until navMore is enabled again, up to about five seconds, before the second tap is
        // tried.
        for (int i = 0; i < 100 && !next.isEnabled(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("the button comes back for another try", next.isEnabled());
        // Null means the refusal started no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        next.performClick();
        // Only a new request answers this wait, so the second tap is seen to resend the number.
        assertNotNull("a refused number is asked for again", server.takeRequest(5, TimeUnit.SECONDS));
    }
}
