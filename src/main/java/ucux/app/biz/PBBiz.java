package ucux.app.biz;

/**
 * Callbacks of the app's background jobs (a group created, the phone contacts read).
 */
public class PBBiz {

    /**
     * Told once the job has done its work.
     */
    public interface OnBizSuccessNotify {
        void OnSuccessNotify();
    }
}
