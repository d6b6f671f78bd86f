/*
 * Static gateway to the server's "pm" v3 endpoints for private and group sessions. It covers
 * finding, creating and listing sessions, managing members, muting and bans, renaming, and
 * retrying IM registration. Every request makes sure the lazily created PmApiService proxy exists,
 * passes PATH and VERSION before its own arguments, and flat-maps the reply through
 * ApiCheckResultFunc with ApiConfig.RET_DEF_HANDLER into a typed Observable.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.session.pm.PMSMSessionSample;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionAndMembersModel;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.api.impl.PmApiService;

public class PmApi {


    /**
     * Path segment and version sent first in every call here; protected, like BaseApi's, so
     * subclasses can share them.
     */
    protected static final String PATH = "pm";
    protected static final String VERSION = "v3";


    /**
     * One proxy shared by all methods; because the field is public, a value assigned from outside
     * is kept by checkService.
     */
    public static PmApiService service;

    /**
     * Must precede any use of service: only a call that finds the field null creates the proxy,
     * and later calls do nothing.
     */
    protected static void checkService() {
        if (service == null)
            service = ApiClient.getRetrofit().create(PmApiService.class);
    }


    public static Observable<PMSessionAndAppSD> setPMSNoDisturbAsync(long pmsId, boolean noDisturb) {
        checkService();
        // The reply has the same PMSessionAndAppSD type that the session lookups below return.
        return service.setPMSNoDisturb(PATH, VERSION, pmsId, noDisturb)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PMSessionAndAppSD> getPrvtPMSByUser(long appId,String userPk,String remark) {
        checkService();

        // appId, userPk and remark are forwarded unchanged, in that order.
        return service.getPrvtPMSByUser(PATH,VERSION,appId,userPk,remark)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(ApiConfig.RET_DEF_HANDLER));

    }

    public static Observable<PMSessionAndAppSD> getGrpPMSByCompGID(long compGID,int orgType) {
        checkService();

        // compGID and orgType go to the server together; both are needed for this lookup.
        return service.getGrpPMSByCompGID(PATH,VERSION,compGID,orgType)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(ApiConfig.RET_DEF_HANDLER));

    }

    public static Observable<PMSessionAndAppSD> getGrpPMSByNo(String no) {
        checkService();

        return service.getGrpPMSByNo(PATH,VERSION,no)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(ApiConfig.RET_DEF_HANDLER));

    }


    public static Observable<PMSessionAndMembersModel> addGrpPMSMembers(long pmsId,List<Long> ids){
        checkService();

        // The whole id list is sent in one request, and the reply carries the session with its
        // members.
        return service.addGrpPMSMembers(PATH,VERSION,pmsId,ids)
                .flatMap(new ApiCheckResultFunc<PMSessionAndMembersModel>(ApiConfig.RET_DEF_HANDLER));

    }

    public static Observable<PMSessionResult> forbidPMSession(long pmsId,boolean forbid) {
        checkService();

        // Applies to the whole session; forbidPMSMember below targets one user within it.
        return service.forbidPMSession(PATH, VERSION, pmsId,forbid)
                .flatMap(new ApiCheckResultFunc<PMSessionResult>(ApiConfig.RET_DEF_HANDLER));

    }


    public static Observable<PMSMembers> forbidPMSMember(long pmsId, long appUserId,boolean forbid){

        checkService();

        // appUserId selects the member, and forbid is sent as given, so false is passed through as
        // false.
        return service.forbidPMSMember(PATH, VERSION, pmsId,appUserId,forbid)
                .flatMap(new ApiCheckResultFunc<PMSMembers>(ApiConfig.RET_DEF_HANDLER));

    }

    public static Observable<Object> retryRegisterIMUser(){

        checkService();

        // Typed as Object: only whether the Observable completes or fails is of use to callers.
        return service.retryRegisterIMUser(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }


    public static Observable<Object> retryJoinIMGrp(long pmsId){

        checkService();

        return service.retryJoinIMGrp(PATH, VERSION,pmsId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));

    }

    public static Observable<PMSessionAndAppSD> createGrpPMS(PMSMSessionSample sample){

        checkService();

        // The sample object is sent as-is, and the reply has the same type as the other session
        // lookups.
        return service.createGrpPMS(PATH, VERSION,sample)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(ApiConfig.RET_DEF_HANDLER));

    }

    public static Observable<PMSMembers> approveGrpPMSMember(long id,boolean approve){

        checkService();

        // approve is forwarded unchanged, so false is sent as false.
        return service.approveGrpPMSMember(PATH, VERSION,id,approve)
                .flatMap(new ApiCheckResultFunc<PMSMembers>(ApiConfig.RET_DEF_HANDLER));

    }

    @Deprecated
    public static Observable<PMSessionAndAppSD> getPMSByID(long pmsId) {
        checkService();
        return service.getPMSByID(PATH, VERSION, pmsId)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取对话（群对话、单聊对话）对象和成员信息(IM)
     */
    public static Observable<PMSessionAndMembersModel> getPMSessionAndMembers(long pmsId, String toIdentifier) {
        checkService();
        // toIdentifier is sent alongside pmsId in the same request.
        return service.getPMSessionAndMembers(PATH, VERSION, pmsId, toIdentifier)
                .flatMap(new ApiCheckResultFunc<PMSessionAndMembersModel>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<PMSessionAndAppSD>> getGrpPMSList() {
        checkService();
        return service.getGrpPMSList(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<PMSessionAndAppSD>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<PMSMembers>> getGrpPMSMembers(long pmsId, long logicCursor, int pageSize) {
        checkService();
        // logicCursor and pageSize are forwarded unchanged, so the caller drives the paging.
        return service.getGrpPMSMembers(PATH, VERSION, pmsId, logicCursor, pageSize)
                .flatMap(new ApiCheckResultFunc<List<PMSMembers>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<PMSMembers>> getGrpPMSMembers(long pmsId, long logicCursor) {
        // Defaults pageSize to 2000: getGrpPMSMembers(7, 0) sends pmsId 7, cursor 0 and page size
        // 2000.
        return getGrpPMSMembers(pmsId, logicCursor, 2000);
    }

    public static Observable<Object> saveGrpPMS(long pmsId, boolean save) {
        checkService();
        return service.saveGrpPMS(PATH, VERSION, pmsId, save)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> modifyGrpPMSPolicy(long pmsId, int policy, String policyValue) {
        checkService();
        // policy and policyValue are sent together in one call and are not checked here.
        return service.modifyGrpPMSPolicy(PATH, VERSION, pmsId, policy, policyValue)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> removeGrpPMSMember(long pmsId, long removeId) {
        checkService();
        return service.removeGrpPMSMember(PATH, VERSION, pmsId, removeId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> transferGrpPMS(long pmsId, long appuId) {
        checkService();
        return service.transferGrpPMS(PATH, VERSION, pmsId, appuId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> applyGrpPMSMember(long pmsId, String referrer) {
        checkService();
        return service.applyGrpPMSMember(PATH, VERSION, pmsId, referrer)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> modifyGrpPMSName(long pmsId, String name) {
        checkService();
        return service.modifyGrpPMSName(PATH, VERSION, pmsId, name)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> modifyGrpPMSDesc(long pmsId, String desc) {
        checkService();
        return service.modifyGrpPMSDesc(PATH, VERSION, pmsId, desc)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> modifyUNameInGrpPMS(long pmsId, String uName) {
        checkService();
        return service.modifyUNameInGrpPMS(PATH, VERSION, pmsId, uName)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> quitFrmGrpPMS(long pmsId) {
        checkService();
        return service.quitFrmGrpPMS(PATH, VERSION, pmsId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> resolveGrpPMS(long pmsId) {
        checkService();
        return service.resolveGrpPMS(PATH, VERSION, pmsId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> modifyGrpPMSPic(long pmsId, String ptUrl) {
        checkService();
        // ptUrl is forwarded as given; this method does not upload the picture.
        return service.modifyGrpPMSPic(PATH, VERSION, pmsId, ptUrl)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }
}
