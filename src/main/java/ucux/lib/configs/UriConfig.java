package ucux.lib.configs;

/**
 * The app's link scheme (such as "ucux://"), from the flavor's configuration.
 */
public class UriConfig {
    public static final String SCHEMA = AppConfigs.getSchema();
}
