package ucux.live.bean.video;

/**
 * Content of a video act. ContType: 0 text (Msg), 1 image (Msg is its url), 2 link (Url).
 */
public class VideoActCont {
    public int ContType;
    public String Msg;
    public String Url;
}
