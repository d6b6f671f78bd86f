/*
 * Declares the Retrofit endpoints of the Common and User controllers, plus one Sns call. Retrofit
 * turns each method into an HTTP request whose Observable emits the raw ApiResult, and the caller
 * does the check. Most URLs take their first two segments from the path and version arguments,
 * which Retrofit URL-encodes, so each must be a single segment with no slash. getSmsVerifyCode and
 * getUserFavorites put base into the URL itself. Primitive query values are always sent, while a
 * null String query is left out of the URL.
 */
package ucux.frame.api.impl;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.common.bean.AppLog;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.Region;
import ucux.entity.base.SysMsg;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.frame.api.bean.ForwardUrl;
import ucux.common.bean.DeviceApiModel;
import ucux.entity.common.Favorite;
import ucux.entity.relation.UserFriendReqeust;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserBook;
import ucux.entity.relation.user.UserSetting;
import ucux.entity.common.ValueListApiModel;
import ucux.pb.PageViewModel;

/**
 * Service of BaseApi: every path starts with the module and version the wrapper passes.
 */
public interface BaseApiService {

    /**
     * A POST with no body and no query values; the reply has no payload the caller needs, hence
     * Object.
     */
    @POST("{path}/{v}/Common/LogoutToken")
    Observable<ApiResult<Object>> logoutToken(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Every field, including the password and the device string, travels as a query value of this
     * POST, not in a body. gender and regionId are primitives, so they are always sent.
     */
    @POST("{path}/{v}/Common/Register")
    Observable<ApiResult<Object>> register(
            @Path("path") String path,
            @Path("v") String version,
            @Query("account") String account,
            @Query("code") String code,
            @Query("nickname") String nickname,
            @Query("gender") int gender,
            @Query("password") String password,
            @Query("regionId") long regionId,
            @Query("deviceApiModelStr") String deviceApiModelStr);

    /**
     * Looks up a Region from the phone number passed as tel.
     */
    @GET("{path}/{v}/Common/GetRegionByTel")
    Observable<ApiResult<Region>> getRegionByTel(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel);

    @GET("{path}/{v}/Common/GetUpdateVers")
    Observable<ApiResult<VersionInfo>> getUpdateVers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("appType") int appType);

    @GET("{path}/{v}/Common/GetRecommendWebPageContent")
    Observable<ApiResult<WebPageContent>> getRecommendWebPageContent(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * The link goes as the urlDecode query value, which Retrofit URL-encodes, so an already
     * encoded link would be encoded twice.
     */
    @GET("{path}/{v}/Common/GetUrlWebPage")
    Observable<ApiResult<WebPageContent>> getUrlWebPage(
            @Path("path") String path,
            @Path("v") String version,
            @Query("urlDecode") String urlDecode);

    /**
     * Sends the link list as the request body through the Retrofit converter and gets back
     * ForwardUrl pairs, each a link with its forward link.
     */
    @POST("{path}/{v}/Common/SetForwardUrls")
    Observable<ApiResult<List<ForwardUrl>>> setForwardUrls(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<String> urls);

    @Multipart
    @POST("{path}/{v}/Common/UploadAttachment")
    Observable<ApiResult<AttachmentApi>> uploadAttachment(
            @Path("path") String path,
            @Path("v") String version,
            @Query("attachmentStr") String json,
            @Part MultipartBody.Part bodyPart);

    /**
     * The AppLog is serialized as the body; the reply has no payload, hence Object.
     */
    @POST("{path}/{v}/Common/SetAppLogs")
    Observable<ApiResult<Object>> setAppLogs(
            @Path("path") String path,
            @Path("v") String version,
            @Body AppLog appLog);

    /**
     * Same OSSConfig reply type as getOSSVideoAccessToken below; the two differ only in endpoint.
     */
    @GET("{path}/{v}/Common/GetOSSAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSAccessToken(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Common/GetOSSVideoAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSVideoAccessToken(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * count, dir and ext are query values; a null dir or ext is left out of the URL, while count
     * is always sent.
     */
    @GET("{path}/{v}/Common/GetOSSFileFullPath")
    Observable<ApiResult<List<String>>> getOSSFileFullPath(
            @Path("path") String path,
            @Path("v") String version,
            @Query("count") int count,
            @Query("dir") String dir,
            @Query("ext") String ext);

    @GET("{path}/{v}/Common/GetSysMsg")
    Observable<ApiResult<List<SysMsg>>> getSysMsg(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * msgId is a primitive long, so it is always sent, even as 0.
     */
    @POST("{path}/{v}/Common/DelSysMsg")
    Observable<ApiResult<Object>> delSysMsg(
            @Path("path") String path,
            @Path("v") String version,
            @Query("msgId") long msgId);

    /**
     * token is a boolean here, not a string, while regId carries the string; a null regId drops
     * that query value.
     */
    @POST("{path}/{v}/Common/PushBind")
    Observable<ApiResult<Object>> pushBind(
            @Path("path") String path,
            @Path("v") String version,
            @Query("token") boolean token,
            @Query("regId") String regId);

    /**
     * Sends data and an int encryptType as query values and gets the server's result back as a
     * String.
     */
    @GET("{path}/{v}/Common/GetDesEncrypt")
    Observable<ApiResult<String>> getDesEncrypt(
            @Path("path") String path,
            @Path("v") String version,
            @Query("data") String data,
            @Query("encryptType") int encryptType);

    /**
     * Returns a Boolean payload for the given vCode and appFuncKey.
     */
    @GET("{path}/{v}/Common/IsAppVerSupport")
    Observable<ApiResult<Boolean>> isAppVerSupport(
            @Path("path") String path,
            @Path("v") String version,
            @Query("vCode") long vCode,
            @Query("appFuncKey") int appFuncKey);

    /**
     * regionId and isAll are primitives, so both are always sent.
     */
    @GET("{path}/{v}/Common/GetRegionList")
    Observable<ApiResult<List<Region>>> getRegionList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("regionId") long regionId,
            @Query("isAll") boolean isAll);

    // called by UserApi (and SnsApi.getValueListAsync)

    @GET("{path}/{v}/Sns/GetValueList")
    Observable<ApiResult<PageViewModel<ValueListApiModel>>> getValueList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("index") int index,
            @Query("pageSize") int pageSize);

    /**
     * Despite the method name, the value goes out as the mobile query parameter.
     */
    @GET("{path}/{v}/User/GetUserByKeyword")
    Observable<ApiResult<User>> getUserByKeyword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("mobile") String mobile);

    /**
     * Posts the whole User as the body and gets the server's User back.
     */
    @POST("{path}/{v}/User/SetUserInfo")
    Observable<ApiResult<User>> setUserInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Body User user);

    @GET("{path}/{v}/User/GetUserSetting")
    Observable<ApiResult<List<UserSetting>>> getUserSetting(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Sends the full settings list as the body; the reply has no payload.
     */
    @POST("{path}/{v}/User/SetUserSetting")
    Observable<ApiResult<Object>> setUserSetting(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<UserSetting> settings);

    @GET("{path}/{v}/User/GetUserAddressList")
    Observable<ApiResult<List<UserAddress>>> getUserAddressList(
            @Path("path") String path,
            @Path("v") String version);

    @POST("{path}/{v}/User/AddUserAddress")
    Observable<ApiResult<UserAddress>> addUserAddress(
            @Path("path") String path,
            @Path("v") String version,
            @Body UserAddress address);

    /**
     * Shares the UserAddress body and reply type with addUserAddress; only the endpoint differs.
     */
    @POST("{path}/{v}/User/UpdateUserAddress")
    Observable<ApiResult<UserAddress>> updateUserAddress(
            @Path("path") String path,
            @Path("v") String version,
            @Body UserAddress address);

    /**
     * addressId picks the address to delete and goes as a query value of the POST.
     */
    @POST("{path}/{v}/User/DelAddress")
    Observable<ApiResult<Object>> delAddress(
            @Path("path") String path,
            @Path("v") String version,
            @Query("addressId") long addressId);

    /**
     * Both passwords go as query values of this POST.
     */
    @POST("{path}/{v}/User/ChangePassword")
    Observable<ApiResult<Object>> changePassword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("oldPassword") String oldPassword,
            @Query("newPassword") String newPassword);

    /**
     * The only method with no path or version argument. Its URL is fixed as base/v3, so changing
     * the wrapper's module or version does not reach it. The caller supplies appId, timestamp and
     * sign itself; nothing here computes them.
     */
    @GET("base/v3/User/GetSmsVerifyCode")
    Observable<ApiResult<Object>> getSmsVerifyCode(
            @Query("appId") String appId,
            @Query("type") int type,
            @Query("telephone") String telephone,
            @Query("deviceUUID") String deviceUUID,
            @Query("timestamp") String timestamp,
            @Query("sign") String sign,
            @Query("code") String code);

    /**
     * Returns a Boolean payload for the given userCode.
     */
    @GET("{path}/{v}/User/CheckUserCode")
    Observable<ApiResult<Boolean>> checkUserCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userCode") String userCode);

    @POST("{path}/{v}/User/ChangeTel")
    Observable<ApiResult<Object>> changeTel(
            @Path("path") String path,
            @Path("v") String version,
            @Query("account") String account,
            @Query("code") String code);

    @POST("{path}/{v}/User/ChangeEmail")
    Observable<ApiResult<Object>> changeEmail(
            @Path("path") String path,
            @Path("v") String version,
            @Query("email") String email,
            @Query("code") String code);

    /**
     * type is an int the caller chooses; a null email or code is left out of the URL.
     */
    @GET("{path}/{v}/User/GetEmailVerifyCode")
    Observable<ApiResult<Object>> getEmailVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("type") int type,
            @Query("email") String email,
            @Query("code") String code);

    @GET("{path}/{v}/User/ValidateVerifyCode")
    Observable<ApiResult<Object>> validateVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("telephone") String telephone,
            @Query("code") String code);

    /**
     * The email counterpart of validateVerifyCode.
     */
    @GET("{path}/{v}/User/ValidateEmailVerifyCode")
    Observable<ApiResult<Object>> validateEmailVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("email") String email,
            @Query("code") String code);

    /**
     * The DeviceApiModel goes as the body, unlike register, which takes device data as a string
     * query value.
     */
    @POST("{path}/{v}/User/SetUserDevice")
    Observable<ApiResult<Object>> setUserDevice(
            @Path("path") String path,
            @Path("v") String version,
            @Body DeviceApiModel model);

    /**
     * Same endpoint as the overload below; this one leaves accountType out of the URL entirely.
     */
    @POST("{path}/{v}/User/ResetPassword")
    Observable<ApiResult<User>> resetPassword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("account") String account,
            @Query("newPassword") String newPassword,
            @Query("verifyKey") String verifyKey);

    /**
     * Adds accountType as an int query value that is always sent; Java picks the overload by
     * argument count.
     */
    @POST("{path}/{v}/User/ResetPassword")
    Observable<ApiResult<User>> resetPassword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("account") String account,
            @Query("newPassword") String newPassword,
            @Query("verifyKey") String verifyKey,
            @Query("accountType") int accountType);

    /**
     * Resets by a user id and initCode instead of an account and verify key.
     */
    @POST("{path}/{v}/User/ResetPasswordByInitCode")
    Observable<ApiResult<User>> resetPasswordByInitCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("id") long id,
            @Query("initCode") String initCode);

    @GET("{path}/{v}/User/GetUserAddrBookExtInfo")
    Observable<ApiResult<UserAddrBookMatchExtApiModel>> getUserAddrBookExtInfo(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * isMutual and appliedState are ints here, not booleans, so callers pass numeric values.
     */
    @GET("{path}/{v}/User/GetUserAddrBookMatches")
    Observable<ApiResult<PageViewModel<UserAddrBookMatchModel>>> getUserAddrBookMatches(
            @Path("path") String path,
            @Path("v") String version,
            @Query("isMutual") int isMutual,
            @Query("appliedState") int appliedState);

    /**
     * userName goes as a query value and the phone list as the body.
     */
    @POST("{path}/{v}/User/BatchInviteRegister")
    Observable<ApiResult<Object>> batchInviteRegister(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userName") String userName,
            @Body List<String> tels);

    @POST("{path}/{v}/User/InviteRegister")
    Observable<ApiResult<Object>> inviteRegister(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userName") String userName,
            @Query("tel") String tel,
            @Query("isAsApplicable") boolean isAsApplicable);

    /**
     * userId is always sent, so 0 goes out as 0 rather than being left out.
     */
    @GET("{path}/{v}/User/GetUserInfo")
    Observable<ApiResult<User>> getUserInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userId") long userId);

    @POST("{path}/{v}/User/SetRemarkName")
    Observable<ApiResult<UserFriend>> setRemarkName(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userId") long userId,
            @Query("remarkName") String remarkName);

    /**
     * remarkName and userName are String queries, so passing null drops them from the URL.
     */
    @POST("{path}/{v}/User/AddUserFriend")
    Observable<ApiResult<UserFriend>> addUserFriend(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userId") long userId,
            @Query("remarkName") String remarkName,
            @Query("userName") String userName);

    @GET("{path}/{v}/User/GetUserFriend")
    Observable<ApiResult<UserFriend>> getUserFriend(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userId") long userId);

    @POST("{path}/{v}/User/DeleteUserFriend")
    Observable<ApiResult<Object>> deleteUserFriend(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userId") long userId);

    @POST("{path}/{v}/User/DeleteUserRequest")
    Observable<ApiResult<Object>> deleteUserRequest(
            @Path("path") String path,
            @Path("v") String version,
            @Query("requestId") long requestId);

    /**
     * Takes no paging values and returns a plain List.
     */
    @GET("{path}/{v}/User/GetUserFriendRequest")
    Observable<ApiResult<List<UserFriendReqeust>>> getUserFriendRequest(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Confirms a request by requestId and sets remarkName in the same call; the reply is a
     * UserFriend.
     */
    @POST("{path}/{v}/User/ConfirmUserFriendRequest")
    Observable<ApiResult<UserFriend>> confirmUserFriendRequest(
            @Path("path") String path,
            @Path("v") String version,
            @Query("requestId") long requestId,
            @Query("remarkName") String remarkName);

    @POST("{path}/{v}/User/DeleteUserFriendRequest")
    Observable<ApiResult<Object>> deleteUserFriendRequest(
            @Path("path") String path,
            @Path("v") String version,
            @Query("requestId") long requestId);

    /**
     * memo may be null, which drops it from the URL.
     */
    @POST("{path}/{v}/User/RejectUserFriendRequest")
    Observable<ApiResult<Object>> rejectUserFriendRequest(
            @Path("path") String path,
            @Path("v") String version,
            @Query("requestId") long requestId,
            @Query("memo") String memo);

    @GET("{path}/{v}/User/GetBlackList")
    Observable<ApiResult<List<User>>> getBlackList(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Returns a User; deleteBlackList below takes the same userId.
     */
    @POST("{path}/{v}/User/SetBlackList")
    Observable<ApiResult<User>> setBlackList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userId") long userId);

    @POST("{path}/{v}/User/DeleteBlackList")
    Observable<ApiResult<Object>> deleteBlackList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("userId") long userId);

    /**
     * The module is fixed as base here and only the version is substituted. Paging runs by a
     * lastId cursor and a count, not a page index.
     */
    @GET("base/{v}/User/GetUserFavorites")
    Observable<ApiResult<List<Favorite>>> getUserFavorites(
            @Path("v") String version,
            @Query("lastId") long lastId,
            @Query("count") int count);

    @GET("{path}/{v}/User/GetUserRequest")
    Observable<ApiResult<List<UserRequest>>> getUserRequest(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Returns the whole friend list in one reply, with no paging values.
     */
    @GET("{path}/{v}/User/GetAllUserFriends")
    Observable<ApiResult<List<UserFriend>>> getAllUserFriends(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * cover is always sent; the UserBook list goes as the body.
     */
    @POST("{path}/{v}/User/SetUserAddressBook")
    Observable<ApiResult<Object>> setUserAddressBook(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cover") boolean cover,
            @Body List<UserBook> items);

    @POST("{path}/{v}/User/DeleteUserAddrBookMatches")
    Observable<ApiResult<Object>> deleteUserAddrBookMatches(
            @Path("path") String path,
            @Path("v") String version,
            @Query("matId") long matId);
}
