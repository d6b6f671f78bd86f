/*
 * Runs file downloads inside a started Android service. The static startDownload and stopDownload
 * helpers wrap a TaskParams or a remote URL in an intent. onStartCommand records each task under
 * its remote URL and hands it to either the OSS or the common download manager, passing one shared
 * listener. The listener reposts progress, error and completion through EventBus under the tag
 * constants. For tasks that asked for it, it also updates a per-URL notification drawn from one
 * reused builder. On completion it can open the file or launch an APK install, and error,
 * completion and stop each drop the task's entry.
 */
package ucux.mdl.common.downloader;

import andme.core.support.ui.ToastAM;

import quateria.core.content.AMIntentsKt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import halo.android.pig.app.PigNotification;
import halo.android.pig.content.PigIntent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import ucux.core.app.CoreApp;
import ucux.entity.common.fileshare.FileEntity;
import ucux.mdl.common.R;
import ucux.mdl.common.downloader.expose.DownErrorEvent;
import ucux.mdl.common.downloader.expose.DownProgressEvent;
import ucux.mdl.common.downloader.expose.TaskParams;

/**
 * 文件下载辅助服务
 */
public class DownloadService extends Service {

    private static final String ACTION_START = "UCUX.APP.ACTION_START";
    private static final String ACTION_STOP = "UCUX.APP.ACTION_STOP";
    private static final String EXTRA_TASK = "extra_task";
    private static final String EXTRA_REMOTE_URL = "extra_remote_url";
    private NotificationManager mNotifyManager;
    /**
     * Shared by every task; each callback sets title, text and progress before building, so one
     * task's values do not carry into another task's notification.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Maps a remote URL to its notification id; entries are added by getNotifyId and freed by the
     * delayed run in cancelNotify.
     */
    private Map<String, Integer> mNotifyIdMap = new HashMap<>();
    /**
     * Active tasks keyed by remote URL; starting the same URL again replaces the earlier entry.
     */
    private Map<String, TaskParams> mTaskParamsMap = new HashMap<>();
    public static final String DOWNLOAD_CHANNEL_ID = "DOWNLOAD_CHANNEL_ID";
    public static final String DOWNLOAD_CHANNEL_NAME = "文件下载";
    public static final String TAG_DOWN_ERROR_EVENT = "tag_down_error_event";
    public static final String TAG_DOWN_COMPLETE_EVENT = "tag_down_complete_event";
    public static final String TAG_DOWN_PROGRESS_EVENT = "tag_down_progress_event";
    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onProgress(String remoteUrl, double progress) {
            DownProgressEvent event = new DownProgressEvent(remoteUrl, progress);
            // The event is posted before any check, so subscribers see every callback, including
            // those with an empty URL or no registered task.
            EventBus.getDefault().post(event, TAG_DOWN_PROGRESS_EVENT);
            if (TextUtils.isEmpty(event.url)) {
                return;
            }
            // Progress is a fraction where 1 means finished; the bar below maps it onto 0–100,
            // e.g. 0.425 * 100 truncates to 42.
            if (event.progress >= 1) {
                // 下载成功事件已经覆盖了完成事件
                return;
            }
            TaskParams task = mTaskParamsMap.get(event.url);
            if (task == null) {
                return;
            }
            if(task.isShowNotify) {
                mBuilder.setContentTitle(getFileNameFromUrl(event.url))
                        .setContentText("正在下载中...")
                        .setProgress(100, ((int) (event.progress * 100)), false);
                showNotification(getNotifyId(event.url), DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME,
                        mBuilder.build(), PigNotification.getIMPORTANCE_LOW());
            }
        }

        @Override
        public void onError(String remoteUrl, Throwable error) {
            DownErrorEvent event = new DownErrorEvent(remoteUrl, error);
            EventBus.getDefault().post(event, TAG_DOWN_ERROR_EVENT);
            if (TextUtils.isEmpty(event.url)) {
                return;
            }
            TaskParams task = mTaskParamsMap.get(event.url);
            if (task == null) {
                return;
            }
            if(task.isShowNotify) {

                // setProgress(0, 0, false) removes the progress bar from the shared builder.
                mBuilder.setContentTitle(getFileNameFromUrl(event.url)).setContentText("下载失败")
                        .setProgress(0, 0, false);
                showNotification(getNotifyId(event.url), DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, mBuilder.build(),
                        PigNotification.getIMPORTANCE_HIGH());
                // The failure notice stays visible until cancelNotify removes it three seconds
                // later.
                cancelNotify(event.url);
            }
            // The task is dropped even when no notification was shown, so a later stop for this
            // URL does nothing.
            mTaskParamsMap.remove(event.url);
        }

        @Override
        public void onComplete(String remoteUrl) {
            // Unlike progress and error, the completion payload is the bare remote URL string.
            EventBus.getDefault().post(remoteUrl, TAG_DOWN_COMPLETE_EVENT);
            if (TextUtils.isEmpty(remoteUrl)) {
                return;
            }
            TaskParams task = mTaskParamsMap.get(remoteUrl);
            if (task == null) {
                return;
            }
            if(task.isShowNotify) {

                mBuilder.setContentTitle(getFileNameFromUrl(remoteUrl)).setContentText("下载完成")
                        .setProgress(0, 0, false);
                showNotification(getNotifyId(remoteUrl), DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, mBuilder.build(),
                        PigNotification.getIMPORTANCE_HIGH());
                cancelNotify(remoteUrl);
            }
            if(task.isAutoOpen){
                // Any local path ending in "apk" is treated as an installer package; every other
                // file goes to the app's generic file opener.
                if(task.localUrl.endsWith("apk")){
                    File file = new File(task.localUrl);
                    if(file.isDirectory() || !file.exists()) {
                        ToastAM.toast(DownloadService.this, "the file is not exists or it is a directory.");
                        // This removal is needed because the return skips the one at the end of
                        // the method.
                        mTaskParamsMap.remove(remoteUrl);
                        return;
                    }
                    AMIntentsKt.startSafely(PigIntent.newInstallAppIntent(task.localUrl), DownloadService.this);
                }else {
                    CoreApp.Companion.instance().getFuncDelegate().openFile(DownloadService.this, task.localUrl);
                }
            }
            mTaskParamsMap.remove(remoteUrl);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_START:
                    // A type of 1 selects the OSS manager with a FileEntity built from the remote
                    // and local paths; any other type uses the common manager.
                    TaskParams task = (TaskParams) intent.getSerializableExtra(EXTRA_TASK);
                    mTaskParamsMap.put(task.remoteUrl, task);
                    if(task.type == 1) {
                        OssDownloadManager.getInstance().start(new FileEntity(task.remoteUrl, task.localUrl), mDownloadListener);
                    } else {
                        CommonDownloadManager.getInstance().start(task.remoteUrl, task.localUrl, mDownloadListener);
                    }
                    break;
                case ACTION_STOP:
                    // Unknown URLs are ignored, so a stop that arrives after completion or error
                    // has no effect.
                    String remoteUrl = intent.getStringExtra(EXTRA_REMOTE_URL);
                    TaskParams taskParams = mTaskParamsMap.get(remoteUrl);
                    if(taskParams != null) {
                        if(taskParams.type == 1) {
                            OssDownloadManager.getInstance().stop(taskParams.remoteUrl);
                        } else {
                            CommonDownloadManager.getInstance().stop(taskParams.remoteUrl);
                        }
                        if(taskParams.isShowNotify)
                            cancelNotify(taskParams.remoteUrl);
                        mTaskParamsMap.remove(remoteUrl);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void init() {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder uses the same channel id that showNotification makes sure exists before each
        // notify.
        mBuilder = new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID);
        mBuilder.setContentTitle("文件下载")
                .setContentText("正在下载中...")
                .setTicker("开始下载")
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.app_logo);
    }

    public static void startDownload(Context context, TaskParams task){
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_TASK, task);
        context.startService(intent);
    }

    public static void stopDownload(Context context, String remoteUrl){
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_STOP);
        intent.putExtra(EXTRA_REMOTE_URL, remoteUrl);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取通知ID
     */
    private int getNotifyId(String url) {

        // An existing id is reused so every update for one URL replaces the same notification.
        if (mNotifyIdMap.containsKey(url)) {
            return mNotifyIdMap.get(url);
        }

        // The search starts at the URL's hash and steps up past ids held by other URLs; e.g. if
        // hash 500 is already taken, this URL gets 501.
        int id = url.hashCode();

        while (mNotifyIdMap.containsValue(id)) {
            ++id;
        }

        mNotifyIdMap.put(url, id);

        return id;
    }

    private String getFileNameFromUrl(String url) {
        TaskParams task = mTaskParamsMap.get(url);
        String name = task != null ? task.fileDisplayName : null;
        // With no task or an empty display name, the title falls back to the same default that
        // init sets.
        return TextUtils.isEmpty(name) ? "文件下载" : name;
    }

    private void showNotification(int id, String channelId, String channelName, Notification notification, int importance) {
        // The channel is ensured before every notify, using the importance passed in by the
        // caller.
        PigNotification.ensureNotificationChannel(getApplicationContext(), channelId, channelName, importance);
        mNotifyManager.notify(id, notification);
    }

    private void cancelNotify(String url) {
        // The three-second delay keeps the final state on screen briefly; the id mapping is freed
        // at the same moment, so the id can be handed out again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotifyManager.cancel(getNotifyId(url));
                mNotifyIdMap.remove(url);
            }
        }, 3000);
    }
}
