/*
 * Lets a WebView page get photos from the camera or the album, uploads them and returns JSON to
 * the page's callback. run takes path, which defaults to the OpenApi scene name, and action:
 * "photo" opens the album, "camera" opens capture, and anything else shows an action sheet. When
 * maxcount is above 1, album picks go through a multi-picker and ImageContentListUploader, and the
 * page gets one JSON list. A single album pick or a camera shot goes through ImageAlbumProcess or
 * ImageCaptureProcess to uploadImgAsync, which uploads one file. setData must come before run, and
 * the host fragment must forward onActivityResult.
 */
package ucux.app.managers.uri;

import andme.lang.StringsKm;

import quateria.core.net.AMUri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pritaria.collections.CollectionsKm;

import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.ImageContentListUploader;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageAlbumProcess;
import ucux.core.content.process.ImageCaptureProcess;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.content.ImageContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.bean.ImageItem;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.util.AppUtil;
import ucux.lib.convert.FastJsonKt;

public class JsGetPhotoHelper implements ActionSheet.ActionSheetListener {

    Fragment mFragment;
    WebView mWebView;

    public JsGetPhotoHelper(Fragment fragment, WebView webview) {
        mFragment = fragment;
        mWebView = webview;
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    private Context getContext() { return mFragment.requireContext(); }

    Uri mUri;

    public void setData(Uri uri) {
        mUri = uri;
    }

    /**
     * maxcount is parsed from the Uri. Missing or empty gives 1, a non-integer gives 1, and "3"
     * gives 3. Zero or negative values are returned as they are.
     */
    private int maxCount() {
        String maxCount = mUri.getQueryParameter("maxcount");
        if (StringsKm.isNullOrEmptyJava(maxCount)) {
            maxCount = "1";
        }

        try {
            return Integer.parseInt(maxCount);
        }catch (Exception e){
            return 1;
        }
    }

    private void getPhotoByAlbums() {
        try {
            int maxCount = maxCount();
            // Values of 1 or less use the single-image album process. Larger values open the
            // multi-picker, limited to maxCount.
            if (maxCount <= 1) {
                invokeAlbumProcess();
            } else {
                Intent intent = PBIntentUtl.intentForSelectMultiAlbums(getContext(), maxCount, null);
                mFragment.startActivityForResult(intent, REQUEST_MULTI_IMAGE_PICKER);
            }
        }catch (Exception ex){
            // If building or starting the multi-picker fails, a single-image album pick is used
            // instead.
            invokeAlbumProcess();
        }
    }

    /**
     * Upload scene path, used both for the single-file attachment info and for the list uploader.
     */
    String mPath;

    public void run() {
        // mUri must already be set; run reads path and action from it each time.
        mPath = mUri.getQueryParameter("path");
        if (StringsKm.isNullOrEmptyJava(mPath)) {
            mPath = Scence.OpenApi.name();
        }

        String mAction = mUri.getQueryParameter("action");
        if ("photo".equalsIgnoreCase(mAction)) {
            getPhotoByAlbums();
        } else if ("camera".equalsIgnoreCase(mAction)) {
            invokeCameraProcess();
        } else {
            // Button index 0 is "拍照" (camera) and index 1 is "相册" (album). Cancelling or touching
            // outside leaves the page without a callback.
            ActionSheet.createBuilder(getContext(), mFragment.getChildFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("拍照", "相册")
                    .setCancelableOnTouchOutside(true).setListener(this).show();
        }
    }

    /**
     * Created lazily. It is also called from onActivityResult, so a process exists even when no
     * invoke ran on this instance.
     */
    private void checkAlbumProcessValidation() {
        if (mAlbumProcess == null) {
            mAlbumProcess = new ImageAlbumProcess(new Function1<Uri, Unit>() {
                @Override
                public Unit invoke(Uri uri) {
                    // The album Uri is resolved to a file path before uploading.
                    String path = AMUri.getRealPath(uri, getContext());
                    uploadImgAsync(path);
                    return null;
                }
            });
        }
    }

    private ImageAlbumProcess mAlbumProcess;

    private void invokeAlbumProcess() {
        checkAlbumProcessValidation();
        mAlbumProcess.invoke(mFragment, REQUEST_IMG_ALBUM_PICKER);
    }

    private void checkCameraProcessValidation() {
        if (mCameraProcess == null) {
            mCameraProcess = new ImageCaptureProcess(new Function1<File, Unit>() {
                @Override
                public Unit invoke(File file) {
                    // The captured file is uploaded by its absolute path.
                    uploadImgAsync(file.getAbsolutePath());
                    return null;
                }
            });
        }
    }

    private ImageCaptureProcess mCameraProcess;

    private void invokeCameraProcess() {
        checkCameraProcessValidation();
        mCameraProcess.invoke(mFragment, REQUEST_CAMERA_IMAGE);
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try {
            // Index 0 means camera; any other index opens the album.
            if (index == 0) { //拍照
                invokeCameraProcess();
            } else {
                getPhotoByAlbums();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getContext(), e);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * Distinct request codes let onActivityResult route each result to the flow that started it.
     */
    private static final int REQUEST_IMG_ALBUM_PICKER = 38657;
    private static final int REQUEST_CAMERA_IMAGE = 38658;
    private static final int REQUEST_MULTI_IMAGE_PICKER = 38656;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped without a JavaScript callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_IMG_ALBUM_PICKER) {
                checkAlbumProcessValidation();
                mAlbumProcess.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_MULTI_IMAGE_PICKER) {
                // The multi-picker returns ImageItem objects under "extra_data". A null or empty
                // list shows a toast and gives no callback.
                List<ImageItem> selectedList = data.getParcelableArrayListExtra("extra_data");
                if(CollectionsKm.isNullOrEmptyJava(selectedList)){
                    AppUtil.showToast(getContext(), "未选择任何图片");
                    return;
                }

                uploadImageList(selectedList);

            } else if (requestCode == REQUEST_CAMERA_IMAGE) {
                checkCameraProcessValidation();
                mCameraProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getContext(), e);
        }
    }

    private void uploadImageList(List<ImageItem> selected){
        List<ImageContent> contents = new ArrayList<>(selected.size());
        for (ImageItem item : selected) {
            ImageContent content;
            // Items of type 0 carry only their schema path, as the thumbnail. Other items carry
            // both local and schema paths.
            if(item.getType()==0){
                content = new ImageContent();
                content.setThumbImg(item.getSchemaPath());
            }else{
                content = new ImageContent();
                content.setLocalPath(item.getLocalPath());
                content.setSchemaPath(item.getSchemaPath());
            }
            contents.add(content);
        }

        // The listener's onComplete does nothing; the results are collected by the subscriber
        // below instead.
        ImageContentListUploader uploader = new ImageContentListUploader(mPath,
                contents, new ImageContentListUploader.Listener() {
                    @Override
                    public void onComplete(List<ImageContent> success, List<ImageContent> failed) {

                    }
                });
        uploader.buildRequest()
                .compose(new ApiScheduler<ImageContent>())
                .subscribe(new Subscriber<ImageContent>() {
                    SweetAlertDialog dialog;
                    // Gathers each uploaded ImageContent in emission order for the single callback
                    // in onCompleted.
                    List<ImageContent> resultContents = new ArrayList<>();

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(getContext(), "正在上传图片，请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("ICLU", "onCompleted");

                        String callBackMethod = mUri.getQueryParameter("callback");
                        String httpRet;
                        // If no image uploaded, the page receives an empty string rather than an
                        // empty JSON array.
                        if (CollectionsKm.isNullOrEmptyJava(resultContents)) {
                            httpRet = "";
                        } else {
                            httpRet = FastJsonKt.toJson(resultContents);
                        }

                        UriBsHelper.jsCallBack(mWebView, callBackMethod, httpRet);
                        AppUtil.toSuccess(dialog, "上传成功。");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.d("ICLU", "onError");
                        // On error the dialog shows the failure and the page gets no callback.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(ImageContent imageContent) {
                        Log.d("ICLU", "onNext");
                        resultContents.add(imageContent);
                    }
                });
    }

    private void uploadImgAsync(final String filePathName) {
        Observable.just(filePathName).flatMap(new Func1<String, Observable<AttachmentApi>>() {
            @Override
            public Observable<AttachmentApi> call(String filePathName) {
                try {
                    // The suffix from AttachmentBiz gets a leading dot, and the uploaded name is
                    // always "pic" plus that suffix.
                    String suffix = "." + AttachmentBiz.fetchSuffixOrDefaultForImage(filePathName);
                    String fileName = "pic" + suffix;
                    byte[] byteFile = BitmapUtilKt.getBitmapData(filePathName);
                    return BaseApi.uploadFileAsync(AttachmentBiz.createJSPictureAttachInfo(mPath, suffix), fileName, byteFile);
                } catch (Exception e) {
                    // Read or encode failures become an error signal, so onError shows them on the
                    // loading dialog.
                    return Observable.error(e);
                }
            }
        }).compose(new ApiScheduler<AttachmentApi>()).subscribe(new Subscriber<AttachmentApi>() {
            SweetAlertDialog dialog;

            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(getContext(), "正在上传图片，请稍后...");
            }

            public void onCompleted() {
                // onNext has already sent the callback by this point, so only the dialog remains
                // to close.
                dialog.dismiss();
            }

            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            public void onNext(AttachmentApi attachmentApi) {
                ImageContent httpRet = new ImageContent();
                httpRet.setThumbImg(attachmentApi.getThumbUrl());
                httpRet.setLUrl(attachmentApi.getUrl());
                httpRet.setWidth(attachmentApi.getSWidth());
                httpRet.setHeight(attachmentApi.getSHeight());

                String httpRetStr;
                // The result is wrapped in an array when maxcount is above 1, matching the list
                // shape of multi-select. For example, camera with maxcount=3 gives "[{...}]",
                // while a missing maxcount gives "{...}".
                if (maxCount() > 1) {
                    httpRetStr = FastJsonKt.toJson(new ImageContent[]{httpRet});
                } else {
                    httpRetStr = FastJsonKt.toJson(httpRet);
                }

                String cbk = mUri.getQueryParameter("callback");
                UriBsHelper.jsCallBack(mWebView, cbk, httpRetStr);
            }
        });

    }
}
