/*
 * Static gateway to the server's "base" endpoints at version "v3". Each request method first makes
 * sure the shared BaseApiService Retrofit proxy exists through checkService. It then calls the
 * proxy with PATH and VERSION followed by its own arguments, and flat-maps the raw reply through
 * an ApiCheckResultFunc to get an Observable of the payload type. The upload overloads all end in
 * the methods that serialize an AttachmentProcessInfo to JSON with FastJsonKt and send the data as
 * one multipart part in the same uploadAttachment call. The voice and Uri uploads first work out a
 * file name or a file path, then delegate.
 */
package ucux.frame.api;

import andme.lang.Encoders;
import andme.lang.StringsKm;

import quateria.core.net.AMUri;

import android.net.Uri;

import halo.android.integration.http.RequestSupport;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

import ucux.arch.api.ApiModelFactory;
import ucux.common.bean.AppLog;
import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.base.Region;
import ucux.entity.base.SysMsg;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.enums.AppFuncKey;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;
import ucux.frame.FrameApp;
import ucux.frame.api.bean.ForwardUrl;
import ucux.frame.api.impl.BaseApiService;
import ucux.frame.biz.AttachmentBiz;
import ucux.lib.convert.FastJsonKt;

public class BaseApi {


    /**
     * Path segment and API version passed as the first two arguments of every service call in this
     * class; protected so subclasses can reuse them.
     */
    protected static final String PATH = "base";
    protected static final String VERSION = "v3";


    /**
     * One proxy is shared by the whole process and created lazily by checkService; because the
     * field is public, a value assigned from outside is kept, since checkService only fills it
     * while it is null.
     */
    public static BaseApiService service;

    /**
     * Must run before any use of service: the first call creates the proxy from ApiClient's
     * Retrofit instance, and later calls find the field set and do nothing.
     */
    protected static void checkService() {
        if (service == null)
            service = ApiClient.getRetrofit().create(BaseApiService.class);
    }

    public static Observable<Object> logoutToken() {
        checkService();

        // Passes null as the handler, while every other request in this class passes
        // ApiConfig.RET_DEF_HANDLER.
        return service.logoutToken(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<Object>(null));
    }

    /**
     * Serializes the device model built by ApiModelFactory into a JSON string; register rebuilds
     * it on each call and sends it as its last argument.
     */
    public static String getDeviceApiModelString() {
        return FastJsonKt.toJson(ApiModelFactory.createDeviceApiModel());
    }

    /**
     * Null yields null. A value of any length other than 32 is hashed, so "abc" (3 characters)
     * comes back as its MD5 digest, while a 32-character input is returned unchanged.
     */
    public static String wrapMd5Password(String password) {
        if (password == null)
            return null;

        // a 32-character value is taken as an already hashed MD5 digest
        if (password.length() != 32)
            password = Encoders.toMd5(password);

        return password;
    }

    public static Observable<Object> register(String account,
                                              String code,
                                              String nickname,
                                              int gender,
                                              String password,
                                              long regionId) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();

        // The password is forwarded exactly as given; it is not passed through wrapMd5Password on
        // this path.
        return service.register(PATH, VERSION,
                account, code, nickname, gender,
                password, regionId, getDeviceApiModelString())
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Region> getRegionByTel(String tel) {
        checkService();

        return service.getRegionByTel(PATH, VERSION, tel)
                .flatMap(new ApiCheckResultFunc<Region>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<VersionInfo> getUpdateVersAsync() {
        checkService();

        return service.getUpdateVers(PATH, VERSION, 3)
                .flatMap(new ApiCheckResultFunc<VersionInfo>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<WebPageContent> getRecommendWebPageContent() {
        checkService();

        return service.getRecommendWebPageContent(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<WebPageContent>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<WebPageContent> getUrlWebPageContentAsync(String urlDecode) {
        checkService();

        return service.getUrlWebPage(PATH, VERSION, urlDecode)
                .flatMap(new ApiCheckResultFunc<WebPageContent>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<ForwardUrl>> setForwardUrls(List<String> urls) {
        checkService();

        return service.setForwardUrls(PATH, VERSION, urls)
                .flatMap(new ApiCheckResultFunc<List<ForwardUrl>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends the enum constant's name() as the scene string, then reuses the String overload.
     */
    public static Observable<AttachmentApi> uploadPictureAsync(Scence scence, String fileName, byte[] data) {
        return uploadPictureAsync(scence.name(), fileName, data);
    }

    public static Observable<AttachmentApi> uploadPictureAsync(String
                                                                       scene, String fileName, byte[] data) {
        checkService();

        // Builds the default picture AttachmentProcessInfo for the scene through AttachmentBiz,
        // then delegates the actual upload.
        return uploadPictureAsync(AttachmentBiz.createPictureAttachInfo(scene), fileName, data);
    }

    /**
     * @param data     图片数据
     */
    public static Observable<AttachmentApi> uploadPictureAsync(AttachmentProcessInfo info,
                                                               String
                                                                       fileName, byte[] data) {
        checkService();

        // The processing info travels as a JSON string next to the file part, in the same request.
        String json = FastJsonKt.toJson(info);

        // fileName is passed as both of the first two arguments, and the whole image is held in
        // memory as data.
        MultipartBody.Part bodyPart =
                RequestSupport.
                        createMultipartBodyPart(fileName, fileName, data);

        return service.uploadAttachment(PATH, VERSION, json, bodyPart)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 录音方法
     */
    public static Observable<AttachmentApi> uploadVoiceAsync(String scene, File file) {

        // Holds the name sent with the recording; only its extension is derived from the file.
        String suffix;
        try {
            // Throws if file is null, because getFileSuffix reads its absolute path; any such
            // failure is caught below.
            suffix = getFileSuffix(file);
        } catch (Exception e) {
            // Fallback when the suffix cannot be read, so the upload still gets a name.
            suffix = ".aac";
            e.printStackTrace();
        }


        // The suffix alone becomes the uploaded file name: for /sdcard/rec/a.m4a the name sent is
        // ".m4a".
        return uploadVoiceAsync(scene, suffix, file);
    }

    public static String getFileSuffix(File sourceFile) {
        // Prefixes a dot to the extension StringsKm takes from the absolute path, e.g.
        // "/data/r.aac" gives ".aac".
        return "." + StringsKm.getExtension(sourceFile.getAbsolutePath());
    }

    /**
     * 录音方法
     */
    @Deprecated
    public static Observable<AttachmentApi> uploadVoiceAsync(String scene, String fileName, File file) {

        // A null or empty name is replaced with the file's suffix before the attachment info and
        // the part are built.
        if (StringsKm.isNullOrEmptyJava(fileName))
            fileName = getFileSuffix(file);

        // Tags the attachment as Voice; the overloads below tag it as File.
        return uploadFileAsync(AttachmentBiz.INSTANCE.createCommonAttachInfo(scene, fileName, AttachmentType.Voice),
                fileName,
                file);
    }


    @Deprecated
    public static Observable<AttachmentApi> uploadFileAsync(String scene, String fileName, File file) {
        // Uses the caller's name both for the attachment info and for the multipart part.
        return uploadFileAsync(AttachmentBiz.INSTANCE.createCommonAttachInfo(scene, fileName, AttachmentType.File), fileName, file);
    }

    @Deprecated
    public static Observable<AttachmentApi> uploadFileAsync(String scene, File file) {
        // Takes the name from the file itself, so the info and the part carry the same name as on
        // disk.
        return uploadFileAsync(AttachmentBiz.INSTANCE.createCommonAttachInfo(scene, file.getName(),
                AttachmentType.File),
                file.getName(), file);
    }

    /**
     * Byte-array variant: the content is already in memory when the part is built.
     */
    @Deprecated
    public static Observable<AttachmentApi> uploadFileAsync(AttachmentProcessInfo info, String fileName, byte[] data) {
        checkService();

        String json = FastJsonKt.toJson(info);
        MultipartBody.Part bodyPart =
                RequestSupport.createMultipartBodyPart(fileName, fileName, data);

        return service.uploadAttachment(PATH, VERSION, json, bodyPart)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * File variant: the file is handed to RequestSupport instead of being read into a byte array
     * here.
     */
    @Deprecated
    public static Observable<AttachmentApi> uploadFileAsync(AttachmentProcessInfo info, String fileName, File file) {
        checkService();

        String json = FastJsonKt.toJson(info);
        MultipartBody.Part bodyPart =
                RequestSupport.createMultipartBodyPart(fileName, fileName, file);

        return service.uploadAttachment(PATH, VERSION, json, bodyPart)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadFileAsync(Scence scence, Uri uri) {
        return uploadFileAsync(scence.name(), uri);
    }

    public static Observable<AttachmentApi> uploadFileAsync(String scene, Uri uri) {
        // Resolves the Uri to a filesystem path, using the application instance from FrameApp as
        // context.
        String filePath = AMUri.getRealPath(uri, FrameApp.instance());
        File file = new File(filePath);
        // Uploads under the resolved file's own name through the scene/fileName/File overload,
        // which tags it as File.
        return uploadFileAsync(scene, file.getName(), file);
    }

    @Deprecated
    public static Observable<Object> setAppLogsAsync(AppLog appLog) {
        checkService();
        return service.setAppLogs(PATH, VERSION, appLog)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<OSSConfig> getOSSFileConfig() {
        checkService();

        return service.getOSSAccessToken(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<OSSConfig>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<OSSConfig> getOSSVideoAccessToken() {
        checkService();
        return service.getOSSVideoAccessToken(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<OSSConfig>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<String>> getOSSObjectKey(String dir, String ext, int count) {

        checkService();

        // The service takes count first, then dir and ext, which differs from this method's
        // parameter order.
        return service.getOSSFileFullPath(PATH, VERSION, count, dir, ext)
                .flatMap(new ApiCheckResultFunc<List<String>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SysMsg>> getSysMsgSysAsync() {
        checkService();
        return service.getSysMsg(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<SysMsg>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delSysMsgAsync(long msgId) {

        checkService();

        return service.delSysMsg(PATH, VERSION, msgId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> pushBindAsync(boolean token, String regId) {
        checkService();
        return service.pushBind(PATH, VERSION, token, regId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取需要加密的数据-密文
     */
    public static Observable<String> getDesEncrypt(String data) {
        checkService();
        // The fixed value 208 is sent with the data on every call.
        return service.getDesEncrypt(PATH, VERSION, data, 208)
                .flatMap(new ApiCheckResultFunc<String>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Boolean> isAppVerSupport(long vCode, AppFuncKey appFuncKey) {
        checkService();
        // Sends the enum's getValue(), not its name, together with the caller's version code.
        return service.isAppVerSupport(PATH, VERSION, vCode, appFuncKey.getValue())
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Region>> getRegionList(long regionId) {
        checkService();
        // Always sends false as the last argument; callers cannot change it.
        return service.getRegionList(PATH, VERSION, regionId, false)
                .flatMap(new ApiCheckResultFunc<List<Region>>(ApiConfig.RET_DEF_HANDLER));
    }

}
