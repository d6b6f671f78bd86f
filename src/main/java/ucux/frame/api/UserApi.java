/*
 * Exposes user account, settings, address, verification, contact, friend-request, blacklist and
 * favorite operations as static methods that return RxJava Observables. Every method first calls
 * checkService() and then calls the shared static service object inherited through BaseApi. All
 * calls except the SMS code and favorites calls pass "base" and "v3" as leading arguments. Each
 * service Observable is flatMapped through an ApiCheckResultFunc built with
 * ApiConfig.RET_DEF_HANDLER, so callers receive that function's output typed as the method's
 * return type. No state is kept here beyond the inherited service, and nothing subscribes, so
 * requests run only when a caller subscribes.
 */
package ucux.frame.api;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import rx.Observable;

import ucux.arch.api.ApiModelFactory;
import ucux.common.bean.DeviceApiModel;
import ucux.core.api.AuthApi;
import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.func.ApiCheckResultFunc;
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
import ucux.pb.PageViewModel;

/**
 * Declares no fields of its own, and each method calls checkService() before touching the
 * inherited service field; a new method should keep that order.
 */
public class UserApi extends BaseApi {
    /**
     * The single string, named mobile, is forwarded unchanged as the lookup keyword, and the
     * emitted User is whatever the result check yields.
     */
    public static Observable<User> getUserByKeyword(String mobile){
        checkService();
        return  service.getUserByKeyword("base","v3",mobile)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<User> setUserInfo(User user) {
        checkService();
        return  service.setUserInfo("base","v3",user)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Marked deprecated but still sends the request; it reads the same List<UserSetting> shape
     * that setUserSettingAsync below writes.
     */
    @Deprecated
    public static Observable<List<UserSetting>> getUserSettingAsync() {
        checkService();
        return service.getUserSetting("base", "v3").flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setUserSettingAsync(List<UserSetting> settings) {
        checkService();
        return service.setUserSetting("base","v3", settings)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<UserAddress>> getUserAddressList() {
        checkService();
        return service.getUserAddressList("base", "v3").flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UserAddress> addUserAddressApi(UserAddress address) {
        checkService();
        return service.addUserAddress("base","v3", address)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UserAddress> updateUserAddressApi(UserAddress address) {
        checkService();
        return service.updateUserAddress("base","v3", address)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delAddressAsync(long addressId) {
        checkService();
        return service.delAddress("base","v3",addressId)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> changePasswordAsync(String oldPassword,
                                                         String newPassword) {
        checkService();
        return service.changePassword("base", "v3", oldPassword, newPassword)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }


    @Deprecated
    public static Observable<Object> getVerifyCodeAsync(int type, String telephone, String code){
        checkService();
        // The timestamp is generated once, and that same string is passed both as its own argument
        // and into the signature, so the two values sent always match.
        String timestamp =String.valueOf(AuthApi.INSTANCE.generateTS());

        // Unlike the other calls, this one sends no "base" or "v3" segments and instead passes the
        // app id, device UUID and signature from AuthApi.INSTANCE, together with the type,
        // telephone and code.
        return  service.getSmsVerifyCode(
                AuthApi.INSTANCE.getAppId(),
                type,
                telephone,
                AuthApi.INSTANCE.getDeviceUUID(),
                timestamp,
                AuthApi.INSTANCE.generateVerifyCodeSignature(type,telephone,timestamp),
                code
        ).flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The Boolean emitted comes from the result check applied to the service response for this
     * user code.
     */
    public static Observable<Boolean> checkUserCodeAsync(String userCode) {
        checkService();
        return service.checkUserCode("base","v3", userCode)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> changeTelAsync(String account,String code){
        checkService();
        return service.changeTel("base","v3", account, code)
                       .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> changeEmailAsync(String email, String code) {
        checkService();
        return service.changeEmail("base", "v3", email, code)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> getEmailVerifyCodeAsync(int type, String email, String code) {
        checkService();
        return service.getEmailVerifyCode("base","v3", type, email, code)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Telephone and code are forwarded in that order; the tab characters around the arguments do
     * not affect the call.
     */
    public static Observable<Object> validateVerifyCodeAsync(String telephone,String code	) {
        checkService();
        return service.validateVerifyCode("base","v3", 	telephone ,code)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> validateEmailVerifyCodeAsync(String email, String code) {
        checkService();
        return service.validateEmailVerifyCode("base","v3", 	email ,code)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Device details come from ApiModelFactory rather than from parameters; any checked exception
     * thrown while building the model reaches the caller directly at call time, not through the
     * Observable.
     */
    public static Observable<Object> setUserDeviceAsync() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        DeviceApiModel model = ApiModelFactory.createDeviceApiModel();

        return service.setUserDevice("base", "v3", model)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Overload without an account type; the four-argument version below forwards accountType as an
     * extra trailing argument, and both emit the User yielded by the result check.
     */
    public static Observable<User> resetPasswordAsync( String account,
                                                       String newPassword,
                                                       String verifyKey){
        checkService();
        return service.resetPassword("base","v3", account,newPassword,verifyKey)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<User> resetPasswordAsync( String account,
                                                       String newPassword,
                                                       String verifyKey,
                                                       int accountType){
        checkService();
        return service.resetPassword("base","v3", account,newPassword,verifyKey, accountType)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Resets by numeric id and an initial code instead of by account, new password and verify key.
     */
    public static Observable<User> resetPasswordByInitCode( long id,
                                                       String initCode){
        checkService();
        return service.resetPasswordByInitCode("base","v3", id,initCode)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UserAddrBookMatchExtApiModel> getUserAddrBookExtInfoAsync() {
        checkService();
        return service.getUserAddrBookExtInfo("base", "v3")
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits a single page wrapper of matches; both int flags are forwarded unchanged, with no
     * range check here.
     */
    public static Observable<PageViewModel<UserAddrBookMatchModel>> getUserAddrBookMatchesAsync(int isMutual, int appliedState) {
        checkService();
        return service.getUserAddrBookMatches("base", "v3", isMutual, appliedState)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The whole tels list is sent in one request along with the inviter name, and no null or
     * emptiness check is made here.
     */
    public static Observable<Object> batchInviteRegisterAsync(String userName,List<String> tels) {
        checkService();
        return service.batchInviteRegister("base", "v3", userName, tels)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends one invitation; the isAsApplicable flag is forwarded unchanged after the telephone.
     */
    public static Observable<Object> inviteRegisterAsync(String userName,String tel,boolean isAsApplicable) {
        checkService();
        return service.inviteRegister("base", "v3", userName, tel, isAsApplicable)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    //联系人
    public static Observable<User> getUserInfoAsync(long userId) {
        // Fetches a single user by id under the contacts group, with the same check-then-flatMap
        // pattern as the rest.
        checkService();
        return service.getUserInfo("base", "v3", userId)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits the UserFriend record yielded by the result check after the remark name is set.
     */
    public static Observable<UserFriend> setRemarkNameApi(long userId, String remarkName) {
        checkService();
        return service.setRemarkName("base", "v3", userId, remarkName)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The parameter order is userId, remarkName, then userName, and it matches the order of the
     * service call; swapping the two strings would not be caught at compile time.
     */
    public static Observable<UserFriend> addUserFriendAsync(long userId, String remarkName,String userName) {
        checkService();
        return service.addUserFriend("base", "v3", userId, remarkName, userName)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UserFriend> getUserFriendApi(long userId) {
        checkService();
        return service.getUserFriend("base", "v3", userId)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteUserFriendApi( long userId) {
        checkService();
        return service.deleteUserFriend("base", "v3", userId)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Calls deleteUserRequest, which is a different service method from deleteUserFriendRequest
     * used by deleteUserFriendRequestApi below.
     */
    public static Observable<Object> deleteUserRequest(long requestId) {
        checkService();
        return service.deleteUserRequest("base", "v3", requestId)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    //好友请求
    public static Observable<List<UserFriendReqeust>> getUserFriendRequestApi() {
        checkService();
        return service.getUserFriendRequest("base", "v3")
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Confirming takes the remark name to apply and emits a UserFriend, while rejecting below
     * takes a memo and emits an untyped Object.
     */
    public static Observable<UserFriend> confirmUserFriendRequestApi(long requestId, String remarkName) {
        checkService();
        return service.confirmUserFriendRequest("base", "v3", requestId, remarkName)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteUserFriendRequestApi(long requestId) {
        checkService();
        return service.deleteUserFriendRequest("base", "v3", requestId)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> rejectUserFriendRequestApi(long requestId, String memo) {
        checkService();
        return service.rejectUserFriendRequest("base", "v3", requestId, memo)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    //黑名单
    public static Observable<List<User>> getBlackListApi() {
        checkService();
        return service.getBlackList("base", "v3")
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Adding a user to the blacklist emits a User, while deleteBlackListAsync below emits an
     * untyped result.
     */
    public static Observable<User> setBlackListApi(long userId) {
        checkService();
        return service.setBlackList("base", "v3", userId)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteBlackListAsync(long userId) {
        checkService();
        return service.deleteBlackList("base", "v3", userId)
                      .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    //favorite
    public static Observable<List<Favorite>> getUserFavoritesAsync(long lastId, int count) {
        // Pages by the last seen id and a count rather than by page number, and passes only "v3"
        // with no "base" segment.
        checkService();
        return service.getUserFavorites("v3", lastId, count)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Returns the whole request list in one emission, with no paging parameters.
     */
    public static Observable<List<UserRequest>> getUserRequest() {
        checkService();
        return service.getUserRequest("base", "v3")
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Deprecated like getUserSettingAsync but still sends the request, returning the full friend
     * list at once.
     */
    @Deprecated
    public static Observable<List<UserFriend>> getAllUserFriends() {
        checkService();
        return service.getAllUserFriends("base", "v3")
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Returns a raw Observable, so subscribers receive untyped items; the cover flag and the full
     * items list are forwarded unchanged.
     */
    public static Observable setUserAddressBook(boolean cover, List<UserBook> items) {
        checkService();
        return service.setUserAddressBook("base", "v3", cover, items)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Also raw-typed; matId is forwarded as the only argument after "base" and "v3".
     */
    public static Observable deleteUserAddrBookMatches(long matId) {
        checkService();
        return service.deleteUserAddrBookMatches("base", "v3", matId)
                .flatMap(new ApiCheckResultFunc<>(ApiConfig.RET_DEF_HANDLER));

    }
}
