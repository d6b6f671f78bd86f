package ucux.live.bean;

/**
 * Online state of a camera, polled while it is watched.
 */
public class CameraDisplay {
    public long CameraID;
    public boolean IsOnline;
}
