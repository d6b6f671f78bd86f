package ucux.live.bean.video;

import java.util.List;

/**
 * What a video act shows: either its content (ActCont) or a dialog with a title, a message and
 * its buttons.
 */
public class VideoActStyle {
    public String Title;
    public String Msg;
    public VideoActCont ActCont;
    public List<VideoActBtn> ActBtns;
}
