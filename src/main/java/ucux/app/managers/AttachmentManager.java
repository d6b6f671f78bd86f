/*
 * A single shared instance uploads a picture attachment through BaseApi on the io scheduler and
 * delivers the outcome on the Android main thread. Success arrives as an ApiResult with ret 0, and
 * failure arrives as onError with a null request. The Bitmap overload compresses the picture and
 * uses the avatar attachment settings, then goes through the byte-array overload.
 */
package ucux.app.managers;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import okhttp3.Request;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;

/**
 * Uploads a picture attachment and answers on the main thread.
 */
public class AttachmentManager {

    /**
     * Both methods are called on the main thread, and only one of them runs for each upload.
     */
    public interface ResultCallback {
        /**
         * @param request the failed request, null when the failure came before one was made
         */
        void onError(Request request, Exception e);

        void onResponse(ApiResult<AttachmentApi> result);
    }

    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final AttachmentManager INSTANCE = new AttachmentManager();

    public static AttachmentManager instance() {
        return INSTANCE;
    }

    private AttachmentManager() {
    }

    /**
     * Uploads a head picture (avatar, group or circle logo).
     */
    public void uploadAttacementAsync(String fileName, Bitmap bitmap, ResultCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed fully in memory at JPEG quality 90 before the upload starts, on the caller's
        // thread.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        uploadAttacementAsync(AttachmentBiz.createAvatarAttachInfo(), fileName, out.toByteArray(), callback);
    }

    public void uploadAttacementAsync(AttachmentProcessInfo info, String fileName, byte[] data, final ResultCallback callback) {
        BaseApi.uploadPictureAsync(info, fileName, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AttachmentApi>() {
                    @Override
                    public void call(AttachmentApi api) {
                        // BaseApi hands back the attachment itself, so it is wrapped with ret 0 to
                        // fit the callback's result type.
                        ApiResult<AttachmentApi> result = new ApiResult<>();
                        result.setRet(0);
                        result.setData(api);
                        callback.onResponse(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A Throwable that is not an Exception, such as an Error, is wrapped so
                        // the callback always gets an Exception.
                        callback.onError(null, throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    }
                });
    }
}
