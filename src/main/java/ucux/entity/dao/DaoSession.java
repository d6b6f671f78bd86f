/*
 * Builds one greenDAO session over a single database. For every persisted entity type it takes
 * that type's DaoConfig from the supplied map, clones it, sets up an identity scope on the clone,
 * wraps the clone in the entity's DAO, and registers that DAO under the entity class. All of this
 * happens in the constructor, in three passes that must run in this order: configs, then DAOs,
 * then registration. Each DAO needs its prepared config, and registration needs the DAO. The
 * cloned configs are the state that each DAO shares with clear(), which empties their identity
 * scopes, while the getters only hand out the DAOs fixed at construction.
 */
package ucux.entity.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.base.AppMenu;
import ucux.entity.base.SkinPack;
import ucux.entity.base.SysMsg;
import ucux.entity.base.TabApiModel;
import ucux.entity.common.AD;
import ucux.entity.common.ADResponse;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.CloudSettingApiModel;
import ucux.entity.common.DiscoverDynamicMenu;
import ucux.entity.common.DraftBox;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.Favorite;
import ucux.entity.common.FuncControl;
import ucux.entity.common.PlugScense;
import ucux.entity.common.StringTable;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.relation.UserFriendReqeust;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.GroupButton;
import ucux.entity.relation.contact.GroupDisplay;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserAddressBook;
import ucux.entity.relation.user.UserAppSetting;
import ucux.entity.relation.user.UserBook;
import ucux.entity.relation.user.UserSetting;
import ucux.entity.relation.user.UserTag;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.blog.Follow;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.entity.session.mp.MP;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPApiMenu;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.mp.MPTag;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.CloudMsg;
import ucux.entity.session.sd.Info;
import ucux.entity.sws.meta.MetaCoursePublishRecord;
import ucux.model.sns.fblog.Topic;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each entity's DaoConfig, one per DAO below. Each DAO is built on its
     * copy, and clear() resets the identity scope held in that same copy, so both always act on
     * one shared cache per entity type.
     */
    private final DaoConfig appMenuDaoConfig;
    private final DaoConfig skinPackDaoConfig;
    private final DaoConfig sysMsgDaoConfig;
    private final DaoConfig tabApiModelDaoConfig;
    private final DaoConfig aDDaoConfig;
    private final DaoConfig aDResponseDaoConfig;
    private final DaoConfig albumImageItemDaoConfig;
    private final DaoConfig basePushMsgDaoConfig;
    private final DaoConfig cloudSettingApiModelDaoConfig;
    private final DaoConfig discoverDynamicMenuDaoConfig;
    private final DaoConfig draftBoxDaoConfig;
    private final DaoConfig extPluginDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig funcControlDaoConfig;
    private final DaoConfig plugScenseDaoConfig;
    private final DaoConfig stringTableDaoConfig;
    private final DaoConfig subAppDaoConfig;
    private final DaoConfig subAppCategoryDaoConfig;
    private final DaoConfig subAppDetailDaoConfig;
    private final DaoConfig valueListApiModelDaoConfig;
    private final DaoConfig downFileDaoConfig;
    private final DaoConfig downFileBlockDaoConfig;
    private final DaoConfig fileEntityDaoConfig;
    private final DaoConfig userFriendReqeustDaoConfig;
    private final DaoConfig userRequestDaoConfig;
    private final DaoConfig groupButtonDaoConfig;
    private final DaoConfig groupDisplayDaoConfig;
    private final DaoConfig groupPermissionDaoConfig;
    private final DaoConfig groupTypeDaoConfig;
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig memberTypeDaoConfig;
    private final DaoConfig userFriendDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userAddrBookMatchModelDaoConfig;
    private final DaoConfig userAddressDaoConfig;
    private final DaoConfig userAddressBookDaoConfig;
    private final DaoConfig userAppSettingDaoConfig;
    private final DaoConfig userBookDaoConfig;
    private final DaoConfig userSettingDaoConfig;
    private final DaoConfig userTagDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig praiseDaoConfig;
    private final DaoConfig followDaoConfig;
    private final DaoConfig roomDaoConfig;
    private final DaoConfig tagDaoConfig;
    /**
     * Field names such as this one come from lower-casing only the first letter of the DAO name,
     * which is why MPDao becomes mPDao; the getters keep the upper-case form.
     */
    private final DaoConfig mPDaoConfig;
    private final DaoConfig mPAccountDaoConfig;
    private final DaoConfig mPApiMenuDaoConfig;
    private final DaoConfig mPMsgDaoConfig;
    private final DaoConfig mPTagDaoConfig;
    private final DaoConfig pMSMembersDaoConfig;
    private final DaoConfig pMSessionResultDaoConfig;
    private final DaoConfig appSDDaoConfig;
    private final DaoConfig cloudMsgDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig metaCoursePublishRecordDaoConfig;
    private final DaoConfig topicDaoConfig;

    /**
     * One DAO per entity type, each created once in the constructor on its matching config above
     * and never replaced for the life of the session.
     */
    private final AppMenuDao appMenuDao;
    private final SkinPackDao skinPackDao;
    private final SysMsgDao sysMsgDao;
    private final TabApiModelDao tabApiModelDao;
    private final ADDao aDDao;
    private final ADResponseDao aDResponseDao;
    private final AlbumImageItemDao albumImageItemDao;
    private final BasePushMsgDao basePushMsgDao;
    private final CloudSettingApiModelDao cloudSettingApiModelDao;
    private final DiscoverDynamicMenuDao discoverDynamicMenuDao;
    private final DraftBoxDao draftBoxDao;
    private final ExtPluginDao extPluginDao;
    private final FavoriteDao favoriteDao;
    private final FuncControlDao funcControlDao;
    private final PlugScenseDao plugScenseDao;
    private final StringTableDao stringTableDao;
    private final SubAppDao subAppDao;
    private final SubAppCategoryDao subAppCategoryDao;
    private final SubAppDetailDao subAppDetailDao;
    private final ValueListApiModelDao valueListApiModelDao;
    private final DownFileDao downFileDao;
    private final DownFileBlockDao downFileBlockDao;
    private final FileEntityDao fileEntityDao;
    private final UserFriendReqeustDao userFriendReqeustDao;
    private final UserRequestDao userRequestDao;
    private final GroupButtonDao groupButtonDao;
    private final GroupDisplayDao groupDisplayDao;
    private final GroupPermissionDao groupPermissionDao;
    private final GroupTypeDao groupTypeDao;
    private final GroupsDao groupsDao;
    private final MemberDao memberDao;
    private final MemberTypeDao memberTypeDao;
    private final UserFriendDao userFriendDao;
    private final UserDao userDao;
    private final UserAddrBookMatchModelDao userAddrBookMatchModelDao;
    private final UserAddressDao userAddressDao;
    private final UserAddressBookDao userAddressBookDao;
    private final UserAppSettingDao userAppSettingDao;
    private final UserBookDao userBookDao;
    private final UserSettingDao userSettingDao;
    private final UserTagDao userTagDao;
    private final CommentDao commentDao;
    private final PraiseDao praiseDao;
    private final FollowDao followDao;
    private final RoomDao roomDao;
    private final TagDao tagDao;
    private final MPDao mPDao;
    private final MPAccountDao mPAccountDao;
    private final MPApiMenuDao mPApiMenuDao;
    private final MPMsgDao mPMsgDao;
    private final MPTagDao mPTagDao;
    private final PMSMembersDao pMSMembersDao;
    private final PMSessionResultDao pMSessionResultDao;
    private final AppSDDao appSDDao;
    private final CloudMsgDao cloudMsgDao;
    private final InfoDao infoDao;
    private final MetaCoursePublishRecordDao metaCoursePublishRecordDao;
    private final TopicDao topicDao;

    /**
     * The map is keyed by DAO class and must hold an entry for every DAO class read below. A
     * missing entry makes get return null, and the following clone() then throws
     * NullPointerException, so no session is built. The type argument sets the identity scope for
     * every entity except one.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Must come first as a Java rule. It hands the database to the base class, whose
        // transaction helpers and generic entity methods run against it.
        super(db);

        // Pattern repeated for every entity: clone the map's config so this session's identity
        // scope lives on its own copy, then create that scope from type. For example, two sessions
        // built from the same map each get a separate AppMenu cache, and clearing one leaves the
        // other untouched.
        appMenuDaoConfig = daoConfigMap.get(AppMenuDao.class).clone();
        appMenuDaoConfig.initIdentityScope(type);

        skinPackDaoConfig = daoConfigMap.get(SkinPackDao.class).clone();
        skinPackDaoConfig.initIdentityScope(type);

        sysMsgDaoConfig = daoConfigMap.get(SysMsgDao.class).clone();
        sysMsgDaoConfig.initIdentityScope(type);

        tabApiModelDaoConfig = daoConfigMap.get(TabApiModelDao.class).clone();
        tabApiModelDaoConfig.initIdentityScope(type);

        aDDaoConfig = daoConfigMap.get(ADDao.class).clone();
        aDDaoConfig.initIdentityScope(type);

        aDResponseDaoConfig = daoConfigMap.get(ADResponseDao.class).clone();
        aDResponseDaoConfig.initIdentityScope(type);

        albumImageItemDaoConfig = daoConfigMap.get(AlbumImageItemDao.class).clone();
        albumImageItemDaoConfig.initIdentityScope(type);

        basePushMsgDaoConfig = daoConfigMap.get(BasePushMsgDao.class).clone();
        basePushMsgDaoConfig.initIdentityScope(type);

        cloudSettingApiModelDaoConfig = daoConfigMap.get(CloudSettingApiModelDao.class).clone();
        cloudSettingApiModelDaoConfig.initIdentityScope(type);

        discoverDynamicMenuDaoConfig = daoConfigMap.get(DiscoverDynamicMenuDao.class).clone();
        discoverDynamicMenuDaoConfig.initIdentityScope(type);

        draftBoxDaoConfig = daoConfigMap.get(DraftBoxDao.class).clone();
        draftBoxDaoConfig.initIdentityScope(type);

        extPluginDaoConfig = daoConfigMap.get(ExtPluginDao.class).clone();
        extPluginDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        funcControlDaoConfig = daoConfigMap.get(FuncControlDao.class).clone();
        funcControlDaoConfig.initIdentityScope(type);

        plugScenseDaoConfig = daoConfigMap.get(PlugScenseDao.class).clone();
        plugScenseDaoConfig.initIdentityScope(type);

        stringTableDaoConfig = daoConfigMap.get(StringTableDao.class).clone();
        stringTableDaoConfig.initIdentityScope(type);

        subAppDaoConfig = daoConfigMap.get(SubAppDao.class).clone();
        subAppDaoConfig.initIdentityScope(type);

        // This is the only config in the constructor that ignores the type argument and always
        // gets no identity scope.
        subAppCategoryDaoConfig = daoConfigMap.get(SubAppCategoryDao.class).clone();
        // a category's app list is filled by the caller on each load (SubAppBiz), so each load reads new objects
        subAppCategoryDaoConfig.initIdentityScope(IdentityScopeType.None);

        subAppDetailDaoConfig = daoConfigMap.get(SubAppDetailDao.class).clone();
        subAppDetailDaoConfig.initIdentityScope(type);

        valueListApiModelDaoConfig = daoConfigMap.get(ValueListApiModelDao.class).clone();
        valueListApiModelDaoConfig.initIdentityScope(type);

        downFileDaoConfig = daoConfigMap.get(DownFileDao.class).clone();
        downFileDaoConfig.initIdentityScope(type);

        downFileBlockDaoConfig = daoConfigMap.get(DownFileBlockDao.class).clone();
        downFileBlockDaoConfig.initIdentityScope(type);

        fileEntityDaoConfig = daoConfigMap.get(FileEntityDao.class).clone();
        fileEntityDaoConfig.initIdentityScope(type);

        userFriendReqeustDaoConfig = daoConfigMap.get(UserFriendReqeustDao.class).clone();
        userFriendReqeustDaoConfig.initIdentityScope(type);

        userRequestDaoConfig = daoConfigMap.get(UserRequestDao.class).clone();
        userRequestDaoConfig.initIdentityScope(type);

        groupButtonDaoConfig = daoConfigMap.get(GroupButtonDao.class).clone();
        groupButtonDaoConfig.initIdentityScope(type);

        groupDisplayDaoConfig = daoConfigMap.get(GroupDisplayDao.class).clone();
        groupDisplayDaoConfig.initIdentityScope(type);

        groupPermissionDaoConfig = daoConfigMap.get(GroupPermissionDao.class).clone();
        groupPermissionDaoConfig.initIdentityScope(type);

        groupTypeDaoConfig = daoConfigMap.get(GroupTypeDao.class).clone();
        groupTypeDaoConfig.initIdentityScope(type);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        memberTypeDaoConfig = daoConfigMap.get(MemberTypeDao.class).clone();
        memberTypeDaoConfig.initIdentityScope(type);

        userFriendDaoConfig = daoConfigMap.get(UserFriendDao.class).clone();
        userFriendDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userAddrBookMatchModelDaoConfig = daoConfigMap.get(UserAddrBookMatchModelDao.class).clone();
        userAddrBookMatchModelDaoConfig.initIdentityScope(type);

        userAddressDaoConfig = daoConfigMap.get(UserAddressDao.class).clone();
        userAddressDaoConfig.initIdentityScope(type);

        userAddressBookDaoConfig = daoConfigMap.get(UserAddressBookDao.class).clone();
        userAddressBookDaoConfig.initIdentityScope(type);

        userAppSettingDaoConfig = daoConfigMap.get(UserAppSettingDao.class).clone();
        userAppSettingDaoConfig.initIdentityScope(type);

        userBookDaoConfig = daoConfigMap.get(UserBookDao.class).clone();
        userBookDaoConfig.initIdentityScope(type);

        userSettingDaoConfig = daoConfigMap.get(UserSettingDao.class).clone();
        userSettingDaoConfig.initIdentityScope(type);

        userTagDaoConfig = daoConfigMap.get(UserTagDao.class).clone();
        userTagDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        praiseDaoConfig = daoConfigMap.get(PraiseDao.class).clone();
        praiseDaoConfig.initIdentityScope(type);

        followDaoConfig = daoConfigMap.get(FollowDao.class).clone();
        followDaoConfig.initIdentityScope(type);

        roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        // The one- or two-letter-prefixed names from here on (MP, PMS, SD) are used as they stand,
        // matching the imported entity classes.
        mPDaoConfig = daoConfigMap.get(MPDao.class).clone();
        mPDaoConfig.initIdentityScope(type);

        mPAccountDaoConfig = daoConfigMap.get(MPAccountDao.class).clone();
        mPAccountDaoConfig.initIdentityScope(type);

        mPApiMenuDaoConfig = daoConfigMap.get(MPApiMenuDao.class).clone();
        mPApiMenuDaoConfig.initIdentityScope(type);

        mPMsgDaoConfig = daoConfigMap.get(MPMsgDao.class).clone();
        mPMsgDaoConfig.initIdentityScope(type);

        mPTagDaoConfig = daoConfigMap.get(MPTagDao.class).clone();
        mPTagDaoConfig.initIdentityScope(type);

        pMSMembersDaoConfig = daoConfigMap.get(PMSMembersDao.class).clone();
        pMSMembersDaoConfig.initIdentityScope(type);

        pMSessionResultDaoConfig = daoConfigMap.get(PMSessionResultDao.class).clone();
        pMSessionResultDaoConfig.initIdentityScope(type);

        appSDDaoConfig = daoConfigMap.get(AppSDDao.class).clone();
        appSDDaoConfig.initIdentityScope(type);

        cloudMsgDaoConfig = daoConfigMap.get(CloudMsgDao.class).clone();
        cloudMsgDaoConfig.initIdentityScope(type);

        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);

        metaCoursePublishRecordDaoConfig = daoConfigMap.get(MetaCoursePublishRecordDao.class).clone();
        metaCoursePublishRecordDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, so each DAO starts on a
        // fully prepared config. Passing this binds each DAO to this session rather than to any
        // other built from the same map.
        appMenuDao = new AppMenuDao(appMenuDaoConfig, this);
        skinPackDao = new SkinPackDao(skinPackDaoConfig, this);
        sysMsgDao = new SysMsgDao(sysMsgDaoConfig, this);
        tabApiModelDao = new TabApiModelDao(tabApiModelDaoConfig, this);
        aDDao = new ADDao(aDDaoConfig, this);
        aDResponseDao = new ADResponseDao(aDResponseDaoConfig, this);
        albumImageItemDao = new AlbumImageItemDao(albumImageItemDaoConfig, this);
        basePushMsgDao = new BasePushMsgDao(basePushMsgDaoConfig, this);
        cloudSettingApiModelDao = new CloudSettingApiModelDao(cloudSettingApiModelDaoConfig, this);
        discoverDynamicMenuDao = new DiscoverDynamicMenuDao(discoverDynamicMenuDaoConfig, this);
        draftBoxDao = new DraftBoxDao(draftBoxDaoConfig, this);
        extPluginDao = new ExtPluginDao(extPluginDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        funcControlDao = new FuncControlDao(funcControlDaoConfig, this);
        plugScenseDao = new PlugScenseDao(plugScenseDaoConfig, this);
        stringTableDao = new StringTableDao(stringTableDaoConfig, this);
        subAppDao = new SubAppDao(subAppDaoConfig, this);
        subAppCategoryDao = new SubAppCategoryDao(subAppCategoryDaoConfig, this);
        subAppDetailDao = new SubAppDetailDao(subAppDetailDaoConfig, this);
        valueListApiModelDao = new ValueListApiModelDao(valueListApiModelDaoConfig, this);
        downFileDao = new DownFileDao(downFileDaoConfig, this);
        downFileBlockDao = new DownFileBlockDao(downFileBlockDaoConfig, this);
        fileEntityDao = new FileEntityDao(fileEntityDaoConfig, this);
        userFriendReqeustDao = new UserFriendReqeustDao(userFriendReqeustDaoConfig, this);
        userRequestDao = new UserRequestDao(userRequestDaoConfig, this);
        groupButtonDao = new GroupButtonDao(groupButtonDaoConfig, this);
        groupDisplayDao = new GroupDisplayDao(groupDisplayDaoConfig, this);
        groupPermissionDao = new GroupPermissionDao(groupPermissionDaoConfig, this);
        groupTypeDao = new GroupTypeDao(groupTypeDaoConfig, this);
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);
        memberTypeDao = new MemberTypeDao(memberTypeDaoConfig, this);
        userFriendDao = new UserFriendDao(userFriendDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userAddrBookMatchModelDao = new UserAddrBookMatchModelDao(userAddrBookMatchModelDaoConfig, this);
        userAddressDao = new UserAddressDao(userAddressDaoConfig, this);
        userAddressBookDao = new UserAddressBookDao(userAddressBookDaoConfig, this);
        userAppSettingDao = new UserAppSettingDao(userAppSettingDaoConfig, this);
        userBookDao = new UserBookDao(userBookDaoConfig, this);
        userSettingDao = new UserSettingDao(userSettingDaoConfig, this);
        userTagDao = new UserTagDao(userTagDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        praiseDao = new PraiseDao(praiseDaoConfig, this);
        followDao = new FollowDao(followDaoConfig, this);
        roomDao = new RoomDao(roomDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        mPDao = new MPDao(mPDaoConfig, this);
        mPAccountDao = new MPAccountDao(mPAccountDaoConfig, this);
        mPApiMenuDao = new MPApiMenuDao(mPApiMenuDaoConfig, this);
        mPMsgDao = new MPMsgDao(mPMsgDaoConfig, this);
        mPTagDao = new MPTagDao(mPTagDaoConfig, this);
        pMSMembersDao = new PMSMembersDao(pMSMembersDaoConfig, this);
        pMSessionResultDao = new PMSessionResultDao(pMSessionResultDaoConfig, this);
        appSDDao = new AppSDDao(appSDDaoConfig, this);
        cloudMsgDao = new CloudMsgDao(cloudMsgDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        metaCoursePublishRecordDao = new MetaCoursePublishRecordDao(metaCoursePublishRecordDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);

        // Registration maps each entity class to its DAO inside the base class. This lets the
        // session's generic calls that take an entity or an entity class, such as insert or load,
        // find the right DAO by the object's class. An entity class not listed here cannot go
        // through those generic calls and must use its DAO directly.
        registerDao(AppMenu.class, appMenuDao);
        registerDao(SkinPack.class, skinPackDao);
        registerDao(SysMsg.class, sysMsgDao);
        registerDao(TabApiModel.class, tabApiModelDao);
        registerDao(AD.class, aDDao);
        registerDao(ADResponse.class, aDResponseDao);
        registerDao(AlbumImageItem.class, albumImageItemDao);
        registerDao(BasePushMsg.class, basePushMsgDao);
        registerDao(CloudSettingApiModel.class, cloudSettingApiModelDao);
        registerDao(DiscoverDynamicMenu.class, discoverDynamicMenuDao);
        registerDao(DraftBox.class, draftBoxDao);
        registerDao(ExtPlugin.class, extPluginDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(FuncControl.class, funcControlDao);
        registerDao(PlugScense.class, plugScenseDao);
        registerDao(StringTable.class, stringTableDao);
        registerDao(SubApp.class, subAppDao);
        registerDao(SubAppCategory.class, subAppCategoryDao);
        registerDao(SubAppDetail.class, subAppDetailDao);
        registerDao(ValueListApiModel.class, valueListApiModelDao);
        registerDao(DownFile.class, downFileDao);
        registerDao(DownFileBlock.class, downFileBlockDao);
        registerDao(FileEntity.class, fileEntityDao);
        registerDao(UserFriendReqeust.class, userFriendReqeustDao);
        registerDao(UserRequest.class, userRequestDao);
        registerDao(GroupButton.class, groupButtonDao);
        registerDao(GroupDisplay.class, groupDisplayDao);
        registerDao(GroupPermission.class, groupPermissionDao);
        registerDao(GroupType.class, groupTypeDao);
        // Groups and GroupType are distinct entities with distinct DAOs; each is registered under
        // its own class, so one never dispatches to the other's table.
        registerDao(Groups.class, groupsDao);
        registerDao(Member.class, memberDao);
        registerDao(MemberType.class, memberTypeDao);
        registerDao(UserFriend.class, userFriendDao);
        registerDao(User.class, userDao);
        registerDao(UserAddrBookMatchModel.class, userAddrBookMatchModelDao);
        registerDao(UserAddress.class, userAddressDao);
        registerDao(UserAddressBook.class, userAddressBookDao);
        registerDao(UserAppSetting.class, userAppSettingDao);
        registerDao(UserBook.class, userBookDao);
        registerDao(UserSetting.class, userSettingDao);
        registerDao(UserTag.class, userTagDao);
        registerDao(Comment.class, commentDao);
        registerDao(Praise.class, praiseDao);
        registerDao(Follow.class, followDao);
        registerDao(Room.class, roomDao);
        registerDao(Tag.class, tagDao);
        registerDao(MP.class, mPDao);
        registerDao(MPAccount.class, mPAccountDao);
        registerDao(MPApiMenu.class, mPApiMenuDao);
        registerDao(MPMsg.class, mPMsgDao);
        registerDao(MPTag.class, mPTagDao);
        registerDao(PMSMembers.class, pMSMembersDao);
        registerDao(PMSessionResult.class, pMSessionResultDao);
        registerDao(AppSD.class, appSDDao);
        registerDao(CloudMsg.class, cloudMsgDao);
        registerDao(Info.class, infoDao);
        registerDao(MetaCoursePublishRecord.class, metaCoursePublishRecordDao);
        // Topic is the only registered entity imported from the model package rather than the
        // entity package, but it is handled exactly like the others.
        registerDao(Topic.class, topicDao);
    }

    /**
     * Empties the identity scope of every config created in the constructor, covering each entity
     * type registered above. Rows stay in the database, and later reads build fresh objects from
     * them. For example, when type caches by key, loading user key 5 twice returns one object;
     * after clear() the next load returns a new object, and the earlier one is no longer the
     * cached copy.
     */
    public void clear() {
        appMenuDaoConfig.clearIdentityScope();
        skinPackDaoConfig.clearIdentityScope();
        sysMsgDaoConfig.clearIdentityScope();
        tabApiModelDaoConfig.clearIdentityScope();
        aDDaoConfig.clearIdentityScope();
        aDResponseDaoConfig.clearIdentityScope();
        albumImageItemDaoConfig.clearIdentityScope();
        basePushMsgDaoConfig.clearIdentityScope();
        cloudSettingApiModelDaoConfig.clearIdentityScope();
        discoverDynamicMenuDaoConfig.clearIdentityScope();
        draftBoxDaoConfig.clearIdentityScope();
        extPluginDaoConfig.clearIdentityScope();
        favoriteDaoConfig.clearIdentityScope();
        funcControlDaoConfig.clearIdentityScope();
        plugScenseDaoConfig.clearIdentityScope();
        stringTableDaoConfig.clearIdentityScope();
        subAppDaoConfig.clearIdentityScope();
        // Called like the others even though this config was set up without an identity scope in
        // the constructor.
        subAppCategoryDaoConfig.clearIdentityScope();
        subAppDetailDaoConfig.clearIdentityScope();
        valueListApiModelDaoConfig.clearIdentityScope();
        downFileDaoConfig.clearIdentityScope();
        downFileBlockDaoConfig.clearIdentityScope();
        fileEntityDaoConfig.clearIdentityScope();
        userFriendReqeustDaoConfig.clearIdentityScope();
        userRequestDaoConfig.clearIdentityScope();
        groupButtonDaoConfig.clearIdentityScope();
        groupDisplayDaoConfig.clearIdentityScope();
        groupPermissionDaoConfig.clearIdentityScope();
        groupTypeDaoConfig.clearIdentityScope();
        groupsDaoConfig.clearIdentityScope();
        memberDaoConfig.clearIdentityScope();
        memberTypeDaoConfig.clearIdentityScope();
        userFriendDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userAddrBookMatchModelDaoConfig.clearIdentityScope();
        userAddressDaoConfig.clearIdentityScope();
        userAddressBookDaoConfig.clearIdentityScope();
        userAppSettingDaoConfig.clearIdentityScope();
        userBookDaoConfig.clearIdentityScope();
        userSettingDaoConfig.clearIdentityScope();
        userTagDaoConfig.clearIdentityScope();
        commentDaoConfig.clearIdentityScope();
        praiseDaoConfig.clearIdentityScope();
        followDaoConfig.clearIdentityScope();
        roomDaoConfig.clearIdentityScope();
        tagDaoConfig.clearIdentityScope();
        mPDaoConfig.clearIdentityScope();
        mPAccountDaoConfig.clearIdentityScope();
        mPApiMenuDaoConfig.clearIdentityScope();
        mPMsgDaoConfig.clearIdentityScope();
        mPTagDaoConfig.clearIdentityScope();
        pMSMembersDaoConfig.clearIdentityScope();
        pMSessionResultDaoConfig.clearIdentityScope();
        appSDDaoConfig.clearIdentityScope();
        cloudMsgDaoConfig.clearIdentityScope();
        infoDaoConfig.clearIdentityScope();
        metaCoursePublishRecordDaoConfig.clearIdentityScope();
        // Last of the configs; any new entity added to the constructor needs a matching line here,
        // or its cache survives clear().
        topicDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance created in the constructor, so repeated calls on one
     * session yield the same DAO and the same identity scope.
     */
    public AppMenuDao getAppMenuDao() {
        return appMenuDao;
    }

    public SkinPackDao getSkinPackDao() {
        return skinPackDao;
    }

    public SysMsgDao getSysMsgDao() {
        return sysMsgDao;
    }

    public TabApiModelDao getTabApiModelDao() {
        return tabApiModelDao;
    }

    public ADDao getADDao() {
        return aDDao;
    }

    public ADResponseDao getADResponseDao() {
        return aDResponseDao;
    }

    public AlbumImageItemDao getAlbumImageItemDao() {
        return albumImageItemDao;
    }

    public BasePushMsgDao getBasePushMsgDao() {
        return basePushMsgDao;
    }

    public CloudSettingApiModelDao getCloudSettingApiModelDao() {
        return cloudSettingApiModelDao;
    }

    public DiscoverDynamicMenuDao getDiscoverDynamicMenuDao() {
        return discoverDynamicMenuDao;
    }

    public DraftBoxDao getDraftBoxDao() {
        return draftBoxDao;
    }

    public ExtPluginDao getExtPluginDao() {
        return extPluginDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public FuncControlDao getFuncControlDao() {
        return funcControlDao;
    }

    public PlugScenseDao getPlugScenseDao() {
        return plugScenseDao;
    }

    public StringTableDao getStringTableDao() {
        return stringTableDao;
    }

    public SubAppDao getSubAppDao() {
        return subAppDao;
    }

    /**
     * Reads through this DAO are not cached by key, so each load produces new SubAppCategory
     * objects, unlike most other getters here.
     */
    public SubAppCategoryDao getSubAppCategoryDao() {
        return subAppCategoryDao;
    }

    public SubAppDetailDao getSubAppDetailDao() {
        return subAppDetailDao;
    }

    public ValueListApiModelDao getValueListApiModelDao() {
        return valueListApiModelDao;
    }

    public DownFileDao getDownFileDao() {
        return downFileDao;
    }

    public DownFileBlockDao getDownFileBlockDao() {
        return downFileBlockDao;
    }

    public FileEntityDao getFileEntityDao() {
        return fileEntityDao;
    }

    public UserFriendReqeustDao getUserFriendReqeustDao() {
        return userFriendReqeustDao;
    }

    public UserRequestDao getUserRequestDao() {
        return userRequestDao;
    }

    public GroupButtonDao getGroupButtonDao() {
        return groupButtonDao;
    }

    public GroupDisplayDao getGroupDisplayDao() {
        return groupDisplayDao;
    }

    public GroupPermissionDao getGroupPermissionDao() {
        return groupPermissionDao;
    }

    public GroupTypeDao getGroupTypeDao() {
        return groupTypeDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public MemberTypeDao getMemberTypeDao() {
        return memberTypeDao;
    }

    public UserFriendDao getUserFriendDao() {
        return userFriendDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserAddrBookMatchModelDao getUserAddrBookMatchModelDao() {
        return userAddrBookMatchModelDao;
    }

    public UserAddressDao getUserAddressDao() {
        return userAddressDao;
    }

    public UserAddressBookDao getUserAddressBookDao() {
        return userAddressBookDao;
    }

    public UserAppSettingDao getUserAppSettingDao() {
        return userAppSettingDao;
    }

    public UserBookDao getUserBookDao() {
        return userBookDao;
    }

    public UserSettingDao getUserSettingDao() {
        return userSettingDao;
    }

    public UserTagDao getUserTagDao() {
        return userTagDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public PraiseDao getPraiseDao() {
        return praiseDao;
    }

    public FollowDao getFollowDao() {
        return followDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    /**
     * Getter names keep the upper-case MP form, while the field drops to mPDao; both refer to the
     * same instance.
     */
    public MPDao getMPDao() {
        return mPDao;
    }

    public MPAccountDao getMPAccountDao() {
        return mPAccountDao;
    }

    public MPApiMenuDao getMPApiMenuDao() {
        return mPApiMenuDao;
    }

    public MPMsgDao getMPMsgDao() {
        return mPMsgDao;
    }

    public MPTagDao getMPTagDao() {
        return mPTagDao;
    }

    public PMSMembersDao getPMSMembersDao() {
        return pMSMembersDao;
    }

    public PMSessionResultDao getPMSessionResultDao() {
        return pMSessionResultDao;
    }

    public AppSDDao getAppSDDao() {
        return appSDDao;
    }

    public CloudMsgDao getCloudMsgDao() {
        return cloudMsgDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public MetaCoursePublishRecordDao getMetaCoursePublishRecordDao() {
        return metaCoursePublishRecordDao;
    }

    /**
     * Last getter; like the rest it returns the DAO for the entity registered under the same name,
     * here the Topic class from the model package.
     */
    public TopicDao getTopicDao() {
        return topicDao;
    }

}
