package ucux.live.bean.video;

/**
 * A button of a video act's dialog: its content to show, and whether it resumes playback, confirms
 * the act's motion or leaves the player.
 */
public class VideoActBtn {
    public String Title;
    public VideoActCont ActCont;
    public boolean Play;
    public boolean IsConfirm;
    public boolean Exit;
}
