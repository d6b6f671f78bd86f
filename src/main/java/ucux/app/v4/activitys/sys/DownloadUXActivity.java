/*
 * Shows the app's latest version details and lets the user download the new APK through the system
 * DownloadManager and then install it. onCreate gets a VersionInfo either from the server or from
 * AppDataCache, and init fills the views. matchVersion then compares the installed version name
 * with the latest and minimum versions to set hasNewVersion and updateType. Only when a newer
 * version exists does initDownloadComs create the handler, the content observer and the completion
 * receiver. Observer changes, the completion broadcast, enqueueing and onResume all call
 * updateDataAndStaus, which posts the download's bytes and status to MyHandler to redraw the
 * progress and tip text. The download id is kept in PBCache so that later visits can find or
 * discard an earlier download.
 */
package ucux.app.v4.activitys.sys;

import quateria.core.util.AMApk;
import quateria.core.util.AMDevice;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import halo.android.pig.content.PigIntent;

import java.io.File;
import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pritaria.collections.CollectionsKm;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.AppBiz;
import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.ImageAdapter;
import ucux.app.v4.mgr.DownloadManagerPro;
import ucux.arch.exception.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.VersionInfo;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.util.DialogUtil;
import ucux.lib.configs.AppConfigs;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

public class DownloadUXActivity extends BaseActivityWithSkin implements View.OnClickListener {

    public static final String TAG = "DownloadUXActivity";

    /**
     * Built from the latest version name in init, and used both for the local path in matchVersion
     * and as the DownloadManager destination name, so the two always refer to the same file.
     */
    private String DOWNLOAD_FILE_NAME = "";
    private String APK_URL = "";

    /**
     * Set only by matchVersion; if the installed version is newer than the server's, neither
     * branch there runs and this keeps its false default.
     */
    boolean hasNewVersion = false;
    boolean isFileExist = false;
    /**
     * Absolute path of the expected APK in the app's external files directory; both the install
     * click and the completion receiver install from it.
     */
    String filePath = "";

    /**
     * Subdirectory type passed to both getExternalFilesDir and setDestinationInExternalFilesDir,
     * which keeps the checked path and the download target in the same place.
     */
    private String downloadDirType = "APK";

    TextView tvFuncDesc;
    TextView tvVersion;
    TextView tvName;
    private TextView tvDate;
    private TextView tvSize;
    ProgressBar progressBar;
    FrameLayout downLayout;
    TextView tipText;

    private DownloadManager downloadManager;
    private DownloadManagerPro downloadManagerPro;
    private CompleteReceiver completeReceiver;
    private DownloadChangeObserver downloadObserver;
    private MyHandler handler;
    /**
     * Guards against registering the content observer twice; onPause clears it so that onResume
     * registers again and refreshes.
     */
    private boolean hasRegisterUpdateObserver;

    /**
     * -1 means no tracked download; updateDataAndStaus then posts STATUS_DOWNLOAD instead of
     * querying DownloadManager.
     */
    private long downloadId = 0;
    /**
     * One of the three constants below; FORCE_UPDATE makes back navigation ask for confirmation
     * before leaving.
     */
    int updateType = NO_UPDATE;

    static final int NO_UPDATE = 0;
    static final int FORCE_UPDATE = 1;
    static final int SUGGEST_UPDATE = 2;
    Button btnDownOther;
    private RecyclerView mRecycleImgList;
    private ImageAdapter mImageAdapter;

    public static final int KB_2_BYTE = 1024;
    public static final int MB_2_BYTE = 1024 * 1024;
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    /**
     * True when the launching intent asks for automatic download; init then clicks the download
     * layout itself, and a confirmed forced-update exit just finishes.
     */
    private boolean isAutoDownLoad = false;
    VersionInfo ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{super.onCreate(savedInstanceState);
            onCreateImpl();}catch(Exception e){AppUtil.screenLoadError(this,e);}
    }

    private void onCreateImpl(){setContentView(R.layout.activity_download_version);
        applyThemeColorStatusBar();
        findViews();
        // Assigning inside the test stores the extra for later use. Normal launches ask the server
        // first, while auto-download launches start from the cached version.
        if (!(isAutoDownLoad=getIntent().getBooleanExtra("extra_boolean",false))){
                getUpdateVerAsync();

        }else {
            initByLocalVer();
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews(){downLayout=findViewById(R.id.download_layout);
        downLayout.setOnClickListener(this);
        TextView tvTitle = findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("版本更新");
        tipText=findViewById(R.id.tip_text);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        progressBar=findViewById(R.id.progress_bar);
        tvFuncDesc=findViewById(R.id.tv_function_des);
        tvVersion=findViewById(R.id.version_text);
        tvName=findViewById(com.ucuxin.ucuxin.R.id.name_text);
        tvDate=findViewById(R.id.push_date_text);
        tvSize=findViewById(R.id.size_text);
        mRecycleImgList = findViewById(R.id.recycle_img_list);
        mRecycleImgList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false));
        mImageAdapter = new ImageAdapter(this);
        mRecycleImgList.setAdapter(mImageAdapter);
        btnDownOther=findViewById(R.id.btn_download_other);
        btnDownOther.setOnClickListener(this);
    }

    private void getUpdateVerAsync(){
        BaseApi.getUpdateVersAsync()
                .compose(new ApiScheduler<VersionInfo>())
                .subscribe(new Subscriber<VersionInfo>(){
                               // Kept so that onCompleted and onError can close the loading dialog
                               // opened in onStart.
                               SweetAlertDialog dialog = null;

                               @Override
                               public void onStart() {
                                   super.onStart();
                                   dialog = AppUtil.showLoading(mActivity, "正在获取版本信息，请稍后...");
                               }

                               @Override
                               public void onCompleted() {
                                   dialog.dismiss();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   AppUtil.toError(dialog, e);
                                   // On failure, falls back to the last cached version so that the
                                   // screen can still render.
                                   if ((ver = AppDataCache.instance().getUpdateVer()) != null) {
                                       init();
                                   }

                               }

                               @Override
                               public void onNext(VersionInfo verInfo) {
                                   if (verInfo != null) {
                                       // Caches the fresh version so that auto-download launches
                                       // and failed requests can reuse it.
                                       AppDataCache.instance().setUpdateVer(verInfo, true);
                                       ver = verInfo;
                                       init();
                                   } else {
                                       // A null result falls back to the cache, and initByLocalVer
                                       // asks the server again if nothing is cached.
                                       initByLocalVer();
                                   }


                               }
                           });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // completeReceiver exists only if initDownloadComs ran, that is, only when a new version
        // was found.
        try{if (completeReceiver!=null)
            unregisterReceiver(completeReceiver);}
        catch (Exception ex){
            MtaManager.reportException(this,"DownloadUXActivity#onDestroy异常",ex);
        }
    }
    private void init(){
        // getName keeps only the last path segment, so a version "5.2.1" gives "5.2.1.apk". This
        // must run before matchVersion, which builds filePath from it.
        DOWNLOAD_FILE_NAME = new File(ver.getCurAppVer() + ".apk").getName();
        APK_URL = ver.getUrl();
        tvFuncDesc.setText(ver.getCurVerWords());
        tvVersion.setText("最新版本号：" + ver.getCurAppVer());
        tvName.setText(AppConfigs.appName);
        tvDate.setText(String.format("发布日期：%s", ver.getDate()));
        tvSize.setText(String.format("大小：%s", ver.getSize()));
        matchVersion();
        // With no newer version the layout is disabled and the download components are never
        // created, so the observer, the receiver and the handler stay null.
        if(!hasNewVersion){
            downLayout.setEnabled(false);
            tipText.setText("当前已是最新版本");
        }
        else{initDownloadComs();
        }
        if (CollectionsKm.isNullOrEmptyJava(ver.getImgList())) {
            mRecycleImgList.setVisibility(View.GONE);
        } else {
            mRecycleImgList.setVisibility(View.VISIBLE);
            mImageAdapter.setImgList(ver.getImgList());
        }
        // Starts the download or install only when the layout is enabled, so an auto launch with
        // nothing new does nothing.
        if (isAutoDownLoad&&downLayout.isEnabled())
            downLayout.performClick();
    }

    private void initByLocalVer() {
        if ((ver = AppDataCache.instance().getUpdateVer()) != null) {
            init();
        } else {
            getUpdateVerAsync();
        }
    }
    private void matchVersion(){
        // Recomputed on every init so that the path follows the current version's file name; the
        // parent directory is created so the existence check and the later download have a valid
        // folder.
        filePath = getExternalFilesDir(downloadDirType).getAbsolutePath()+File.separator+DOWNLOAD_FILE_NAME;
        File downloadFile = new File(filePath);
        if(!downloadFile.getParentFile().exists()){
            downloadFile.getParentFile().mkdirs();
        }
        isFileExist = downloadFile.exists();
        String webVer = ver.getCurAppVer();
		String minVer = ver.getMinAppVer();
        String curVer = AMApk.getVersionName(this);

		// A negative result means the installed version is older than the server's. The same
		// comparison against the minimum version then decides between forced and suggested update,
		// e.g. installed 3.0 with minimum 3.1 is FORCE_UPDATE, while installed 3.2 with minimum
		// 3.1 is SUGGEST_UPDATE.
		int dirVerCount = AMApk.compareVersion(curVer, webVer);
        if( dirVerCount < 0){
            Log.d(TAG, "当前版本 < web版本");
            hasNewVersion = true;
			int minVerCount = AMApk.compareVersion(curVer, minVer);
			if(minVerCount<0){
				updateType = FORCE_UPDATE;
			}else{
				updateType = SUGGEST_UPDATE;
			}
        }else if( dirVerCount == 0){
            updateType = NO_UPDATE;
			hasNewVersion = false;
            Log.d(TAG, "当前版本 = web版本");
		}


    }

    private void initDownloadComs() {
        // The handler must exist before the observer is built, because the observer's constructor
        // passes this handler to ContentObserver so that its callbacks run on the handler's
        // thread.
        handler = new MyHandler();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
        /** register download success broadcast **/
        registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Reads the id saved by an earlier downloadApk call. Since this runs only when
        // hasNewVersion is true, the check below in effect drops a stored download whose file is
        // missing and resets the id to -1.
        downloadId = PBCache.getDownloadApkId();
        if((!hasNewVersion || !isFileExist) && downloadId!=-1){
            downloadManager.remove(downloadId);
            PBCache.setDownloadApkId(-1);
            downloadId = -1;
        }
        // Registers the observer and posts the first status, so the tip text reflects any download
        // already in progress.
        registerUpdateObserverAndUpdateImmediately();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerUpdateObserverAndUpdateImmediately();
    }

    private void registerUpdateObserverAndUpdateImmediately(){
        if(!hasRegisterUpdateObserver){
            try {
                // Before init has found a newer version the observer is null, so calls from
                // onResume during startup return early without setting the flag.
                if (hasNewVersion == false || downloadObserver == null) {
                    return;
                }
                getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, downloadObserver);
                hasRegisterUpdateObserver = true;
                // Refreshes at once because changes made while the observer was unregistered were
                // never delivered.
                updateDataAndStaus();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                hasRegisterUpdateObserver = false;
            }
        }
    }
    private void unregisterUpdateObserver(){
        if (hasRegisterUpdateObserver && hasNewVersion && downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            hasRegisterUpdateObserver = false;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterUpdateObserver();
    }

    @Override
    public void onClick(View v) {
        try {
            // UxException from onDownClick, such as having no network, ends up in the catch below
            // and is shown to the user.
            if(v.getId() == ucux.bl.R.id.navBack){
                onBackClick();
            }else if(v.getId() == R.id.download_layout){
                onDownClick();
            }else if(v.getId()==R.id.btn_download_other){
                PBIntentUtl.installApkFromMarket(this,getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same forced-update check as the toolbar back
        // button.
        onBackClick();
    }

    private void onBackClick(){
        // Under a forced update, leaving asks for confirmation. On confirm, an auto-download
        // launch just finishes; otherwise the app logs out and returns to login, and it finishes
        // if that throws. The finally block hides the dialog in every case.
        if(updateType == FORCE_UPDATE)
        {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("由于您使用的版本过低，不更新程序将导致您无法正常使用软件，你确定不升级？");
            dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    try {
                        if (isAutoDownLoad){
                            dialog.dismiss();
                            finish();
                            return;
                        }
                        AppBiz.logoutAndLoginJava(mActivity,false);
                    } catch (Exception e) {
                        finish();
                    }finally {
                        DialogUtil.hideDialog(dialog);
                    }
                }
            }).setCancelText("取消");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        else{
            finish();
        }
    }
    private void onDownClick()throws UxException{
        // A downloaded file for a newer version is installed directly instead of being downloaded
        // again.
        if(hasNewVersion && isFileExist){
            PigIntent.runInstallApp(this, filePath, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });
        }
        else {
            if(AMDevice.isNetworkConnected(this)){
                // On a non-Wi-Fi connection the user must confirm, and that download is then
                // allowed over mobile data; a Wi-Fi connection gives a Wi-Fi-only download.
                if(!AMDevice.isWifiConnected(this)){
                    new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
                            .setContentText("当前处于非Wifi网络下，是否继续下载？")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    try {
                                        sweetAlertDialog.dismiss();
                                        downloadApk(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ucux.frame.util.AppUtil.showExceptionMsg(DownloadUXActivity.this, e);
                                    }
                                }
                            })
                            .setCancelText("取消")
                            .show();
                }
                else{
                    downloadApk(true);
                }
            }
            else{
                throw new UxException("当前无网络链接。");
            }
        }
    }
    private void downloadApk(boolean wifiOnly){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(APK_URL));
        // The destination matches filePath from matchVersion, which the completion receiver later
        // installs from.
        request.setDestinationInExternalFilesDir(this, downloadDirType, DOWNLOAD_FILE_NAME);

        request.setTitle(AppConfigs.appName);
        request.setDescription("正在下载...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        /**不显示下载ui**/
        request.setVisibleInDownloadsUi(false);

        if(wifiOnly)
        {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }else{
            // The two network constants are separate bit flags, so adding them allows both Wi-Fi
            // and mobile networks.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI+DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
        }
        //设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 设置下载文件的mime类型
        request.setMimeType("application/cn.trinea.download.file");

        // Saves the id so that the completion receiver can match the broadcast and a later visit
        // can find or remove this download; the refresh then shows its initial status.
        downloadId = downloadManager.enqueue(request);
        PBCache.setDownloadApkId(downloadId);
        updateDataAndStaus();
    }


    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateDataAndStaus();
        }

    }

    /**
     * 数据与状态
     */
    public void updateDataAndStaus() {

        // With no tracked download, posts STATUS_DOWNLOAD. That is not a downloading status, so
        // the handler re-enables the layout and shows the default update label.
        if(downloadId == -1){
            handler.sendMessage(handler.obtainMessage(0, 0, 0,  STATUS_DOWNLOAD));
            return;
        }
        // MyHandler reads the three array slots as downloaded bytes (arg1), total bytes (arg2) and
        // status (obj).
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try{
            super.handleMessage(msg);
            // Pending, running and paused downloads lock the layout and show progress, e.g.
            // arg1=512 and arg2=2048 give "25%". When the total is still unknown (arg2 of zero or
            // less), the bar is reset and 0% is shown.
            if (msg.what == 0) {
                int status = (Integer) msg.obj;
                if (isDownloading(status)) {
                    downLayout.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    if(msg.arg2>0){
                        progressBar.setMax(msg.arg2);
                        progressBar.setProgress(msg.arg1);
                        tipText.setText(String.format("正在更新 (%s)  ",getNotiPercent(msg.arg1, msg.arg2)));
                    }
                    else{
                        progressBar.setMax(0);
                        progressBar.setProgress(0);
                        tipText.setText("正在更新 (0%)");
                    }
                }else {

                    // Every other status hides the progress and re-enables the layout, and the
                    // label tells the user whether a click retries, installs or starts an update.
                    progressBar.setVisibility(View.GONE);
                    progressBar.setMax(0);
                    progressBar.setProgress(0);
                    downLayout.setEnabled(true);

                    if (status == DownloadManager.STATUS_FAILED) {
                        tipText.setText("下载失败，点击重新下载");
                    } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        tipText.setText("立即安装");
                    }else {
                        tipText.setText("立即更新");
                    }
                }
            }
            }catch (Exception ex){
                Log.d(TAG, "handleMessage-exception:"+ex.getMessage());
            }
        }
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_DOWNLOAD_COMPLETE is sent for any download, so only the id this activity
            // enqueued is handled; an intent without the extra gives -1.
            if(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId){
                updateDataAndStaus();
                if(downloadManagerPro.getStatusById(downloadId)==DownloadManager.STATUS_SUCCESSFUL){
                    //自动安装
                    PigIntent.runInstallApp(DownloadUXActivity.this, filePath, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    });
                    // Marks the file as present so that the next click installs instead of
                    // downloading again.
                    isFileExist = true;
                }
            }
        }
    }

//----------------statics
    public static final int STATUS_DOWNLOAD = -404;
    /**
     * 获取下载Apk大小
     */
    public static CharSequence getAppSize(long size) {
        try {
            // Uses binary units with up to two decimals: 1572864 gives "1.5M", 1536 gives "1.5K",
            // 500 gives "500B", and zero or negative sizes give "0M".
            if (size<=0)  return "0M";
            if (size >= MB_2_BYTE)
                return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("M");
            else if (size >= KB_2_BYTE)
                return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("K");
            else
                return size + "B";
        }catch(Exception ex){
            return "0M";
        }
    }

    /**
     * 通知栏显示百分比
     */
    public static String getNotiPercent(long cur, long total) {
        int result;
        // Zero or negative values give 0% and overshoot is capped at 100%, while the division
        // truncates, e.g. cur=999 and total=1000 give "99%".
        if (cur >0 && total>0)
            result = cur > total ? 100 : (int) (((double) cur / total) * 100);
        else
            result = 0;
        try {
            return new StringBuilder(16).append(result).append("%").toString();
        } catch (Exception e) {
            return "0%";
        }
    }

    /**
     * 是否处于下载中状态
     */
    public static boolean isDownloading(int status) {
        // Paused and pending count as downloading, so the layout stays disabled while
        // DownloadManager waits, for example for Wi-Fi.
        return status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_PENDING;
    }
}
