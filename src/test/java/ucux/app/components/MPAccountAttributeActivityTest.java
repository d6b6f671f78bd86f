package ucux.app.components;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import easy.skin.SkinManager;
import ucux.app.R;
import ucux.entity.session.mp.MPAccount;
import ucux.enums.MPFollowStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A public account's page, opened the way a chat's settings button opens it (with the account at
 * hand): it shows the account and offers to follow it while the user does not. Created only: resuming a
 * skinned screen needs the app's own Application, which is not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MPAccountAttributeActivityTest {

    @Test
    public void showsTheAccountAndOffersToFollowIt() {
        // The app's start does this (App is not in the build yet).
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        MPAccount account = new MPAccount();
        account.setAccountID(42L);
        account.setName("校园通知");
        account.setDesc("每日的校园消息");
        account.setFollowST(MPFollowStatus.UnFollow.getValue());

        MPAccountAttributeActivity activity = Robolectric.buildActivity(MPAccountAttributeActivity.class,
                MPAccountAttributeActivity.newIntent(RuntimeEnvironment.getApplication(), 42L, account))
                .create().get();

        assertEquals("校园通知", ((TextView) activity.findViewById(R.id.mpName)).getText().toString());
        assertEquals("每日的校园消息", ((TextView) activity.findViewById(R.id.mpDesc)).getText().toString());
        Button follow = activity.findViewById(R.id.mpFollow);
        assertEquals("关注", follow.getText().toString());
        assertTrue(follow.isEnabled());
    }
}
