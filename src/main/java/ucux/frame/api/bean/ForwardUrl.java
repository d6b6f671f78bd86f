package ucux.frame.api.bean;

/**
 * A link and the forward link the server gives for it.
 */
public class ForwardUrl {
    public String Url;
    public String ForwardUrl;
}
