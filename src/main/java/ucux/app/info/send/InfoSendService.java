package ucux.app.info.send;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import ucux.app.biz.DraftBoxBiz;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.common.DraftBox;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.VoiceContent;
import ucux.entity.session.sd.Info;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;
import ucux.lib.convert.FastJsonKt;

/**
 * Sends a notice or homework (InfoBiz.sendInfo hands it in under "extra_data"), one at a time on the service's
 * worker thread. The info is kept in the draft box while it goes: its local pictures and voice recordings are
 * uploaded first, then the info is posted. Success removes the draft; a failure keeps it as a failed draft with
 * the reason in sendErrorMsg. The screens hear "INFO_SENDING", "INFO_SEND_SUCCESS" or "INFOSEND__FAILED" on the
 * event bus.
 */
public class InfoSendService extends IntentService {

    public static final String EVENT_SENDING = "INFO_SENDING";
    public static final String EVENT_SEND_SUCCESS = "INFO_SEND_SUCCESS";
    public static final String EVENT_SEND_FAILED = "INFOSEND__FAILED";

    private static final String PATH = "info";
    private static final String VERSION = "v3";

    public InfoSendService() {
        super(InfoSendService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;
        Object extra = intent.getParcelableExtra("extra_data");
        if (extra instanceof Info)
            send((Info) extra);
    }

    void send(Info info) {
        DraftBox box = null;
        try {
            box = DraftBoxBiz.save(info, false, DraftBoxBiz.DRAFT_STATUS_SENDING);
        } catch (Exception ignored) {
            // No draft box (e.g. no database yet): the info is still sent.
        }
        EventBus.getDefault().post(info, EVENT_SENDING);
        try {
            InfoContent content = info.getInfoContent();
            if (content != null) {
                uploadImages(content.getImageList());
                uploadVoices(content.getAttachContents());
                info.setCont(FastJsonKt.toJson(content));
            }
            Info sent = getService().addInfo(PATH, VERSION, info)
                    .flatMap(new ApiCheckResultFunc<Info>(ApiConfig.RET_DEF_HANDLER))
                    .toBlocking().first();
            if (box != null && box.getId() != null)
                DraftBoxBiz.delete(box.getId());
            EventBus.getDefault().post(sent != null ? sent : info, EVENT_SEND_SUCCESS);
        } catch (Throwable e) {
            info.setSendErrorMsg(ContentsKt.getFriendlyMessage(e));
            if (box != null && box.getId() != null) {
                box.setTag("[失败]");
                box.setValue(FastJsonKt.toJson(info));
                box.setStatus(DraftBoxBiz.DRAFT_STATUS_NORMAL);
                DraftBoxBiz.update(box);
            }
            EventBus.getDefault().post(info, EVENT_SEND_FAILED);
        }
    }

    /** Pictures with a local file go up; one alone is processed as a single picture. */
    private void uploadImages(List<ImageContent> images) throws Exception {
        if (images == null || images.isEmpty())
            return;
        for (ImageContent ic : images) {
            if (TextUtils.isEmpty(ic.getLocalPath()))
                continue;
            AttachmentProcessInfo processInfo = images.size() == 1
                    ? AttachmentBiz.createSinglePictureAttachInfo(Scence.Info)
                    : AttachmentBiz.createPictureAttachInfo(Scence.Info);
            byte[] data = BitmapUtilKt.getBitmapData(ic.getLocalPath());
            AttachmentApi attach = BaseApi.uploadFileAsync(processInfo, "a.jpg", data).toBlocking().first();
            ic.setThumbImg(attach.getThumbUrl());
            ic.setLUrl(attach.getUrl());
            ic.setLocalPath("");
            ic.setSchemaPath("");
            ic.setWidth(attach.getSWidth());
            ic.setHeight(attach.getSHeight());
        }
    }

    /** Recordings still on this device go up; the attachment then carries the server address. */
    private void uploadVoices(List<BaseContent> attachments) throws Exception {
        if (attachments == null)
            return;
        for (BaseContent c : attachments) {
            if (!(c instanceof VoiceContent) || TextUtils.isEmpty(((VoiceContent) c).LocalPath))
                continue;
            VoiceContent vc = (VoiceContent) c;
            File file = new File(vc.LocalPath);
            if (!file.exists())
                throw new Exception("录音文件不存在，无法上传.");
            AttachmentApi attach = BaseApi.uploadVoiceAsync(Scence.Info.name(), file.getName(), file).toBlocking().first();
            vc.DataUrl = attach.getUrl();
            vc.LocalPath = "";
        }
    }

    /** Made on the app's current server each time: nothing drops a kept one when the environment changes. */
    private static Api getService() {
        return ApiClient.getRetrofit().create(Api.class);
    }

    /** The send endpoint, beside InfoApi's Info/GetInfo and Info/DelInfo. */
    public interface Api {
        @POST("{path}/{v}/Info/AddInfo")
        Observable<ApiResult<Info>> addInfo(@Path("path") String path, @Path("v") String version, @Body Info info);
    }
}
