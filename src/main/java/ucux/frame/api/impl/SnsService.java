/*
 * Declares the Retrofit endpoints of the Sns API for contacts, groups, members, guardians,
 * permissions, invitations and group sessions. Each method returns an RxJava Observable of
 * ApiResult, so with Retrofit's RxJava adapter the HTTP call starts only when the Observable is
 * subscribed, and its result or error arrives on it. The path and version arguments fill the first
 * two URL segments. Scalar arguments become query parameters, and @Body objects are serialized
 * into the request body by the Retrofit converter. Several endpoints are declared more than once
 * with different parameters, and Retrofit treats each overload as its own request shape.
 */
package ucux.frame.api.impl;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.common.FuncControl;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.relation.GroupRequest;
import ucux.entity.relation.contact.GroupJMode;
import ucux.entity.relation.contact.GroupMember;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberRelateApiModel;
import ucux.entity.relation.contact.MemberSearch;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.GroupSD;
import ucux.enums.CreateGroupScene;
import ucux.pb.PageViewModel;

/**
 * Service of SnsApi: every path starts with the module and version the wrapper passes.
 */
public interface SnsService {

    @GET("{path}/{v}/Sns/GetGroupPermissions")
    Observable<ApiResult<List<GroupPermission>>> getGroupPermissions(
            @Path("path") String path,
            @Path("v") String version,
            @Query("isGetExtPer") boolean isGetExtPer);

    @GET("{path}/{v}/Sns/GetGroupType")
    Observable<ApiResult<List<GroupType>>> getGroupType(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Sns/GetGroupMemberType")
    Observable<ApiResult<List<MemberType>>> getGroupMemberType(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * No body is declared, so pid and mid travel only in the query string. The reply is read as a
     * list of Member.
     */
    @POST("{path}/{v}/Sns/SetMainGuardianParent")
    Observable<ApiResult<List<Member>>> setMainGuardianParent(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pid") long pid,
            @Query("mid") long mid);

    /**
     * Retrofit drops a query parameter whose value is null, so a null name or relateName is simply
     * left out of the URL.
     */
    @POST("{path}/{v}/Sns/AddGuardianParent")
    Observable<ApiResult<Member>> addGuardianParent(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pid") long pid,
            @Query("mid") long mid,
            @Query("name") String name,
            @Query("relateName") String relateName);

    @GET("{path}/{v}/Sns/GetGroupFuncControlInfos")
    Observable<ApiResult<List<FuncControl>>> getGroupFuncControlInfos(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Sns/GetUserFamilies")
    Observable<ApiResult<List<UserFamilyMember>>> getUserFamilies(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * The data part of the reply is typed as Object, so no specific model is mapped from it.
     */
    @POST("{path}/{v}/Sns/RemoveParent")
    Observable<ApiResult<Object>> removeParent(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pid") long pid,
            @Query("mid") long mid);

    @GET("{path}/{v}/Sns/GetSearchMembers")
    Observable<ApiResult<List<MemberSearch>>> getSearchMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("phone") String phone);

    /**
     * isReplace is sent as true or false alongside gid and mid.
     */
    @GET("{path}/{v}/Sns/GetMember")
    Observable<ApiResult<Member>> getMember(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("mid") long mid,
            @Query("isReplace") boolean isReplace);

    /**
     * This overload shares the GetMembers endpoint with the two paged overloads further down. The
     * three differ only in the query parameters they send and in the type the converter maps the
     * reply to: here it is a list of MemberSearch, there a page of Member.
     */
    @GET("{path}/{v}/Sns/GetMembers")
    Observable<ApiResult<List<MemberSearch>>> getMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("searchMobile") String searchMobile,
            @Query("initCode") String initCode,
            @Query("kind") int kind);

    @FormUrlEncoded
    @POST("{path}/{v}/Sns/RegisterUserByInitCode")
    Observable<ApiResult<User>> registerUserByInitCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("iCode") String iCode,
            @Query("mName") String mName,
            @Query("mid") long mid,
            @Query("uCode") String uCode,
            @Query("gender") int gender,
            @Query("uName") String uName,
            @Field("uPWD") String uPWD,
            @Query("rid") String rid,
            @Query("deviceApiModelStr") String deviceApiModelStr);

    /**
     * This overload hits the same endpoint as the form-encoded one, but every value goes into a
     * single body that the converter serializes from paramMap. Nothing is put in the query string.
     */
    @POST("{path}/{v}/Sns/RegisterUserByInitCode")
    Observable<ApiResult<User>> registerUserByInitCode(
            @Path("path") String path,
            @Path("v") String version,
            @Body Map<String,String> paramMap);

    @POST("{path}/{v}/Sns/RelateUserMembers")
    Observable<ApiResult<Object>> relateUserMembers(
            @Path("path") String path,
            @Path("v") String version);

    @GET("{path}/{v}/Sns/GetMyMembers")
    Observable<ApiResult<List<MemberRelateApiModel>>> getMyMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("rc") int rc);

    /**
     * index and pageSize pick the page, and the reply is a PageViewModel of ValueListApiModel
     * rather than a plain list.
     */
    @GET("{path}/{v}/Sns/GetValueList")
    Observable<ApiResult<PageViewModel<ValueListApiModel>>> getValueList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("index") int index,
            @Query("pageSize") int pageSize);

    /**
     * GetGroup and GetGroupInfo take the same groupId and are both read as Groups, but they are
     * distinct server paths.
     */
    @GET("{path}/{v}/Sns/GetGroup")
    Observable<ApiResult<Groups>> getGroup(
            @Path("path") String path,
            @Path("v") String version,
            @Query("groupId") long groupId);

    @GET("{path}/{v}/Sns/GetGroupInfo")
    Observable<ApiResult<Groups>> getGroupInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("groupId") long groupId);

    /**
     * gName and scene go in the query string, with scene sent as its toString() text because
     * Retrofit converts query values to strings. The Groups body is serialized by the converter.
     */
    @POST("{path}/{v}/Sns/AddGroup")
    Observable<ApiResult<GroupMember>> addGroup(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gName") String gName,
            @Query("scene") CreateGroupScene scene,
            @Body Groups postBody);

    /**
     * The whole Groups object is sent as the body, and the reply is read back as Groups.
     */
    @POST("{path}/{v}/Sns/UpdateGroup")
    Observable<ApiResult<Groups>> updateGroup(
            @Path("path") String path,
            @Path("v") String version,
            @Body Groups groups);

    @GET("{path}/{v}/Sns/GetGroupByCardNo")
    Observable<ApiResult<Groups>> getGroupByCardNo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("cardNo") long cardNo);

    /**
     * isEnable is sent as true or false together with gid and mid. The reply is a single Member.
     */
    @POST("{path}/{v}/Sns/AddGroupAdm")
    Observable<ApiResult<Member>> addGroupAdm(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("mid") long mid,
            @Query("isEnable") boolean isEnable);

    @POST("{path}/{v}/Sns/RemoveGroupAdm")
    Observable<ApiResult<Member>> removeGroupAdm(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("mid") long mid);

    /**
     * treeId goes in the query string and fromInviteMem in the body. The reply's data is read as a
     * Boolean.
     */
    @POST("{path}/{v}/Sns/JoinGroupByInvite")
    Observable<ApiResult<Boolean>> joinGroupByInvite(
            @Path("path") String path,
            @Path("v") String version,
            @Query("treeId") long treeId,
            @Body Member fromInviteMem);

    /**
     * This overload sends only gid. The one below adds gs to the query for the same endpoint.
     */
    @GET("{path}/{v}/Sns/GetSubGroups")
    Observable<ApiResult<List<Groups>>> getSubGroups(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid);

    @GET("{path}/{v}/Sns/GetSubGroups")
    Observable<ApiResult<List<Groups>>> getSubGroups(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("gs") int gs);

    /**
     * gs, keyword and cid are all query values, and a null keyword is left out of the URL.
     */
    @GET("{path}/{v}/Sns/GetGroupByKeyWord")
    Observable<ApiResult<List<Groups>>> getGroupByKeyWord(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gs") int gs,
            @Query("keyword") String keyword,
            @Query("cid") long cid);

    @GET("{path}/{v}/Sns/GetConfirmGroupRequest")
    Observable<ApiResult<List<GroupRequest>>> getConfirmGroupRequest(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Each id in groupIds becomes its own groupIds query parameter, so [3, 7] is sent as
     * groupIds=3&groupIds=7. An empty list adds nothing to the URL.
     */
    @GET("{path}/{v}/Sns/GetGroupSDs")
    Observable<ApiResult<List<AppSD>>> getGroupSDs(
            @Path("path") String path,
            @Path("v") String version,
            @Query("groupIds") List<Long> groupIds);

    @GET("{path}/{v}/Sns/GetRecommendGroups")
    Observable<ApiResult<List<Groups>>> getRecommendGroups(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * This overload shares GetGroups with the paged overload further down. This one sends id and
     * reads a plain list; that one sends index and len and reads a page.
     */
    @GET("{path}/{v}/Sns/GetGroups")
    Observable<ApiResult<List<Groups>>> getGroups(
            @Path("path") String path,
            @Path("v") String version,
            @Query("id") long id);

    /**
     * permIds travels as one query string, while the member ids go in the body as a list
     * serialized by the converter. isOn is sent as true or false.
     */
    @POST("{path}/{v}/Sns/SetMemberPermission")
    Observable<ApiResult<List<Member>>> setMemberPermission(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("permIds") String permIds,
            @Query("isOn") boolean isOn,
            @Body List<Long> mIds);

    /**
     * The new member is sent as the body for group gid, and the reply is read as a list of Member.
     */
    @POST("{path}/{v}/Sns/CreateGroupMember")
    Observable<ApiResult<List<Member>>> createGroupMember(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Body Member m);

    /**
     * The request id goes in the query string. The reply is a list of Member, unlike
     * RejectUserGroupRequest, whose data is an untyped Object.
     */
    @POST("{path}/{v}/Sns/ConfirmUserGroupRequest")
    Observable<ApiResult<List<Member>>> confirmUserGroupRequest(
            @Path("path") String path,
            @Path("v") String version,
            @Query("id") long id);

    /**
     * Only one mid is sent per call, as a query value next to gid.
     */
    @POST("{path}/{v}/Sns/RemoveGroupMembers")
    Observable<ApiResult<Object>> removeGroupMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("mid") long mid);

    @POST("{path}/{v}/Sns/RelateMember")
    Observable<ApiResult<Object>> relateMember(
            @Path("path") String path,
            @Path("v") String version,
            @Query("mid") long mid);

    @POST("{path}/{v}/Sns/RejectGroupInvite")
    Observable<ApiResult<Object>> rejectGroupInvite(
            @Path("path") String path,
            @Path("v") String version,
            @Query("id") long id);

    @POST("{path}/{v}/Sns/RejectUserGroupRequest")
    Observable<ApiResult<Object>> rejectUserGroupRequest(
            @Path("path") String path,
            @Path("v") String version,
            @Query("id") long id);

    /**
     * code is a query value and reqMember the body, so the code is visible in the URL while the
     * member data is not.
     */
    @POST("{path}/{v}/Sns/JoinGroupByCode")
    Observable<ApiResult<Object>> joinGroupByCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("code") String code,
            @Body Member reqMember);

    /**
     * This takes the same gid and code as JoinGroupByCode but sends no body, and its reply data is
     * an untyped Object.
     */
    @GET("{path}/{v}/Sns/ValidateGroupInCode")
    Observable<ApiResult<Object>> validateGroupInCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("code") String code);

    /**
     * Here the phones go in the body as a list, whereas InviteUnRegisterGroupMembers takes
     * toPhones as a single query string. A null msg is left out of the URL.
     */
    @POST("{path}/{v}/Sns/InviteJoinGroup")
    Observable<ApiResult<Object>> inviteJoinGroup(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("msg") String msg,
            @Body List<String> toPhones);

    /**
     * The reply's data is read as a Boolean, like JoinGroupByInvite, while JoinGroupByCode returns
     * an untyped Object.
     */
    @POST("{path}/{v}/Sns/JoinGroup")
    Observable<ApiResult<Boolean>> joinGroup(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Body Member m);

    /**
     * The member's data goes in the body, and gid in the query string.
     */
    @POST("{path}/{v}/Sns/SetMemberInfo")
    Observable<ApiResult<Object>> setMemberInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Body Member m);

    /**
     * toPhones is one string in the query, so any joining of several numbers into it happens
     * before the call.
     */
    @POST("{path}/{v}/Sns/InviteUnRegisterGroupMembers")
    Observable<ApiResult<Object>> inviteUnRegisterGroupMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("toPhones") String toPhones);

    /**
     * Only gid is sent, and the reply data is untyped. DeleteGroup below has the same shape.
     */
    @POST("{path}/{v}/Sns/ExitGroup")
    Observable<ApiResult<Object>> exitGroup(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid);

    @POST("{path}/{v}/Sns/DeleteGroup")
    Observable<ApiResult<Object>> deleteGroup(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid);

    /**
     * index and len choose the page of gid's members, and containOtherGroups is sent as true or
     * false. The reply is a PageViewModel of Member.
     */
    @GET("{path}/{v}/Sns/GetMembers")
    Observable<ApiResult<PageViewModel<Member>>> getMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("index") int index,
            @Query("len") int len,
            @Query("containOtherGroups") boolean containOtherGroups);

    /**
     * This paged overload sends no gid and sizes the page with pageSize instead of len.
     */
    @GET("{path}/{v}/Sns/GetMembers")
    Observable<ApiResult<PageViewModel<Member>>> getMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("index") int index,
            @Query("pageSize") int pageSize);

    /**
     * Here kind is a String, unlike the int kind of the search overload of GetMembers, and length,
     * not len, sizes the page.
     */
    @GET("{path}/{v}/Sns/GetSubGroupMemberPermissions")
    Observable<ApiResult<PageViewModel<Member>>> getSubGroupMemberPermissions(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("kind") String kind,
            @Query("index") int index,
            @Query("length") int length);

    /**
     * index and len page the group sessions, and each entry is a GroupSD rather than the AppSD
     * returned by GetGroupSDs.
     */
    @GET("{path}/{v}/Sns/GetInitGroupSDs")
    Observable<ApiResult<PageViewModel<GroupSD>>> getInitGroupSDs(
            @Path("path") String path,
            @Path("v") String version,
            @Query("index") int index,
            @Query("len") int len);

    /**
     * This is the paged form of GetGroups: index and len are sent instead of id, and the reply is
     * a PageViewModel.
     */
    @GET("{path}/{v}/Sns/GetGroups")
    Observable<ApiResult<PageViewModel<Groups>>> getGroups(
            @Path("path") String path,
            @Path("v") String version,
            @Query("index") int index,
            @Query("len") int len);

    /**
     * GetExtGroups is paged with the same index and len names as the paged GetGroups.
     */
    @GET("{path}/{v}/Sns/GetExtGroups")
    Observable<ApiResult<PageViewModel<Groups>>> getExtGroups(
            @Path("path") String path,
            @Path("v") String version,
            @Query("index") int index,
            @Query("len") int len);

    /**
     * The reply for one groupId is a list of GroupJMode.
     */
    @GET("{path}/{v}/Sns/GetJoinGroupMode")
    Observable<ApiResult<List<GroupJMode>>> getJoinGroupMode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("groupId") long groupId);

    /**
     * This endpoint pages with idx, a long, and with pageSize. ln and name are further query
     * values, and a null name is left out of the URL.
     */
    @GET("{path}/{v}/Sns/GetNoCacheMembers")
    Observable<ApiResult<PageViewModel<Member>>> getNoCacheMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pid") long pid,
            @Query("idx") long idx,
            @Query("pageSize") int pageSize,
            @Query("ln") int ln,
            @Query("name") String name);
}
