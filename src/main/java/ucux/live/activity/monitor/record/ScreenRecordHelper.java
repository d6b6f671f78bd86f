/*
 * Wraps ScreenRecorder for an activity, holding the activity weakly and creating a fresh recorder
 * for each recording, so every start asks for capture permission again. The activity must forward
 * onActivityResult here, and setRecordListener only takes effect after startRecord has created the
 * recorder.
 */
package ucux.live.activity.monitor.record;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ScreenRecordHelper {
    private String mStorePath;
    private ScreenRecorder mScreenRecorder;

    private WeakReference<Activity> mActivityRef;

    public ScreenRecordHelper(Activity context,String storePath)
    {
        mActivityRef = new WeakReference<>(context);
        mStorePath = storePath;
    }

    /**
     * Does nothing while a recorder exists, so a second start before stopRecord is ignored.
     */
    public void startRecord(){
        if (mScreenRecorder == null){
            mScreenRecorder = new ScreenRecorder(mStorePath);
            mScreenRecorder.startRecord(mActivityRef.get());
        }
    }

    public void setRecordListener(ScreenRecorder.RecordListener listener){
        if(mScreenRecorder!=null){
            mScreenRecorder.setRecordListener(listener);
        }
    }

    public void stopRecord(){
        if(mScreenRecorder!=null){
            mScreenRecorder.stopRecord();

            mScreenRecorder = null;
        }
    }

    /**
     * Skipped once the activity has been collected, since the recorder needs it to read display
     * metrics and post callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity context = mActivityRef.get();
        if(context!=null){
            mScreenRecorder.onActivityResult(context,requestCode,resultCode,data);
        }
    }
}
