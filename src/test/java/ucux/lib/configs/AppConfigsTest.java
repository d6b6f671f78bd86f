/*
 * Reads the static AppConfigs values and the per-environment AppEnv values in one test, all
 * expected to come from the build's resources. The link schema, directory root and app id are
 * checked directly. UriConfig.SCHEMA must equal AppConfigs.getSchema(), and the account guide text
 * built by StringCnst is compared in full.
 */
package ucux.lib.configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.lib.envir.AppEnv;

import static org.junit.Assert.assertEquals;

/**
 * The app configuration read from resources: ids, secrets and push keys of each environment, the
 * link scheme and the texts built from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigsTest {

    @Test
    public void configurationComesFromResources() {
        assertEquals(1, AppConfigs.appId);
        assertEquals("ucux://", AppConfigs.getSchema());
        assertEquals(AppConfigs.getSchema(), UriConfig.SCHEMA);
        assertEquals("app", AppConfigs.getDirRoot());

        // Type 0 is read as dev and type 2 as prd; each carries its own secret and push id, and
        // the production app id equals AppConfigs.appId.
        AppEnv dev = AppEnv.newInstance(0), prd = AppEnv.newInstance(2);
        assertEquals("dev-app-secret", dev.getAppSecret());
        assertEquals(1001L, dev.getPushID());
        assertEquals("prd-app-secret", prd.getAppSecret());
        assertEquals(1003L, prd.getPushID());
        assertEquals("prd-push-access-key", prd.getPushKey());
        assertEquals(1, prd.getAppId());

        assertEquals("账号是您在App的唯一身份标识，注册后可用账号登录。",
                StringCnst.INSTANCE.getUCodeGuidString(RuntimeEnvironment.getApplication()));
    }
}
