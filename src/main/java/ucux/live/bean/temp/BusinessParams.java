package ucux.live.bean.temp;

/**
 * The older form of a video act: at Time, show Msg (text, or a link when it starts with http),
 * pausing the video if Pause.
 */
public class BusinessParams {
    public long Time;
    public boolean Pause;
    public String Msg;
}
