package ucux.frame.api;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.api.biz.SnsBiz;
import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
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
import ucux.enums.SearchGroupScene;
import ucux.frame.api.impl.SnsService;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.pb.PageViewModel;

public class SnsApi {

    /**
     * Passed as the first two arguments of every service call in this class, including the one
     * made through BaseApi.service, so changing them affects all endpoints together.
     */
    static final String PATH = "sns";
    static final String VER = "v3";
    /**
     * Shared by every method; checkService only fills it while it is null, so any instance
     * assigned here from outside is used by all calls instead of the Retrofit proxy.
     */
    public static SnsService service;

    /**
     * Builds the proxy from ApiClient's Retrofit instance on first use and reuses it afterwards;
     * callers must run this before dereferencing service, or the first call would throw
     * NullPointerException.
     */
    private static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(SnsService.class);
        }
    }

    /**
     * 获取群分组权限
     *
     * @return
     */
    @Deprecated
    public static Observable<List<GroupPermission>> getGroupPermissionsAsync() {
        // The no-argument ApiCheckResultFunc is used by this and the other dictionary fetches,
        // while most group and member calls below pass ApiConfig.RET_DEF_HANDLER instead.
        checkService();
        return service.getGroupPermissions(PATH, VER, true).flatMap(new ApiCheckResultFunc<List<GroupPermission>>());
    }

    @Deprecated
    public static Observable<List<GroupPermission>> updateGroupPermissionsAsync() {
        // Has no checkService of its own because getGroupPermissionsAsync already runs it; the
        // cache write happens inside map, so it runs only when a subscriber receives a list, and
        // the same list is then emitted unchanged.
        return getGroupPermissionsAsync().map(new Func1<List<GroupPermission>, List<GroupPermission>>() {
            @Override
            public List<GroupPermission> call(List<GroupPermission> groupPermissions) {
                SnsBiz.updateGroupPermissionCaches(groupPermissions);
                return groupPermissions;
            }
        });
    }

    /**
     * 获取群组类型(用户注册时)
     *
     * @return
     */
    @Deprecated
    public static Observable<List<GroupType>> getGroupTypeAsync() {
        checkService();
        return service.getGroupType(PATH, VER).flatMap(new ApiCheckResultFunc<List<GroupType>>());
    }

    @Deprecated
    public static Observable<List<GroupType>> updateGroupTypeAsync() {
        // Same fetch-then-cache chain as the permissions variant: SnsBiz.updateGroupTypeCaches
        // sees the list before the subscriber does.
        return getGroupTypeAsync().map(new Func1<List<GroupType>, List<GroupType>>() {
            @Override
            public List<GroupType> call(List<GroupType> groupTypes) {
                SnsBiz.updateGroupTypeCaches(groupTypes);
                return groupTypes;
            }
        });
    }

    /**
     * 获取群成员类型
     *
     * @return
     */
    @Deprecated
    public static Observable<List<MemberType>> getMemberTypeAsync() {
        checkService();
        return service.getGroupMemberType(PATH, VER).flatMap(new ApiCheckResultFunc<List<MemberType>>());
    }

    @Deprecated
    public static Observable<List<MemberType>> updateMemberTypeAsync() {
        // Fetches member types through getMemberTypeAsync, stores them with
        // SnsBiz.updateMemberTypeCaches, then emits the identical list.
        return getMemberTypeAsync().map(new Func1<List<MemberType>, List<MemberType>>() {
            @Override
            public List<MemberType> call(List<MemberType> memberTypes) {
                SnsBiz.updateMemberTypeCaches(memberTypes);
                return memberTypes;
            }
        });
    }

    /**
     * 设置主要监护人
     *
     * @param pid 监护人身份标识
     * @param mid 家长身份标识
     * @return
     */
    public static Observable<List<Member>> setMainGuardianParentAsync(long pid, long mid) {
        checkService();
        // Emits the list of Member objects the server returns after the change, which callers can
        // use instead of refetching.
        return service.setMainGuardianParent(PATH, VER, pid, mid)
                .flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 新增监护人填写信息
     *
     * @param pid 监护人身份标识
     * @param mid 监护人身份标识
     * @return
     */
    public static Observable<Member> addGuardianParent(long pid, long mid, String name, String relateName) {
        checkService();
        // name and relateName are forwarded as given, after pid and mid, in the same order as the
        // service method takes them.
        return service.addGuardianParent(PATH, VER, pid, mid, name, relateName)
                .flatMap(new ApiCheckResultFunc<Member>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 群功能权限，默认能加到班群
     *
     * @return
     */
    @Deprecated
    public static Observable<List<FuncControl>> getGroupFuncControlInfosAsync() {
        checkService();
        return service.getGroupFuncControlInfos(PATH, VER).flatMap(new ApiCheckResultFunc<List<FuncControl>>());
    }

    /**
     * 除了清理以前的，直接更新
     *
     * @return
     */
    @Deprecated
    public static Observable<List<FuncControl>> updateAllFuncControlAsync() {
        // flatMap with Observable.just here behaves like the map used by the other update methods:
        // the caches are written, then the one list is emitted.
        return getGroupFuncControlInfosAsync().flatMap(new Func1<List<FuncControl>, Observable<List<FuncControl>>>() {
            @Override
            public Observable<List<FuncControl>> call(List<FuncControl> funcControls) {
                SnsBiz.updateFuncControlCaches(funcControls);
                return Observable.just(funcControls);
            }
        });
    }

    /**
     * 返回的groups只含cardNo，isConfirm
     *
     * @return
     */
    public static Observable<List<UserFamilyMember>> getUserFamiliesAsync() {
        checkService();
        return service.getUserFamilies(PATH, VER).flatMap(new ApiCheckResultFunc<List<UserFamilyMember>>());
    }

    public static Observable<Object> removeParentAsync(long pid, long mid) {
        checkService();
        // Emits an untyped Object result; callers normally only care whether the stream completes
        // or errors.
        return service.removeParent(PATH, VER, pid, mid).flatMap(new ApiCheckResultFunc<Object>());
    }

    /**
     * 大于2的手机号返回群MemberSearch成员，否则返回老师类MemberSearch，皆可以注册进行聊天
     *
     * @param phone 老师或者家长手机号
     * @return
     */
    public static Observable<List<MemberSearch>> getSearchMembersAsync(String phone) {
        checkService();
        return service.getSearchMembers(PATH, VER, phone).flatMap(new ApiCheckResultFunc<List<MemberSearch>>());
    }

    /**
     * 如果mid通过注册码关联了用户信息，则group可以为0
     *
     * @param gid       所在群GroupID
     * @param mid       成员MemberID
     * @param isReplace 是否强制替代本地群
     * @return
     */
    public static Observable<Member> getMemberAsync(long gid, long mid, boolean isReplace) {
        // isReplace is forwarded to the server unchanged; per the method's own note, gid may be 0
        // when mid is already linked to a user.
        checkService();
        return service.getMember(PATH, VER, gid, mid, isReplace).flatMap(new ApiCheckResultFunc<Member>());
    }

    public static Observable<Member> getMemberAsync(long gid, long mid) {
        // Convenience overload that always sends isReplace as false.
        return getMemberAsync(gid, mid, false);
    }

    /**
     * 请先调用/search/获取手机号关联的身份,如果都没有返回，说明没有注册账号，需要发起注册码
     *
     * @param searchMobile 老师或者家长手机号
     * @param initCode     注册码(发起方发送的邀请码)
     * @param kind         验证码类型
     * @return
     */
    public static Observable<List<MemberSearch>> getMembersForInviteCodeAsync(String searchMobile, String initCode, int kind) {
        checkService();
        return service.getMembers(PATH, VER, searchMobile, initCode, kind).flatMap(new ApiCheckResultFunc<List<MemberSearch>>());
    }


    /**
     * 通过注册码注册用户
     *
     * @param iCode     注册码
     * @param mName     用作备注及封装发送端(创建者)头像封装地址
     * @param mid       成员ID
     * @param uCode     用户登录账号
     * @param gender    性别，0为女，1为男
     * @param uName     用户名称
     * @param uPWD      登录密码
     * @param rid       成员关系id
     * @return
     */
    public static Observable<User> registerUserByInitCodeAsync(String iCode, String mName, long mid,
                                                               String uCode, int gender, String uName,
                                                               String uPWD, String rid)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        // The device description string is appended as the last request argument; the declared
        // checked exceptions are thrown directly to the caller while the request is built, not
        // delivered through the Observable.
        return service.registerUserByInitCode(PATH, VER, iCode, mName, mid, uCode, gender, uName, uPWD, rid, BaseApi.getDeviceApiModelString())
                .flatMap(new ApiCheckResultFunc<User>());
    }

    public static Observable<User> registerUserByInitCodeAsync(Map<String,String> paramMap)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        // Adds the device string only when the key is missing, so a caller-supplied value wins;
        // the caller's own map is modified in place.
        if(!paramMap.containsKey("deviceApiModelStr")){
            paramMap.put("deviceApiModelStr", BaseApi.getDeviceApiModelString());
        }

        return service.registerUserByInitCode(PATH, VER, paramMap)
                .flatMap(new ApiCheckResultFunc<User>());
    }

    /**
     * Collects the registration fields into a new map under the keys "initCode", "mName", "mid",
     * "uCode", "uName", "gender", "uPwd" and "rid", keeping mid, gender and rid as boxed numbers.
     */
    private static Map<String, Object> getRegisterParamMap(String iCode, String mName, long mid,
                                                           String uCode, String uName, int gender,
                                                           String uPWD, long rid, String reloadInfo,
                                                           String sOsVerStr){
        Map<String, Object> param = new HashMap<>();
        param.put("initCode", iCode);
        param.put("mName", mName);
        param.put("mid", mid);
        param.put("uCode", uCode);
        param.put("uName", uName);
        param.put("gender", gender);
        param.put("uPwd", uPWD);
        param.put("rid", rid);



        return param;
    }

    /**
     * 关联已登陆用户相关身份,同步关联家长或者老师授权
     *
     * @return
     */
    @Deprecated
    public static Observable<Object> relateUserMembersAsync() {
        checkService();
        return service.relateUserMembers(PATH, VER).flatMap(new ApiCheckResultFunc<Object>());
    }

    /**
     * @param rc 0是虚拟，1是手机号论证，2是班级邀请码
     * @return
     */
    public static Observable<List<MemberRelateApiModel>> getMyMembersAsync(int rc) {
        checkService();
        return service.getMyMembers(PATH, VER, rc).flatMap(new ApiCheckResultFunc<List<MemberRelateApiModel>>());
    }

    /**
     * 获取字典值
     *
     * @return
     */
    public static Observable<PageViewModel<ValueListApiModel>> getValueListAsync(int index, int pageSize) {
        // Goes through BaseApi's service and its checkService rather than this class's, so calling
        // this alone does not create the SnsService proxy.
        BaseApi.checkService();
        return BaseApi.service.getValueList(PATH, VER, index, pageSize)
                .flatMap(new ApiCheckResultFunc<PageViewModel<ValueListApiModel>>());
    }

    /**
     * 更新启动参数
     *
     * @return
     */
    @Deprecated
    public static Observable<List<ValueListApiModel>> updateAllValueListAsync() {
        // Builds a PageRequest whose genApiRequest hands its two ints to getValueListAsync in the
        // same order, and lets PageRequestCreator gather the pages into one List.
        return PageRequestCreator.create(new PageRequest<ValueListApiModel>() {
            @Override
            public Observable<PageViewModel<ValueListApiModel>> genApiRequest(int index, int len) {
                return getValueListAsync(index, len);
            }

            @Override
            public int getOriginalIndex() {
                // Paging starts from index 1, not 0.
                return 1;
            }

            @Override
            public int getPageSize() {
                // Asks for 200 dictionary entries per page.
                return 200;
            }
        }).flatMap(new Func1<List<ValueListApiModel>, Observable<List<ValueListApiModel>>>() {
            @Override
            public Observable<List<ValueListApiModel>> call(List<ValueListApiModel> valueListApiModels) {
                // Runs once on the combined list from PageRequestCreator, so the cache is written
                // with all collected pages in one call.
                SnsBiz.updateValueListCaches(valueListApiModels);
                return Observable.just(valueListApiModels);
            }
        });
    }

    /**
     * 获取班
     *
     * @param groupId
     * @return
     */
    public static Observable<Groups> getGroup(long groupId) {
        checkService();
        return service.getGroup(PATH, VER, groupId).flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取留言板群信息
     *
     * @param groupId
     * @return
     */
    public static Observable<Groups> getGroupInfo(long groupId) {
        checkService();
        return service.getGroupInfo(PATH, VER, groupId).flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 创建群组
     *
     * @param gName    群组名称
     * @param scene    创建群组的场景
     * @param postBody 群对象，身份对象等
     * @return
     */
    public static Observable<GroupMember> addGroup(String gName, CreateGroupScene scene, Groups postBody) {
        checkService();
        return service.addGroup(PATH, VER, gName, scene, postBody).flatMap(new ApiCheckResultFunc<GroupMember>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 更新群组
     *
     * @param groups 群对象
     * @return
     */
    public static Observable<Groups> updateGroup(Groups groups) {
        checkService();
        return service.updateGroup(PATH, VER, groups).flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 根据群名片号获取群
     *
     * @param cardNo 群名片号
     * @return
     */
    public static Observable<Groups> getGroupByCardNo(long cardNo) {
        checkService();
        return service.getGroupByCardNo(PATH, VER, cardNo).flatMap(new ApiCheckResultFunc<Groups>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 设置/取消管理员
     *
     * @param gid      群id
     * @param mid      成员id
     * @param isEnable 是否设置为管理员
     * @return
     */
    public static Observable<Member> addGroupAdm(long gid, long mid, boolean isEnable) {
        checkService();
        return service.addGroupAdm(PATH, VER, gid, mid, isEnable).flatMap(new ApiCheckResultFunc<Member>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 移除管理员
     *
     * @param gid 当前群id
     * @param mid 成员id
     * @return
     */
    public static Observable<Member> removeGroupAdm(long gid, long mid) {
        checkService();
        return service.removeGroupAdm(PATH, VER, gid, mid).flatMap(new ApiCheckResultFunc<Member>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 加入群组
     *
     * @param treeId        树干id
     * @param fromInviteMem 邀请方成员
     * @return
     */
    public static Observable<Boolean> joinGroupByInvite(long treeId, Member fromInviteMem) {
        checkService();
        // fromInviteMem is sent as the request body alongside treeId; the result emits a Boolean.
        return service.joinGroupByInvite(PATH, VER, treeId, fromInviteMem).flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));

    }

    /**
     * 获取根群的一级子群
     *
     * @param gid 当前群id
     * @return
     */
    public static Observable<List<Groups>> getSubGroups(long gid) {
        checkService();
        return service.getSubGroups(PATH, VER, gid).flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Groups>> getSubGroups(long gid, SearchGroupScene gs) {
        checkService();
        // gs is turned into its value before the request is built, so a null gs throws
        // NullPointerException at call time rather than through the Observable.
        return service.getSubGroups(PATH, VER, gid, gs.getValue()).flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Groups>> getGroupByKeyWord(SearchGroupScene gs, String keyword, long cid) {
        checkService();
        // Same scene-to-value conversion as getSubGroups; keyword and cid are forwarded unchanged.
        return service.getGroupByKeyWord(PATH, VER, gs.getValue(), keyword, cid).flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取待确认的群组请求
     */
    public static Observable<List<GroupRequest>> getConfirmGroupRequest() {
        checkService();
        return service.getConfirmGroupRequest(PATH, VER).flatMap(new ApiCheckResultFunc<List<GroupRequest>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 得到群相关信息，隐私等
     *
     * @param groupIds 群组ids
     */
    public static Observable<List<AppSD>> getGroupSDs(List<Long> groupIds) {
        checkService();
        // The id list is handed to the service as is; the Observable emits the server's AppSD list
        // for those groups.
        return service.getGroupSDs(PATH, VER, groupIds).flatMap(new ApiCheckResultFunc<List<AppSD>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取推荐群组
     *
     * @return
     */
    public static Observable<List<Groups>> getRecommendGroups() {
        checkService();
        return service.getRecommendGroups(PATH, VER).flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取群组列表
     *
     * @param id
     * @return
     */
    public static Observable<List<Groups>> getGroups(long id) {
        checkService();
        return service.getGroups(PATH, VER, id).flatMap(new ApiCheckResultFunc<List<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 设置群成员权限
     *
     * @param gid
     * @param permIds
     * @param isOn
     * @param mIds
     * @return
     */
    public static Observable<List<Member>> setMemberPermission(long gid, String permIds, boolean isOn, List<Long> mIds) {
        checkService();
        // permIds is a single String while mIds is a list; both go to the server together with gid
        // and the isOn flag.
        return service.setMemberPermission(PATH, VER, gid, permIds, isOn, mIds).flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));

    }

    /**
     * 创建群成员
     *
     * @param gid 所属群ID
     * @param m   移动账号，必须要有
     * @return
     */
    public static Observable<List<Member>> createGroupMember(long gid, Member m) {
        checkService();
        return service.createGroupMember(PATH, VER, gid, m).flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));

    }

    /**
     * 通过申请
     *
     * @param id
     * @return
     */
    public static Observable<List<Member>> confirmUserGroupRequest(long id) {
        checkService();
        return service.confirmUserGroupRequest(PATH, VER, id).flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));

    }

    /**
     * 移除成员
     *
     * @param gid
     * @param mid
     * @return
     */
    public static Observable<Object> removeGroupMembers(long gid, long mid) {
        checkService();
        return service.removeGroupMembers(PATH, VER, gid, mid).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 关联
     *
     * @param mid
     * @return
     */
    public static Observable relateMember(long mid) {
        checkService();
        // Declared with a raw Observable type, so callers receive untyped emissions and need to
        // cast if they read the result.
        return service.relateMember(PATH, VER, mid).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 拒绝邀请
     *
     * @param id
     * @return
     */
    public static Observable rejectGroupInvite(long id) {
        checkService();
        return service.rejectGroupInvite(PATH, VER, id).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 拒绝请求
     *
     * @param id
     * @return
     */
    public static Observable rejectUserGroupRequest(long id) {
        checkService();
        return service.rejectUserGroupRequest(PATH, VER, id).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 通过验证码加组
     *
     * @param gid
     * @param code
     * @return
     */
    public static Observable<Object> joinGroupByCode(long gid, String code, Member reqMember) {
        checkService();
        return service.joinGroupByCode(PATH, VER, gid, code, reqMember).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 验证进群码
     *
     * @param gid
     * @param code
     * @return
     */
    public static Observable<Object> validateGroupInCode(long gid, String code) {
        checkService();
        return service.validateGroupInCode(PATH, VER, gid, code).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 邀请加群
     *
     * @param gid 群id
     * @param msg 短信息
     * @return
     */
    public static Observable<Object> inviteJoinGroup(long gid, String msg, List<String> toPhones) {
        checkService();
        // toPhones is passed as a list here, unlike inviteUnRegisterGroupMembers, which takes the
        // phones as one String.
        return service.inviteJoinGroup(PATH, VER, gid, msg, toPhones).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 申请加入根班留言板
     *
     * @param gid
     * @param m   成员
     * @return
     */
    public static Observable<Boolean> joinGroup(long gid, Member m) {
        checkService();
        return service.joinGroup(PATH, VER, gid, m).flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 更新群成员信息
     *
     * @param gid 群id
     * @param m   成员
     * @return
     */
    public static Observable<Object> setMemberInfo(long gid, Member m) {
        checkService();
        return service.setMemberInfo(PATH, VER, gid, m).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 邀请未注册用户加群
     *
     * @param gid      群id
     * @param toPhones 手机号，分割
     * @return
     */
    public static Observable<Object> inviteUnRegisterGroupMembers(long gid, String toPhones) {
        checkService();
        return service.inviteUnRegisterGroupMembers(PATH, VER, gid, toPhones).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 退群
     *
     * @param gid
     * @return
     */
    public static Observable<Object> exitGroup(long gid) {
        checkService();
        return service.exitGroup(PATH, VER, gid).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 删除群
     */
    public static Observable<Object> deleteGroup(long gid) {
        checkService();
        return service.deleteGroup(PATH, VER, gid).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取成员，大量时分页
     *
     * @param gid 当前群id
     * @param len 分页
     * @return
     */
    public static Observable<PageViewModel<Member>> getMembers(long gid, int index, int len, boolean containOtherGroups) {
        checkService();
        // containOtherGroups is forwarded unchanged; index and len select the page the server
        // returns as a PageViewModel.
        return service.getMembers(PATH, VER, gid, index, len, containOtherGroups).flatMap(new ApiCheckResultFunc<PageViewModel<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取加入班级申请列表
     * page每个参数自己实现
     *
     * @return
     */
    public static Observable<PageViewModel<Member>> getMembers(int index, int pageSize) {
        checkService();
        // Uses the no-argument ApiCheckResultFunc, unlike the gid overload above that passes
        // RET_DEF_HANDLER.
        return service.getMembers(PATH, VER, index, pageSize).flatMap(new ApiCheckResultFunc<PageViewModel<Member>>());
    }

    @Deprecated
    public static Observable<List<Member>> getAllMember() {
        // This is the only getAll* method here that passes an extra true argument to
        // PageRequestCreator.create; pages of 500 are requested starting at index 1.
        return PageRequestCreator.create(new PageRequest<Member>() {
            @Override
            public Observable<PageViewModel<Member>> genApiRequest(int pageIndex, int pageSize) {
                return SnsApi.getMembers(pageSize, pageIndex);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 500;
            }
        }, true);
    }

    public static Observable<List<Member>> getAllMembers(final long gid, final boolean containOtherGroups) {
        // gid and containOtherGroups are final so the anonymous PageRequest can capture them for
        // every page request it generates.
        return PageRequestCreator.create(new PageRequest<Member>() {
            @Override
            public Observable<PageViewModel<Member>> genApiRequest(int pageIndex, int pageSize) {
                return SnsApi.getMembers(gid, pageSize, pageIndex, containOtherGroups);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                // Requests 500 members per page, the same size as getAllMember.
                return 500;
            }
        });
    }


    /**
     * 获取自群成员权限
     * 当前群id
     * 获取自群(子群及子群的子群下)的成员权限列表
     *
     * @param gid    当前群id
     * @param kind   获取的权限
     * @param index  下标
     * @param length 次数
     * @return
     */
    public static Observable<PageViewModel<Member>> getSubGroupMemberPermissions(long gid, String kind, int index, int length) {
        checkService();
        return service.getSubGroupMemberPermissions(PATH, VER, gid, kind, index, length).flatMap(new ApiCheckResultFunc<PageViewModel<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取初始群信息
     *
     * @return
     */
    @Deprecated

    public static Observable<PageViewModel<GroupSD>> getInitGroupSDs(int index, int len) {
        checkService();
        return service.getInitGroupSDs(PATH, VER, index, len).flatMap(new ApiCheckResultFunc<PageViewModel<GroupSD>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 调用版本，新场景用
     *
     * @return
     */
    @Deprecated
    public static Observable<List<GroupSD>> getAllInitGroupSDs() {
        // Pages through getInitGroupSDs from index 1 with 200 entries per page and yields the
        // combined GroupSD list.
        return PageRequestCreator.create(new PageRequest<GroupSD>() {
            @Override
            public Observable<PageViewModel<GroupSD>> genApiRequest(int pageIndex, int pageSize) {
                return SnsApi.getInitGroupSDs(pageSize, pageIndex);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 200;
            }
        });
    }

    /***
     * 获取结构树
     * @return
     */
    public static Observable<PageViewModel<Groups>> getGroups(int index, int len) {
        checkService();
        return service.getGroups(PATH, VER, index, len).flatMap(new ApiCheckResultFunc<PageViewModel<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    @Deprecated
    public static Observable<List<Groups>> getAllGroups() {
        // Pages the structure tree through getGroups(int, int) from index 1, 100 groups per page.
        return PageRequestCreator.create(new PageRequest<Groups>() {
            @Override
            public Observable<PageViewModel<Groups>> genApiRequest(int pageIndex, int pageSize) {
                return SnsApi.getGroups(pageSize, pageIndex);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 100;
            }
        });
    }


    /**
     * 获取跨学校树
     *
     * @return
     */
    public static Observable<PageViewModel<Groups>> getExtGroups(int index, int len) {
        checkService();
        return service.getExtGroups(PATH, VER, index, len).flatMap(new ApiCheckResultFunc<PageViewModel<Groups>>(ApiConfig.RET_DEF_HANDLER));
    }

    @Deprecated
    public static Observable<List<Groups>> getAllExtGroups() {
        // Same paging setup as getAllGroups, but over getExtGroups.
        return PageRequestCreator.create(new PageRequest<Groups>() {
            @Override
            public Observable<PageViewModel<Groups>> genApiRequest(int pageIndex, int pageSize) {
                return SnsApi.getExtGroups(pageSize, pageIndex);
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public int getPageSize() {
                return 100;
            }
        });
    }

    public static Observable<List<GroupJMode>> getJoinGroupMode(long groupId) {
        checkService();
        // Returns the server's list of GroupJMode entries for the given group, checked with
        // RET_DEF_HANDLER.
        return service.getJoinGroupMode(PATH, VER, groupId).flatMap(new ApiCheckResultFunc<List<GroupJMode>>(ApiConfig.RET_DEF_HANDLER));
    }


    public static Observable<PageViewModel<Member>> getNoCacheMembers(long pid, long idx, int ln, String name) {
        checkService();
        // A fixed 20 is sent in the argument slot after idx, so callers cannot set it; ln and name
        // follow it.
        return service.getNoCacheMembers(PATH, VER, pid, idx, 20, ln, name).flatMap(new ApiCheckResultFunc<PageViewModel<Member>>(ApiConfig.RET_DEF_HANDLER));
    }
}
