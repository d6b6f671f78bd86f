package ucux.frame.delegate;

public class ShareConfig {

    /**
     * Where a content may be shared: inside the app, outside it, both, or as a notice.
     */
    public enum ShareType {
        InnerUX, OutUX, All, Info
    }
}
