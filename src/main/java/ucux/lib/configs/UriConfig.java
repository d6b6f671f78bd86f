package ucux.lib.configs;

/**
 * The app's link scheme (such as "ucux://"), from the flavor's configuration.
 */
public class UriConfig {
    public static final String SCHEMA = AppConfigs.getSchema();
    /** The web page that opens a link of the app's scheme, given as its url parameter. */
    public static final String SCHEMA_URL_PRE = ucux.lib.productflavor.ProductFlavor.INSTANCE.getConfigs().getAppUriSchemaUrlPre();
}
