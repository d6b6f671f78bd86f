package ucux.lib;

import android.content.Context;

import ucux.app.R;
import ucux.lib.productflavor.ProductFlavorConfig;

/**
 * The Application of the ucux.lib and ucux.mgr tests while ucux.app.App is not in the build: a LibApp
 * whose flavor configuration reads the app's resources as ucux.app.flavors.PFConfigsImpl does.
 */
public class LibTestApp extends LibApp {

    private final ProductFlavorConfig config = new Flavor(this);

    /** The flavor configuration read from the app's resources; MdlTestApp uses it too. */
    public static class Flavor implements ProductFlavorConfig {
        private final Context c;

        public Flavor(Context c) {
            this.c = c;
        }

        private String s(int id) {
            return c.getString(id);
        }

        private long l(int id) {
            return Long.parseLong(c.getString(id));
        }

        public String getApplicationId() { return "com.ucuxin.ucuxin"; }
        public String getDirRoot() { return getAppEnName(); }
        public String getAppName() { return s(R.string.app_name); }
        public String getAppLiteName() { return s(R.string.app_name_lite); }
        public String getAppEnName() { return s(R.string.app_name_en); }
        public String getAppServiceTel() { return ""; }
        public String getAppCopyRight() { return ""; }
        public String getAppUserCode() { return s(R.string.app_user_code); }
        public String getBrowserUserAgent() { return s(R.string.app_browser_agent); }
        public String getAppUriSchema() { return s(R.string.app_schema); }
        public String getAppUriSchemaUrlPre() { return s(R.string.url_schema_pre); }
        public String getAppContactBookMenuName() { return s(R.string.menu_name_contact_book); }
        public String getAppUrlHelp() { return s(R.string.url_help); }
        public String getAppUrlAgreement() { return s(R.string.url_agreement); }
        public String getAppIntroductionUrl() { return s(R.string.url_introduction); }
        public String getAppUrlService() { return ""; }
        public int getAppId() { return c.getResources().getInteger(R.integer.env_config_app_id); }
        public String getAppCloudId() { return s(R.string.env_config_app_cloud_id); }
        public String getQqAppId() { return s(R.string.env_config_qq_app_id); }
        public String getWxAppId() { return s(R.string.env_config_wx_app_id); }
        public String getHuaweiPushId() { return s(R.string.env_config_huawei_push_id); }
        public String getTencentMTAKey() { return s(R.string.env_config_tencent_mta_key); }
        public String getScreenCastAppId() { return s(R.string.screen_cast_app_id); }
        public String getScreenCastAppKey() { return s(R.string.screen_cast_app_secret); }
        public long getDevXGAccessId() { return l(R.string.env_config_xg_access_id_dev); }
        public String getDevXGAccessKey() { return s(R.string.env_config_xg_access_key_dev); }
        public String getDevXGSecretKey() { return s(R.string.env_config_xg_secret_key_dev); }
        public long getTestXGAccessId() { return l(R.string.env_config_xg_access_id_test); }
        public String getTestXGAccessKey() { return s(R.string.env_config_xg_access_key_test); }
        public String getTestXGSecretKey() { return s(R.string.env_config_xg_secret_key_test); }
        public long getPrdXGAccessId() { return l(R.string.env_config_xg_access_id_prd); }
        public String getPrdXGAccessKey() { return s(R.string.env_config_xg_access_key_prd); }
        public String getPrdXGSecretKey() { return s(R.string.env_config_xg_secret_key_prd); }
        public String getTestAppSecret() { return s(R.string.env_config_app_secret_test); }
        public String getDevAppSecret() { return s(R.string.env_config_app_secret_dev); }
        public String getPrdAppSecret() { return s(R.string.env_config_app_secret_prd); }
        public boolean isRecentPMListPriority() { return false; }
    }

    @Override
    public ProductFlavorConfig getPfConfigs() {
        return config;
    }
}
