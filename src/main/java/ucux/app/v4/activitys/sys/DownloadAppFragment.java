/*
 * Shows one app's version details and drives its download and install. onViewCreated binds the
 * views and fetches the VersionInfo for the id from the arguments; renderAppVersionInfo then fills
 * the page and, unless the installed version is already current, starts a download at once because
 * isAutoDownload is true. tryToDownload checks the path, the network and storage permission, and
 * downloadWithPermission then either starts DownloadService directly on Wi-Fi or asks first on
 * other networks. Progress, completion and error come back as event-bus events that update the
 * download area. mAppInfo and mLocalPath are shared by the click listeners and the event handlers.
 */
package ucux.app.v4.activitys.sys;

import quateria.core.util.AMApk;
import quateria.core.util.AMDevice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import easy.widget.StatusBarCompat;

import halo.android.permission.request.PermissionListener;

import java.util.List;

import pritaria.collections.CollectionsKm;

import me.statelayout.StateLayout;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.ImageAdapter;
import ucux.arch.content.AppResourcesKt;
import ucux.core.ContentsKt;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.VersionInfo;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.downloader.DownloadService;
import ucux.mdl.common.downloader.expose.DownErrorEvent;
import ucux.mdl.common.downloader.expose.DownProgressEvent;
import ucux.mdl.common.downloader.expose.TaskParams;

public class DownloadAppFragment extends BaseFragment {

    private static final String TAG = "DownloadAppFragment";

    private static final String EXTRA_APP_ID = "extra_app_id";

    public static DownloadAppFragment newInstance(long apkId) {
        DownloadAppFragment fragment = new DownloadAppFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_APP_ID, apkId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 是否选择了自动下载  */
    private boolean isAutoDownload = true;

    private StateLayout mLayoutState;
    private ImageView mIvAppLogo;
    private TextView mTvAppName;
    private TextView mTvAppSize;
    private TextView mTvPublicDate;
    private TextView mTvAppVersion;
    private TextView mTvFunctionDes;
    private TextView mTvDownload;

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private long mAppId;
    private VersionInfo mAppInfo;// 应用信息
    private ProgressBar mProgressBar;
    private FrameLayout mLayoutDownload;
    /**
     * Destination file path computed by tryToDownload and later read by the install listener, so
     * installing needs an earlier download attempt in this fragment instance.
     */
    private String mLocalPath;

    private Button mBtnMarketDown;

    private RecyclerView mRecycleImgList;
    private ImageAdapter mImageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mAppId = getArguments().getLong(EXTRA_APP_ID);
        }

        // Registration lasts from onCreate to onDestroy, so the three @Subscriber methods receive
        // download events for as long as the fragment exists.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Runs after initView because the request callbacks use mLayoutState and the other bound
        // views.
        fetchAppVersionInfo(mAppId);
    }



    private void initView(View v) {
        StatusBarCompat.setStatusBarColor(getActivity(), AppResourcesKt.getColorPrimary());
        mLayoutState = (StateLayout) v.findViewById(R.id.layout_state);
        mIvAppLogo = (ImageView) v.findViewById(R.id.iv_app_logo);
        mTvAppName = (TextView) v.findViewById(R.id.tv_app_name);
        mTvAppSize = (TextView) v.findViewById(R.id.tv_app_size);
        mTvPublicDate = (TextView) v.findViewById(R.id.tv_public_date);
        mTvAppVersion = (TextView) v.findViewById(R.id.tv_app_version);
        mTvFunctionDes = (TextView) v.findViewById(R.id.tv_function_des);
        mTvDownload = (TextView) v.findViewById(R.id.tv_download);
        mLayoutDownload = (FrameLayout) v.findViewById(R.id.layout_download);
        // This progress bar's id comes from a different R class than the other views.
        mProgressBar = (ProgressBar) v.findViewById(com.ucuxin.ucuxin.R.id.progressBar);
        mBtnMarketDown = (Button) v.findViewById(R.id.btn_download_market);
        mBtnMarketDown.setOnClickListener(mMarketListener);

        mRecycleImgList = (RecyclerView) v.findViewById(R.id.recycle_img_list);
        mRecycleImgList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImageAdapter = new ImageAdapter(getActivity());
        mRecycleImgList.setAdapter(mImageAdapter);

        // The download area starts disabled, with no progress shown, until the version info
        // arrives and decides which state applies.
        mLayoutDownload.setEnabled(false);
        mTvDownload.setText("直接下载");
        mProgressBar.setVisibility(View.GONE);
    }

    /** 取得应用最新信息  */
    private void fetchAppVersionInfo(long versId) {
        // onStart shows the loading state, onError hides it and shows a readable message, and
        // onNext shows the content and renders it only when the result is non-null.
        addSubscription(PublicApi.getApkVersAsync(versId)
                .compose(new ApiScheduler<VersionInfo>())
                .subscribe(new DefaultSubscriber<VersionInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mLayoutState.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLayoutState.hideLoading();
                        ucux.frame.util.AppUtil.showExceptionMsg(getActivity(), ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(VersionInfo versionInfo) {
                        super.onNext(versionInfo);
                        mLayoutState.showContent();
                        mAppInfo = versionInfo;
                        // A null result leaves the content shown but empty and mAppInfo null, so
                        // the listeners and isInstalled do nothing.
                        if (mAppInfo != null) {
                            renderAppVersionInfo(mAppInfo);
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on every resume so that returning from the installer switches the label to
        // "已安装"; before the info loads, mAppInfo is null and nothing changes.
        checkInstalled();
    }

    private void renderAppVersionInfo(VersionInfo versionInfo) {
        mLayoutState.showContent();
        ImageLoader.load(versionInfo.getIcon(), mIvAppLogo, R.drawable.chat_default_image);
        mTvAppName.setText(versionInfo.getApkName());
        mTvAppSize.setText(String.format("大小：%s", versionInfo.getSize()));
        mTvAppVersion.setText(String.format("最新版本号：%s", versionInfo.getCurAppVer()));
        mTvPublicDate.setText(String.format("发布日期：%s", versionInfo.getDate()));
        mTvFunctionDes.setText(versionInfo.getCurVerWords());
        List<String> imgList = versionInfo.getImgList();
        // The horizontal screenshot strip is shown only when there is at least one image and is
        // hidden otherwise.
        if (!CollectionsKm.isNullOrEmptyJava(imgList)) {
            mRecycleImgList.setVisibility(View.VISIBLE);
            mImageAdapter.setImgList(imgList);
        } else {
            mRecycleImgList.setVisibility(View.GONE);
        }
        // An up-to-date installed copy skips the download entirely; checkInstalled has already set
        // the label in that case.
        if (!checkInstalled()) {
            if (isAutoDownload) {
                mLayoutDownload.setEnabled(false);
                tryToDownload(versionInfo);
            } else {
                mLayoutDownload.setEnabled(true);
                mLayoutDownload.setOnClickListener(mDownloadListener);
            }
        }
    }

    /**
     * Changes the UI only in the installed case; when the app is not installed it returns false
     * and leaves the button as it was.
     */
    private boolean checkInstalled() {
        if (isInstalled()) {//已经安装则提示已安装
            mLayoutDownload.setEnabled(false);
            mTvDownload.setText("已安装");
            return true;
        }

        return false;
    }

    /**
     * @return 返回文件下载路径
     */
    private String getLocalPath(VersionInfo verInfo) {
        String localPath = null;

        String url = verInfo.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // The file name is the last "/" segment of the URL, so ".../files/app-1.2.apk" gives
            // "app-1.2.apk". split drops trailing empty strings, so a URL made only of slashes
            // yields an empty array and a null path.
            String[] strs = url.split("/");
            if (strs != null && strs.length > 0) {
                String fileName = strs[strs.length - 1];
                localPath = AliOssUtil.getDownloadFilePath(getActivity(), fileName);
            }
        }

        return localPath;
    }

    private void downloadWithPermission(VersionInfo updateVer) {
        try {
            // The network is checked again here, after the permission callback; throwing sends the
            // no-network case to the same error message as any other exception below.
            if (!AMDevice.isNetworkConnected(requireActivity())) {
                throw new RuntimeException("当前无网络连接");
            }

            // On Wi-Fi the download starts at once; any other connection goes through a
            // confirmation dialog first.
            if (AMDevice.isWifiConnected(requireActivity())) {
                startDownload(updateVer, mLocalPath);
            } else {
                promptWhetherDownload(updateVer, mLocalPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(requireActivity(), e);
        }
    }

    /** 点击后尝试下载  */
    private final View.OnClickListener mDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before the version info has loaded are ignored.
            if (mAppInfo != null)
                tryToDownload(mAppInfo);
        }
    };

    private final View.OnClickListener mInstallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //安装
            String localPath = mLocalPath;
            // An empty path, meaning no download was attempted, makes the tap do nothing.
            if (!TextUtils.isEmpty(localPath)) {
                PBIntentUtl.installApk(getActivity(), localPath);
            }

        }
    };

    /**
     * Checks run in order: a usable path, then the network, then storage permission. Each failure
     * shows a message and stops, so the download starts only when all three pass.
     */
    private void tryToDownload(final VersionInfo updateVer) {
        mLocalPath = getLocalPath(updateVer);
        if (TextUtils.isEmpty(mLocalPath)) {
            Toast.makeText(getActivity(), "无效的文件下载地址", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AMDevice.isNetworkConnected(requireActivity())) {
            AppUtil.showExceptionMsg(requireActivity(), "当前无网络连接");
            return;
        }

        // The result arrives asynchronously; only a grant continues to downloadWithPermission.
        CorePerm.requestExternalStorage(this, new PermissionListener() {
            @Override
            public void onPermissionGrand(List<String> list) {
                downloadWithPermission(updateVer);
            }

            @Override
            public void onPermissionDenied(List<String> list) {
                AppUtil.showExceptionMsg(requireActivity(), "不具备读写权限");
            }
        });
    }

    private void promptWhetherDownload(final VersionInfo updateVer, final String localPath) {
        // Only the confirm button has a listener, so cancelling closes the dialog without starting
        // anything.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setContentText("当前处于非Wifi网络下，是否继续下载？")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startDownload(updateVer, localPath);
                    }
                })
                .setCancelText("取消").show();
    }

    private void startDownload(VersionInfo updateVer, String localPath) {
        // Downloads the remote URL to the path from getLocalPath with a notification and autoOpen
        // set, labelled with the app's name.
        TaskParams taskParams = new TaskParams.Builder()
                .remoteUrl(updateVer.getUrl())
                .localUrl(localPath)
                .type(0)
                .showNotify(true)
                .autoOpen(true)
                .fileDisplayName(updateVer.getApkName())
                .build();
        DownloadService.startDownload(getActivity(), taskParams);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_progress_event")
    public void handleProgress(DownProgressEvent event) {
        mLayoutDownload.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        // The fraction is scaled to a percent and truncated by the int cast, so 0.457 becomes 45
        // on the bar and "正在下载(45% )" in the label.
        mProgressBar.setProgress((int) (event.progress * 100.0));
        mTvDownload.setText("正在下载(" + String.valueOf((int) (event.progress * 100.0)) + "% )");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_complete_event")
    public void handleComplete(String localPath) {
        mProgressBar.setVisibility(View.GONE);
        // The bar is reset to 0 of 100 so that a later download starts from empty.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        // If the app is still not installed, the label switches to offering installation of the
        // file at mLocalPath.
        if (!checkInstalled()) {
            mLayoutDownload.setEnabled(true);
            mTvDownload.setText("立即安装");
            mTvDownload.setOnClickListener(mInstallListener);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_error_event")
    public void handleError(DownErrorEvent event) {
        // After an error the area is re-enabled, and tapping it runs tryToDownload again through
        // mDownloadListener.
        mLayoutDownload.setEnabled(true);
        mTvDownload.setText("重新下载");
        mLayoutDownload.setOnClickListener(mDownloadListener);
    }

    private boolean isInstalled() {
        if (null != mAppInfo) {
            String packageName = mAppInfo.getPackageName();
            String localVersion = getAppVersionName(getActivity(), packageName);// 已安装的版本号
            String curVersion = mAppInfo.getCurAppVer();// 最新版本号
            // The app counts as installed when it has a version name and AMApk.compareVersion
            // returns zero or more against the latest version; a package that is not found gives
            // "" and so counts as not installed.
            if (!TextUtils.isEmpty(localVersion) && AMApk.compareVersion(localVersion, curVersion) >= 0) // 已安装
                return true;
        }
        return false;
    }

    private static String getAppVersionName(Context context, String packageName) {
        // Returns "" when the package is not installed; a null versionName is also treated as
        // empty by the caller's TextUtils.isEmpty check.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /** 根据包名去应用市场下载 应用  */
    private final View.OnClickListener mMarketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the market for the package only when the info has loaded and has a package
            // name.
            if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getPackageName())) {
                PBIntentUtl.installApkFromMarket(getActivity(), mAppInfo.getPackageName());
            }
        }
    };
}
