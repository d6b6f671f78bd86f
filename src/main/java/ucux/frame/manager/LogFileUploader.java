/*
 * Collects crash logs, push logs and files found under hxRelateDir, uploads each file as an
 * attachment, and then sends one request that lists every uploaded file together with the contact
 * message, description and module. uploadAll builds a cold Observable: nothing runs until it is
 * subscribed. When it runs, each loader reads its file list, uploads those files in parallel and
 * turns the results into AppLogFile entries, and the three lists are merged into one.
 * startUploadAndRequest chains the report request after that Observable. startAppLogRequest
 * subscribes to the chain and reports start, finish and error to the listener.
 */
package ucux.frame.manager;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pritaria.util.DatesKm;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.FuncN;

import ucux.arch.api.ApiModelFactory;
import ucux.common.bean.AppLogFile;
import ucux.core.content.file.LogManager;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.AttachmentApi;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;

/**
 * 日志文件上传
 */
public class LogFileUploader {
    /**
     * Android log tag shared by every log message in this class.
     */
    static final String TAG = "日志上传";
    /**
     * startAppLogRequest calls onLogFileUploadStart, onLogFileUploadFinish and
     * onLogFileUploadError; onLogFileUploadProcess is declared for progress reporting.
     */
    public interface ILogFileUploaderListener {
        void onLogFileUploadProcess(int success, int total);

        void onLogFileUploadStart();

        void onLogFileUploadFinish();

        void onLogFileUploadError(Throwable ex);
    }

    /**
     * Gives a file list lazily: flatFileLogs calls it only when its Observable is subscribed, so
     * the file lookup and the totalTask update happen then, not when uploadAll is called.
     */
    interface ILogFileLoaderListener {
        List<File> getLogFileList();
    }

    ILogFileUploaderListener mListener;
    private String hxRelateDir;
    private String contactMsg;
    private String desc;
    private String modual;
    /**
     * Running count of files found by the three loaders; it is only reset in the constructor, so a
     * second run on the same instance adds to the earlier count.
     */
    private int totalTask;
    private int currentTask;

    public LogFileUploader(String hxAboutDir
            , ILogFileUploaderListener listener
            , String desc
            , String contactMsg
            , String modual) {
        this.hxRelateDir = hxAboutDir;
        this.totalTask = 0;
        this.currentTask = 0;
        // Without a caller listener, this fallback only keeps LogManager.isLogUploading in step:
        // true on start, false on finish or error; a supplied listener replaces it and takes over
        // that flag entirely.
        mListener = listener != null ? listener : new ILogFileUploaderListener() {
            @Override
            public void onLogFileUploadProcess(int success, int total) {

            }

            @Override
            public void onLogFileUploadStart() {
                LogManager.isLogUploading = true;
            }

            @Override
            public void onLogFileUploadFinish() {

                LogManager.isLogUploading = false;
            }

            @Override
            public void onLogFileUploadError(Throwable ex) {

                LogManager.isLogUploading = false;
            }
        };
        this.desc = desc;
        this.contactMsg = contactMsg;
        this.modual = modual;
    }

    /**
     * 执行上传和请求
     */
    public void startUploadAndRequest(Observable<List<AppLogFile>> fullUploadTask) {
        Observable<Object> task = fullUploadTask
                .flatMap(new Func1<List<AppLogFile>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(List<AppLogFile> uploadAppLogFileList) {
                        try {
                            // With nothing uploaded, a single null is emitted so the chain still
                            // completes and onCompleted still records the upload time.
                            if (uploadAppLogFileList == null || uploadAppLogFileList.size() == 0)
                                return Observable.just(null);

                            Log.i(TAG, "日志文件已上传服务器,总共" + uploadAppLogFileList.size());

                            // One request carries every AppLogFile entry plus contactMsg, desc and
                            // modual.
                            return BaseApi.setAppLogsAsync(ApiModelFactory.createAppLogBean(
                                    uploadAppLogFileList
                                    , contactMsg
                                    , desc
                                    , modual));

                        } catch (Exception e) {
                            // Failures while building the request go to the subscriber's onError
                            // instead of escaping from the flatMap function.
                            return Observable.error(e);
                        }
                    }
                });
        startAppLogRequest(task);
    }

    /**
     * 开始发送日志格式数据
     *
     * @param task 前置上传任务
     */
    public void startAppLogRequest(Observable<Object> task) {
        // Subscribing here is what starts the whole cold chain; threading comes from ApiScheduler,
        // and onStart fires before any file is loaded.
        task.compose(new ApiScheduler<>()).subscribe(new Subscriber<Object>() {
            @Override
            public void onStart() {
                Log.i(TAG, "准备上传日志文件");
                super.onStart();
                mListener.onLogFileUploadStart();
            }

            @Override
            public void onCompleted() {
                Log.i(TAG, "上传日志文件结束");
                // Reached only on success, including the case where no file needed uploading.
                LogManager.setUserLastUploadLogTime();
                mListener.onLogFileUploadFinish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.i(TAG, "上传日志文件错误");
                mListener.onLogFileUploadError(e);
            }

            // Emitted values are ignored; only completion or error matters.
            @Override
            public void onNext(Object apiModel) {

            }
        });
    }

    public Observable<List<AppLogFile>> uploadAll() {

        // The three sources are only assembled here; their loaders run once the returned
        // Observable is subscribed.
        Observable<List<AppLogFile>> uploadCrashLogFlat = uploadCrashLogs();
        Observable<List<AppLogFile>> uploadPushLogFlat = flatFileLogs("推送日志", new ILogFileLoaderListener() {
            @Override
            public List<File> getLogFileList() {
                Log.i(TAG, "获取推送日志文件");
                List<File> pushLogFiles = LogManager.getRecentLogFilesByDay("log_push");
                if (pushLogFiles != null && pushLogFiles.size() > 0) {
                    totalTask += pushLogFiles.size();
                    Log.i(TAG, "获取推送日志文件:" + pushLogFiles.size());
                } else {
                    Log.i(TAG, "未获取到待上传的推送日志文件");
                }
                return pushLogFiles;
            }
        });
        Observable<List<AppLogFile>> uploadAboutHxFlat = flatFileLogs("环信日志", new ILogFileLoaderListener() {
            @Override
            public List<File> getLogFileList() {
                Log.i(TAG, "获取环信日志文件");
                List<File> hxLogFiles = LogManager.getHxLogFilesToUpload(hxRelateDir);
                if (hxLogFiles != null && hxLogFiles.size() > 0) {
                    totalTask += hxLogFiles.size();
                    Log.i(TAG, "获取环信日志文件:" + hxLogFiles.size());
                } else {
                    Log.i(TAG, "未获取到待上传的环信日志文件");
                }
                return hxLogFiles;
            }
        });

        // zip waits for one list from each source; if any upload fails, the whole result fails. A
        // null list from an empty source is skipped, so 2 crash files, no push files and 3 hx
        // files give 5 entries.
        return Observable.zip(uploadCrashLogFlat, uploadPushLogFlat, uploadAboutHxFlat, new Func3<List<AppLogFile>
                , List<AppLogFile>, List<AppLogFile>, List<AppLogFile>>() {
            @Override
            public List<AppLogFile> call(List<AppLogFile> apiresult1
                    , List<AppLogFile> apiresult2, List<AppLogFile> apiresult3) {
                List<AppLogFile> appLogFiles = new ArrayList<>();
                if (apiresult1 != null && apiresult1.size() > 0) {
                    appLogFiles.addAll(apiresult1);
                }
                if (apiresult2 != null && apiresult2.size() > 0) {
                    appLogFiles.addAll(apiresult2);
                }
                if (apiresult3 != null && apiresult3.size() > 0) {
                    appLogFiles.addAll(apiresult3);
                }
                return appLogFiles;
            }
        });
    }

    public Observable<List<AppLogFile>> uploadCrashLogs() {

        return flatFileLogs("崩溃日志", new ILogFileLoaderListener() {
            @Override
            public List<File> getLogFileList() {
                Log.i(TAG, "获取崩溃日志文件");
                // Crash logs are looked up by day under the "log_crash" key, the same way push
                // logs use "log_push".
                List<File> crashLogFiles = LogManager.getRecentLogFilesByDay("log_crash");
                if (crashLogFiles != null && crashLogFiles.size() > 0) {
                    totalTask += crashLogFiles.size();
                    Log.i(TAG, "获取崩溃日志文件:" + crashLogFiles.size());
                } else {
                    Log.i(TAG, "未获取到待上传的崩溃日志文件");
                }
                return crashLogFiles;
            }
        });
    }

    private Observable<List<AppLogFile>> flatFileLogs(String messageHeader, final ILogFileLoaderListener loaderListener) {
        // The timestamp is taken when the chain is built, not when files upload; it is joined to
        // the header with three spaces and attached to each AppLogFile from this group.
        final String messageHeaderLine = DatesKm.format(new Date(), "yyyy-MM-dd HH:mm:ss") + "   " + messageHeader;
        // Emits the loader's list once and completes; an exception thrown by the loader is sent to
        // onError instead.
        Observable<List<File>> fileLoader = Observable.create(new Observable.OnSubscribe<List<File>>() {
            @Override
            public void call(Subscriber<? super List<File>> subscriber) {
                try {
                    subscriber.onStart();
                    subscriber.onNext(loaderListener.getLogFileList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
        return fileLoader.flatMap(new FileToApiResultFunc(messageHeaderLine));
    }

    /**
     * Turns one file list into one list of AppLogFile entries by uploading every file.
     */
    private class FileToApiResultFunc implements Func1<List<File>, Observable<List<AppLogFile>>> {
        private String extraString;

        public FileToApiResultFunc(String extraString) {
            this.extraString = extraString;
        }

        @Override
        public Observable<List<AppLogFile>> call(List<File> files) {
            if (files == null || files.size() == 0) {
                // An empty or null list yields null, which the zip function in uploadAll skips.
                return Observable.just(null);
            }
            List<Observable<AttachmentApi>> uploadObservableList = new ArrayList<>(files.size());
            for (File file : files) {
                // Each file gets its own upload, tagged with the Log scene name and the file's
                // name.
                Observable<AttachmentApi> apiResultObservable = BaseApi.uploadFileAsync(Scence.Log.name(), file.getName(), file);
                uploadObservableList.add(apiResultObservable);
            }
            // Emits once every upload has finished; args follow the order of files, and each one
            // is read as an AttachmentApi whose URL is paired with the header line.
            return Observable.zip(uploadObservableList, new FuncN<List<AppLogFile>>() {
                @Override
                public List<AppLogFile> call(Object... args) {
                    List<AppLogFile> list = new ArrayList<AppLogFile>(args.length);
                    for (Object arg : args) {
                        AttachmentApi attachment = (AttachmentApi) arg;
                        list.add(new AppLogFile(attachment.getUrl(), extraString));
                    }
                    return list;
                }
            });
        }
    }
}
