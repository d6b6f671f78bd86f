/*
 * Declares the Retrofit endpoints of the PM module: private and group sessions, their members,
 * policies, names and pictures, and retries of IM registration and group joining. Each call fills
 * {path} and {v}, then sends ids and flags as query parameters. A body is posted only for a
 * member-id list and for a new group sample. Replies are RxJava Observables of the shared
 * ApiResult; most POST calls here carry untyped Object data.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.session.pm.PMSMSessionSample;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionAndMembersModel;
import ucux.entity.session.pm.PMSessionResult;

/**
 * Service of PmApi: every path starts with the module and version the wrapper passes.
 */
public interface PmApiService {

    /**
     * noDisturb is sent as true or false, so one endpoint both sets and clears the setting. The
     * reply is the session with its app data.
     */
    @POST("{path}/{v}/PM/SetPMSNoDisturb")
    Observable<ApiResult<PMSessionAndAppSD>> setPMSNoDisturb(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("noDisturb") boolean noDisturb);

    /**
     * userPk is a String key rather than a numeric id. A null remark is left out of the query,
     * while appId is always sent.
     */
    @GET("{path}/{v}/PM/GetPrvtPMSByUser")
    Observable<ApiResult<PMSessionAndAppSD>> getPrvtPMSByUser(
            @Path("path") String path,
            @Path("v") String version,
            @Query("appId") long appId,
            @Query("userPk") String userPk,
            @Query("remark") String remark);

    /**
     * compGID and orgType are both primitives and always sent; orgType is a bare int passed
     * through unchanged.
     */
    @GET("{path}/{v}/PM/GetGrpPMSByCompGID")
    Observable<ApiResult<PMSessionAndAppSD>> getGrpPMSByCompGID(
            @Path("path") String path,
            @Path("v") String version,
            @Query("compGID") long compGID,
            @Query("orgType") int orgType);

    /**
     * no is the only lookup parameter. If it is null, Retrofit drops it and the request carries no
     * query at all.
     */
    @GET("{path}/{v}/PM/GetGrpPMSByNo")
    Observable<ApiResult<PMSessionAndAppSD>> getGrpPMSByNo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("no") String no);

    /**
     * Puts pmsId in the query and the member id list in the body. The reply is the session
     * together with its members.
     */
    @POST("{path}/{v}/PM/AddGrpPMSMembers")
    Observable<ApiResult<PMSessionAndMembersModel>> addGrpPMSMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Body List<Long> ids);

    /**
     * forbid is a toggle here and in forbidPMSMember below: this call targets the whole session,
     * that one a single member chosen by appUserId.
     */
    @POST("{path}/{v}/PM/ForbidPMSession")
    Observable<ApiResult<PMSessionResult>> forbidPMSession(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("forbid") boolean forbid);

    @POST("{path}/{v}/PM/ForbidPMSMember")
    Observable<ApiResult<PMSMembers>> forbidPMSMember(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("appUserId") long appUserId,
            @Query("forbid") boolean forbid);

    /**
     * Takes nothing beyond path and version, so the user must be identified outside these
     * arguments.
     */
    @POST("{path}/{v}/PM/RetryRegisterIMUser")
    Observable<ApiResult<Object>> retryRegisterIMUser(
            @Path("path") String path,
            @Path("v") String version);

    @POST("{path}/{v}/PM/RetryJoinIMGrp")
    Observable<ApiResult<Object>> retryJoinIMGrp(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId);

    /**
     * The sample is the only input for creating a group session and is sent as the request body.
     */
    @POST("{path}/{v}/PM/CreateGrpPMS")
    Observable<ApiResult<PMSessionAndAppSD>> createGrpPMS(
            @Path("path") String path,
            @Path("v") String version,
            @Body PMSMSessionSample sample);

    /**
     * approve is sent as true or false for the entry with this id. The reply is typed as a member
     * record.
     */
    @POST("{path}/{v}/PM/ApproveGrpPMSMember")
    Observable<ApiResult<PMSMembers>> approveGrpPMSMember(
            @Path("path") String path,
            @Path("v") String version,
            @Query("id") long id,
            @Query("approve") boolean approve);

    @GET("{path}/{v}/PM/GetPMSByID")
    Observable<ApiResult<PMSessionAndAppSD>> getPMSByID(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId);

    /**
     * If toIdentifier is null, only pmsId is sent.
     */
    @GET("{path}/{v}/PM/GetPMSessionAndMembers")
    Observable<ApiResult<PMSessionAndMembersModel>> getPMSessionAndMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("toIdentifier") String toIdentifier);

    @GET("{path}/{v}/PM/GetGrpPMSList")
    Observable<ApiResult<List<PMSessionAndAppSD>>> getGrpPMSList(
            @Path("path") String path,
            @Path("v") String version);

    /**
     * Pages members by the long logicCursor and pageSize, not by a page index.
     */
    @GET("{path}/{v}/PM/GetGrpPMSMembers")
    Observable<ApiResult<List<PMSMembers>>> getGrpPMSMembers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("logicCursor") long logicCursor,
            @Query("pageSize") int pageSize);

    @POST("{path}/{v}/PM/SaveGrpPMS")
    Observable<ApiResult<Object>> saveGrpPMS(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("save") boolean save);

    /**
     * policy is a bare int, and policyValue carries its value as text. A null policyValue is
     * omitted.
     */
    @POST("{path}/{v}/PM/ModifyGrpPMSPolicy")
    Observable<ApiResult<Object>> modifyGrpPMSPolicy(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("policy") int policy,
            @Query("policyValue") String policyValue);

    @POST("{path}/{v}/PM/RemoveGrpPMSMember")
    Observable<ApiResult<Object>> removeGrpPMSMember(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("removeId") long removeId);

    @POST("{path}/{v}/PM/TransferGrpPMS")
    Observable<ApiResult<Object>> transferGrpPMS(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("appuId") long appuId);

    /**
     * If referrer is null, it is omitted and only pmsId is sent.
     */
    @POST("{path}/{v}/PM/ApplyGrpPMSMember")
    Observable<ApiResult<Object>> applyGrpPMSMember(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("referrer") String referrer);

    /**
     * Renaming the session, changing its description and changing uName each have their own
     * endpoint taking one string query value. The text therefore travels in the URL.
     */
    @POST("{path}/{v}/PM/ModifyGrpPMSName")
    Observable<ApiResult<Object>> modifyGrpPMSName(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("name") String name);

    @POST("{path}/{v}/PM/ModifyGrpPMSDesc")
    Observable<ApiResult<Object>> modifyGrpPMSDesc(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("desc") String desc);

    @POST("{path}/{v}/PM/ModifyUNameInGrpPMS")
    Observable<ApiResult<Object>> modifyUNameInGrpPMS(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("uName") String uName);

    /**
     * Quitting and resolving take only pmsId and return untyped data.
     */
    @POST("{path}/{v}/PM/QuitFrmGrpPMS")
    Observable<ApiResult<Object>> quitFrmGrpPMS(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId);

    @POST("{path}/{v}/PM/ResolveGrpPMS")
    Observable<ApiResult<Object>> resolveGrpPMS(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId);

    /**
     * ptUrl is sent as a query value, so Retrofit percent-encodes any URL passed in.
     */
    @POST("{path}/{v}/PM/ModifyGrpPMSPic")
    Observable<ApiResult<Object>> modifyGrpPMSPic(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pmsId") long pmsId,
            @Query("ptUrl") String ptUrl);
}
