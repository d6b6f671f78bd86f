package ucux.lib.configs;

/**
 * The scheme of the actions a web page or the browser menu sends to the app's browser.
 */
public class JsConfig {
    public static final String SCHEMA = AppConfigs.getSchema();
}
