package ucux.frame.api;

/**
 * Entry point of the zx endpoints; the app only resets its service when the server changes.
 */
public class ZXApi {

    public static Object service;
}
