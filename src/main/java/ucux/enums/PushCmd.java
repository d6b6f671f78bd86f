/*
 * Maps integer push command codes to named commands and back. Each constant stores its code, and
 * codes are grouped by thousands: low codes for friend, account and client-maintenance actions,
 * 1000s for groups, 2000s for apps, ads, album, files and tabs, then 5000s through 10000s for
 * info, rooms, private sessions, public accounts, chat status and class blog. getValue encodes a
 * constant, while valueOf(int) decodes a code through an explicit switch. Every code without a
 * case, such as 21, decodes to None.
 */
package ucux.enums;

public enum PushCmd {

    /***
     * 无
     */
    None(0),

    /**
     * Codes 1 to 20 plus 22 cover friends, sessions, login and cache control; 21 has no constant.
     */
    NewFriendNotify(1), //新好友消息(有好友添加了你)
    GetUserFriend(2),//获取对等关系
    FriendRequestNotify(3), //收到好友请求
    FriendRejectNotify(4), //收到好友禁用或屏蔽
    BeFriend(5), //与一人开始对等关系(与一人成为好友)
    GetUserRequests(6),//会话列表
    LogOff(7), //下线注销
    GetUpdateVers(8),//获取最新版本
    ShowTips(9),//弹出后台接口返回消息
    ClearPM(10), //清空私聊会话消息缓存
    ClearMP(11), //清空公众号消息缓存
    ClearImg(12),//清空图片
    ClearAll(13),//清空全部缓存
    GotoUpdate(14),//应用升级
    ReLogin(15),//重新登录
    RefreshContact(16),//重新获取联系人
    GetCustomSD(17),//自定义设置
    SetAppLogStatus(18),//设置是否上传日志
    UploadAppLog(19),//上传日志
    /**
     * SysMsg and RefreshHomeWebPage have no inline description, but both are decoded by
     * valueOf(int).
     */
    SysMsg(20),
    RefreshHomeWebPage(22),

    /**
     * Group commands occupy 1001 to 1011.
     */
    GetGroup(1001),//获取群信息
    GetGroups(1002),//获取全部群
    GetMember(1003),//获取成员信息
    GetMembers(1004),//获取所有成员
    UserMemberChg(1005),//加群或退群消息
    NewMemberNotify(1006),//新成员加入群或圈子通知
    UserInfoPerChg(1007),//我的信息变动推送
    GrpRequestPass(1008),	//同意你加入群
    GetGroupFuncs(1009),//获取群功能选项列表
    CloudSDMsg(1010),//获取应用消息盒子消息
    CloudSDChg(1011),//获取应用消息盒子信息

    /**
     * App commands run 2001 to 2007 and then jump to 2011, so codes 2008 to 2010 decode to None.
     */
    GetUserSubApps(2001),//子应用列表
    GetGrpSubApps(2002),//群内子应用列表
    GetFoundSubApps(2003),//发现子应用列表
    GetExtPlugins(2004),//获取插件列表
    ShowSubAppTipNew(2005),//通知有新应用，底部标记未读消息
    GetGrpSubAppsByGID(2006),//群首页根据不同身份获取群内子应用列表
    GetAllSubApps(2007),//获取全部应用（包括未安装）
    GetSubAppDetlInfo(2011),//获取应用详细信息

    /**
     * Ad commands 2101 and 2102 sit inside the 2000s block but are distinct from the app codes.
     */
    RefreshAD(2101),//刷新广告
    GetAD(2102),//广告详情

    UploadAlbumPhotos(2301),//上传相册照片


    UploadGroupFiles(2401),//上传群文件

    RefreshTabs(2501),//通知刷新底部标签

    /**
     * Codes 5001 and 5002 have no inline description; 5003 and 5004 add and remove comments.
     */
    GetInfo(5001),
    DelInfo(5002),
    AddComm(5003),	//增加评论
    DelComm(5004),	//删除评论

    /**
     * Room commands occupy 6001 to 6004.
     */
    GetRoom(6001),	//增加群会话
    GetFBlogComment(6002),	//增加朋友圈评论
    RoomApplyPass(6003),	//同意群会话申请
    GetRoomMainTopic(6004),

    /**
     * Private session commands occupy 7001 to 7005.
     */
    GetPMSession(7001), //增加好友会话
    GetPMSMembers(7002), //增加成员
    RemovePMSMembers(7003), //移出成员
    RemovePMSession(7004), //移出会话
    PMSApplyPass(7005), //同意好友会话申请

    /**
     * Public account commands occupy 8001 to 8004.
     */
    GetMP(8001), //新的公众号来自自己或他人
    GetMPAccount(8002),
    GetMPAccountSD(8003),
    RefreshMPAccount(8004),

    ChatStatusChg(9001),//通知聊天状态变化（群聊的全员禁言和修改群发消息状态）

    GetGBlogComment(10001),//获取班级圈新评论
    GetGMainTopic(10002),//获取班级圈主题消息
    /**
     * This lone semicolon ends the constant list so the fields and methods that follow can be
     * declared.
     */
    ;

    /**
     * Holds the code each constant was created with. Unlike GroupPer and PMSStatus, toString is
     * not overridden, so printing a PushCmd gives its name, not this number.
     */
    private int value;

    public int getValue() {
        return value;
    }

    private PushCmd(int value) {
        this.value = value;
    }

    /**
     * Cases are not in numeric order; for example, 2501 appears under the app group. Order inside
     * a switch has no effect on the result. A new constant needs its own case here, otherwise its
     * code decodes to None.
     */
    public static PushCmd valueOf(int value){
        switch (value){
            case 1:
                return NewFriendNotify;
            case 2:
                return GetUserFriend;
            case 3:
                return FriendRequestNotify;
            case 4:
                return FriendRejectNotify;
            case 5:
                return BeFriend;
            case 6:
                return GetUserRequests;
            case 7:
                return LogOff;
            case 8:
                return GetUpdateVers;
            case 9:
                return ShowTips;
            case 10:
                return ClearPM;
            case 11:
                return ClearMP;
            case 12:
                return ClearImg;
            case 13:
                return ClearAll;
            case 14:
                return GotoUpdate;
            case 15:
                return ReLogin;
            case 16:
                return RefreshContact;
            case 17:
                return GetCustomSD;
            case 18:
                return SetAppLogStatus;
            case 19:
                return UploadAppLog;
            case 20:
                return SysMsg;
            case 22:
                return RefreshHomeWebPage;

            //群
            case 1001:
                return GetGroup;
            case 1002:
                return GetGroups;
            case 1003:
                return GetMember;
            case 1004:
                return GetMembers;
            case 1005:
                return UserMemberChg;
            case 1006:
                return NewMemberNotify;
            case 1007:
                return UserInfoPerChg;
            case 1008:
                return GrpRequestPass;
            case 1009:
                return GetGroupFuncs;
            case 1010:
                return CloudSDMsg;
            case 1011:
                return CloudSDChg;

            //应用
            case 2001:
                return GetUserSubApps;
            case 2002:
                return GetGrpSubApps;
            case 2003:
                return GetFoundSubApps;
            case 2004:
                return GetExtPlugins;
            case 2005:
                return ShowSubAppTipNew;
            case 2006:
                return GetGrpSubAppsByGID;
            case 2007:
                return GetAllSubApps;
            case 2011:
                return GetSubAppDetlInfo;
            // RefreshTabs is grouped with the apps here even though its code is in the 2500 range.
            case 2501:
                return RefreshTabs;
            //广告
            case 2101:
                return RefreshAD;
            case 2102:
                return GetAD;

            //语音类
            case 5001:
                return GetInfo;
            case 5002:
                return DelInfo;
            case 5003:
                return AddComm;
            case 5004:
                return DelComm;

            //朋友圈
            case 6001:
                return GetRoom;
            case 6002:
                return GetFBlogComment;
            case 6003:
                return RoomApplyPass;
            case 6004:
                return GetRoomMainTopic;

            //私聊
            case 7001:
                return GetPMSession;
            case 7002:
                return GetPMSMembers;
            case 7003:
                return RemovePMSMembers;
            case 7004:
                return RemovePMSession;
            case 7005:
                return PMSApplyPass;

            //公众号
            case 8001:
                return GetMP;
            case 8002:
                return GetMPAccount;
            case 8003:
                return GetMPAccountSD;
            case 8004:
                return RefreshMPAccount;
            //群文件
            case 2401:
                return UploadGroupFiles;

            case 2301:
                return UploadAlbumPhotos;

            case 10001:
                return GetGBlogComment;
            case 10002:
                return GetGMainTopic;

            case 9001:
                return ChatStatusChg;
            // None is also the result for 0, which has no explicit case.
            default:
                return None;
        }
    }
}
