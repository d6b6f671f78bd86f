package ucux.frame.delegate;

/**
 * What the frame asks of the live-course module.
 */
public interface IUxLiveDelegate {

    void clearApiService();
}
