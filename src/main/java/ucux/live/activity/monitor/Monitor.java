/*
 * Two view helpers for a monitor playback screen send user actions to one shared Listener that the
 * hosting screen implements. HeaderManager drives the top bar: after start() it ticks once per
 * second on the main thread to advance a clock label and refresh a network speed label, and stop()
 * or onDestroy() cancels the tick. ActionManager handles the bottom buttons, turning a switch tap
 * into a request for live play and a capture tap into a permission request. Once the storage
 * permission is granted, it grabs a frame and saves it as a JPEG off the main thread.
 */
package ucux.live.activity.monitor;

import andme.lang.IgnoreException;

import quateria.core.media.AMMedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import halo.android.content.PigStorage;
import halo.android.permission.request.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pritaria.util.DatesKm;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.arch.exception.UxException;
import ucux.core.app.permission.CorePerm;
import ucux.core.util.BitmapUtilKt;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.util.TrafficInfo;

public class Monitor {

    /**
     * Binds the header views from the given container and reports mute and close taps to the
     * Listener; the clock only runs between start() and stop() or onDestroy().
     */
    public static class HeaderManager implements View.OnClickListener {

        Context mContext;
        Listener mListener;
        Calendar mCalendar;

        TrafficInfo mTraffic;
        /**
         * Decides whether each tick writes the running clock into the date label; in playback mode
         * that label is left for the caller to set through the public setMtrTimeText overloads.
         */
        boolean isLiveType;

        private Button btnMtrClose;
        private TextView tvNetSpeed;
        private TextView tvMtrState;
        private TextView tvMtrDate;
        private CheckBox cbMute;

        Subscription mTimeSubs;
        /**
         * Formats only hour, minute and second, so the live clock label carries no date.
         */
        SimpleDateFormat mLiveTimeFormater = new SimpleDateFormat("HH:mm:ss");

        public HeaderManager(View container, Listener listener) {
            mContext = container.getContext();
            mListener = listener;
            initViews(container);
        }

        private void initViews(View container) {
            btnMtrClose = (Button) container.findViewById(R.id.btn_mtr_close);
            btnMtrClose.setOnClickListener(this);
            tvNetSpeed = (TextView) container.findViewById(R.id.tv_net_speed);
            tvMtrState = (TextView) container.findViewById(R.id.tv_mtr_state);
            tvMtrDate = (TextView) container.findViewById(R.id.tv_mtr_date);
            cbMute = (CheckBox) container.findViewById(R.id.cb_mute);
            cbMute.setOnClickListener(this);

            // Defaults to live mode, so the state label shows the live label until the caller
            // switches it to playback.
            setPlayType(true);

            initComms();
        }

        private void initComms() {
            // Measures traffic for this application's UID only, not for the whole device.
            mTraffic = new TrafficInfo(TrafficInfo.getApplicationUid(mContext));
        }

        public void setPlayType(boolean isLiveType) {
            this.isLiveType = isLiveType;
            tvMtrState.setText(isLiveType ? "实时" : "回放");
        }

        public void start() {
            // Cancels any running ticker first, so calling start() twice never leaves two timers
            // updating the labels.
            stopSystemTimeTask();
            // Resets the traffic baseline so the first speed reading covers only traffic since
            // this start.
            mTraffic.resetRxPreByte();
            // The clock is seeded once from the current time and then advanced by one second per
            // tick rather than re-read, so a start at 10:00:00 shows 10:00:05 after five ticks.
            mCalendar = Calendar.getInstance();
            // interval emits on a background scheduler; observeOn moves each tick to the main
            // thread because the ticks touch TextViews.
            mTimeSubs = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    String speed;
                    @Override
                    public void call(Long aLong) {
                        mCalendar.add(Calendar.SECOND, 1);
                        if (isLiveType)
                            setMtrTimeText(mCalendar.getTime());

                        speed = TrafficInfo.getNetSpeedFormatString(mTraffic.getRxNetSpeed());
                        tvNetSpeed.setText(speed);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        }

        public void stop() {
            stopSystemTimeTask();
        }

        public void onDestroy() {
            stopSystemTimeTask();
        }

        public void setCloseText(String text) {
            btnMtrClose.setText(text);
        }

        private void setMtrTimeText(Date date) {
            setMtrTimeText(mLiveTimeFormater.format(date));
        }

        public void setMtrTimeText(Date date, String format) {
            tvMtrDate.setText(DatesKm.format(date, format));
        }

        public void setMtrTimeText(String text) {
            tvMtrDate.setText(text);
        }

        private void stopSystemTimeTask() {
            // Clears the handle only when it is still active, so calling stop() or onDestroy()
            // again, or before any start(), does nothing.
            if (mTimeSubs != null && !mTimeSubs.isUnsubscribed()) {
                mTimeSubs.unsubscribe();
                mTimeSubs = null;
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked() is
                // the requested state; if the Listener refuses it, the box is set back to the
                // previous state.
                if (v.getId() == R.id.cb_mute) {
                    boolean mute = cbMute.isChecked();
                    if (!mListener.setPlayVoice(mute)) {
                        cbMute.setChecked(!mute);
                    }
                } else if (v.getId() == R.id.btn_mtr_close) {
                    mListener.onCloseClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(mContext, e);
            }
        }

    }

    /**
     * Wires the switch, capture and record buttons to the Listener, tracking whether live play is
     * already active.
     */
    public static class ActionManager implements View.OnClickListener {

        /**
         * Starts as true, matching the header's default live mode, so a switch tap is ignored
         * until setSwitchButtonBg(false) is called.
         */
        private boolean isLive = true;
        Context mContext;
        private Listener mListener;

        private ImageButton mRecordBtn;
        private ImageButton mScreenCaptureBtn;
        private ImageButton mSwitchBtn;

        private CheckBox cbMute;

        public ActionManager(View container, Listener listener) {
            mContext = container.getContext();
            initViews(container);
            // The listener is assigned after initViews; this works because it is only read from
            // click callbacks, which cannot fire during construction.
            this.mListener = listener;
        }

        private void initViews(View container) {

            mScreenCaptureBtn = (ImageButton) container.findViewById(R.id.btn_screen_capture);
            mScreenCaptureBtn.setOnClickListener(this);

            mSwitchBtn = (ImageButton) container.findViewById(R.id.btn_switch);
            mSwitchBtn.setOnClickListener(this);

            mRecordBtn = (ImageButton) container.findViewById(R.id.btn_screen_record);
            mRecordBtn.setOnClickListener(this);

            cbMute = (CheckBox) container.findViewById(R.id.cb_mute);

        }

        /**
         * Records the current mode and shows one icon for live and another for playback, so the
         * icon and the switch tap's behaviour stay in step.
         */
        public void setSwitchButtonBg(boolean isLive) {
            this.isLive = isLive;
            if (isLive) {
                mSwitchBtn.setImageResource(R.drawable.ic_mtr_ref_def);
            } else {
                mSwitchBtn.setImageResource(R.drawable.ic_mtr_ref_on);
            }
        }

        @Override
        public void onClick(final View v) {
            try {
                if (v.getId() == R.id.btn_switch) {
                    // Already live, so there is nothing to switch to.
                    if (isLive) {
                        return;
                    }
                    mListener.switchToLivePlay(true);
                } else if (v.getId() == R.id.btn_screen_capture) {
                    // The cast requires the container's Context to be a FragmentActivity; any
                    // other Context throws here and the exception is only logged.
                    CorePerm.requestExternalStorage((FragmentActivity) mContext, new PermissionListener() {
                        @Override
                        public void onPermissionGrand(List<String> permissions) {
                            captureScreen();
                        }

                        @Override
                        public void onPermissionDenied(List<String> permissions) {

                        }
                    });
                } else if (v.getId() == R.id.btn_screen_record) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Guards against overlapping captures; it is only set and cleared on the main thread
         * through the subscriber below.
         */
        boolean isCapturing = false;
        private void captureScreen() {
            if (isCapturing) {
                AppUtil.showToast(mContext, "正在保存，请稍后...");
                return ;
            }

            // Builds a chain that runs on a computation thread: fetch the frame from the Listener,
            // save it, then report the saved path on the main thread.
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    try {
                        subscriber.onStart();
                        Bitmap bitmap = mListener.getCaptureScreenBitmap();
                        if (bitmap == null) {
                            // A null frame ends the chain with an IgnoreException, which reaches
                            // onError and so also clears isCapturing.
                            subscriber.onError(new IgnoreException());
                        }
                        else {
                            subscriber.onNext(bitmap);
                            subscriber.onCompleted();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        subscriber.onError(ex);
                    }
                }
            }).flatMap(new Func1<Bitmap, Observable<String>>() {
                @Override
                public Observable<String> call(final Bitmap bitmap) {
                    try {
                        StringBuilder path = new StringBuilder();
                        // Saves to the external image directory when external storage is mounted,
                        // and otherwise to the app's image cache directory.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File parentFile = PigStorage.getExternalImageDirectory();
                            path.append(parentFile.getAbsolutePath());
                        } else {
                            path.append(PigStorage.getImageCacheDirectory());
                        }
                        path.append(File.separator);
                        // The file name is a 14-digit timestamp down to the second, so every
                        // capture gets a new name unless two fall within the same second.
                        path.append(DatesKm.format(new Date(), "yyyyMMddHHmmss"));
                        path.append(".jpg");

                        // A false result from saveToFile is turned into a UxException so that the
                        // user sees a failure message instead of a path.
                        if (BitmapUtilKt.saveToFile(bitmap, path.toString())) {
                            return Observable.just(path.toString());
                        } else {
                            return Observable.error(new UxException("保存图片失败。"));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return Observable.error(ex);
                    }
                }
            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    isCapturing = true;
                }

                @Override
                public void onCompleted() {
                    isCapturing = false;
                }

                @Override
                public void onError(Throwable e) {
                    isCapturing = false;
                    AppUtil.showExceptionMsg(mContext, e);
                }

                @Override
                public void onNext(String path) {
                    // Asks the media scanner to index the new file so it shows up in gallery apps,
                    // then tells the user the saved path.
                    AMMedia.mediaScannerScanFile(mContext, path);
                    AppUtil.showAlertMsg(mContext, "图片已保存到：" + path);
                }
            });
        }

    }

    /**
     * The host screen implements this contract, which combines these four actions with the player,
     * timer bar and show/hide callbacks.
     */
    public interface Listener extends VoidController.OnVoidMediaPlayerListener, VoidController.OnTimerBarToucheListener, MonitorController.OnShownListener, MonitorController.OnHiddenListener{
        void switchToLivePlay(boolean isFromUser);
        /**
         * Returns whether the requested mute state was applied; false makes HeaderManager revert
         * the CheckBox.
         */
        boolean setPlayVoice(boolean state);
        /**
         * Called on a computation thread; it may return null or throw, and both end the capture
         * chain in onError.
         */
        Bitmap getCaptureScreenBitmap() throws UxException;
        void onCloseClick();
    }

}
