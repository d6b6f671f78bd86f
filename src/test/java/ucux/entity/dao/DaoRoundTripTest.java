/*
 * Each test opens a fresh database through DaoMaster, writes entities with the session's DAOs,
 * clears the session and queries them back, so each value checked is read from SQLite rather than
 * from greenDAO's cached objects. The tests cover sessions, groups, members, friends, notices,
 * system messages, users and settings, and check primary keys, replacement on an existing key, and
 * the Properties conditions the app builds its queries with.
 */
package ucux.entity.dao;

import org.robolectric.RuntimeEnvironment;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import ucux.entity.base.SysMsg;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserSetting;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.enums.AdminLevel;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each kind of record the app keeps goes into the SQLite tables that DaoMaster creates and comes back
 * through the queries the app builds on them.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    /**
     * Opened in open() and closed in close(), once per test.
     */
    private Database db;
    /**
     * DAO session on db; its identity cache is cleared before each set of reads.
     */
    private DaoSession session;

    @Before
    public void open() {
        // A null database name gives SQLiteOpenHelper an in-memory database, so no table outlives
        // the test.
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDb();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void sessionsAreReplacedByTheirIdAndFoundByKind() {
        AppSD mp = new AppSD();
        mp.setSDID(11);
        mp.setSDType(SDType.MP.getValue());
        mp.setFollowST(MPFollowStatus.FollowBySelf.getValue());
        mp.setTitle("account");
        mp.setDate(new Date(1_000_000L));
        mp.setSNO((short) 2);
        session.getAppSDDao().insertOrReplace(mp);
        mp.setTitle("account renamed");
        // Same SDID as the first insert, so the row is replaced rather than added; count() below
        // sees two rows, not three.
        session.getAppSDDao().insertOrReplace(mp);
        AppSD pm = new AppSD();
        pm.setSDID(12);
        pm.setSDType(SDType.PM.getValue());
        session.getAppSDDao().insertOrReplace(pm);
        // Drops the entities greenDAO keeps in its identity scope, so the following loads build
        // new objects from the table rows.
        session.clear();

        assertEquals(2, session.getAppSDDao().count());
        // The enum constant binds its stored code, as SDBiz passes it.
        List<AppSD> mps = session.getAppSDDao().queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.MP),
                        AppSDDao.Properties.FollowST.eq(MPFollowStatus.FollowBySelf.getValue()))
                .list();
        assertEquals(1, mps.size());
        AppSD back = mps.get(0);
        assertEquals("account renamed", back.getTitle());
        assertEquals(new Date(1_000_000L), back.getDate());
        assertEquals(2, back.getSNO());
        // getSessionType maps the stored SDType code back to its enum constant.
        assertEquals(SDType.MP, back.getSessionType());
    }

    @Test
    public void groupsMembersAndFriendsComeBackByTheirKeys() {
        Groups school = new Groups();
        school.setGID(100);
        school.setName("school");
        school.setInGroup(true);
        Groups cls = new Groups();
        cls.setGID(101);
        cls.setPGID(100);
        cls.setName("class 1");
        cls.setGrade(2020);
        // Both groups are written in one transaction; cls points at school through PGID 100.
        session.getGroupsDao().insertOrReplaceInTx(school, cls);

        Member admin = new Member();
        admin.setMID(7);
        admin.setGID(101);
        admin.setUID(70);
        admin.setMTypeID((short) 20);
        admin.setName("teacher");
        admin.setAdmLevel(AdminLevel.Manager.getValue());
        session.getMemberDao().insert(admin);

        UserFriend friend = new UserFriend();
        friend.setFUID(80);
        friend.setFName("friend");
        friend.setTel("123");
        session.getUserFriendDao().insertOrReplace(friend);
        session.clear();

        Groups sub = session.getGroupsDao().queryBuilder().where(GroupsDao.Properties.PGID.eq(100)).unique();
        assertEquals("class 1", sub.getName());
        assertEquals(2020, sub.getGrade());
        // isInGroup was never set on cls, so it reads false, while school keeps the true it was
        // given.
        assertFalse(sub.isInGroup());
        // load takes the primary key as a Long; key 100 is school.
        assertTrue(session.getGroupsDao().load(100L).isInGroup());

        // Filters by group and by the Manager admin level code; unique() expects at most one
        // matching row.
        Member m = session.getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(101), MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()))
                .unique();
        assertEquals("teacher", m.getName());
        assertEquals(70, m.getUID());
        assertEquals(20, m.getMTypeID());

        UserFriend f = session.getUserFriendDao().queryBuilder().where(UserFriendDao.Properties.Tel.eq("123")).unique();
        assertEquals("friend", f.getFName());
        // toUser carries the friend's FUID over as the user's UID.
        assertEquals(80, f.toUser().getUID());
    }

    @Test
    public void noticesAndSystemMessagesKeepTheirFields() {
        Info info = new Info();
        info.setInfoID(500);
        info.setGID(101);
        info.setDate(new Date(2_000_000L));
        info.setTimer(true);
        session.getInfoDao().insertOrReplace(info);

        SysMsg msg = new SysMsg();
        msg.setMsgID(9);
        msg.setTitle("notice");
        msg.setDate(new Date(3_000_000L));
        session.getSysMsgDao().insertOrReplace(msg);
        session.clear();

        Info i = session.getInfoDao().queryBuilder()
                .where(InfoDao.Properties.GID.eq(101), InfoDao.Properties.InfoID.eq(500)).unique();
        assertTrue(i.getTimer());
        assertEquals(new Date(2_000_000L), i.getDate());
        // Sorted newest first by Date; with one message stored, it is the first row.
        List<SysMsg> msgs = session.getSysMsgDao().queryBuilder().orderDesc(SysMsgDao.Properties.Date).list();
        assertEquals("notice", msgs.get(0).getTitle());
    }

    @Test
    public void userAndSettingsAreKeptByUidAndKey() {
        User user = new User();
        user.setUID(70);
        user.setName("me");
        user.setCode("ux70");
        session.getUserDao().insertOrReplace(user);

        UserSetting s = new UserSetting();
        s.setKey("rvStrangerMsg");
        s.setVal("true");
        session.getUserSettingDao().insertOrReplace(s);
        s.setVal("false");
        // UserSetting rows are keyed by Key, so the second write with the same key replaces the
        // first: one row, value false.
        session.getUserSettingDao().insertOrReplace(s);
        session.clear();

        assertEquals("ux70", session.getUserDao().queryBuilder().where(UserDao.Properties.UID.eq(70)).unique().getCode());
        List<UserSetting> all = session.getUserSettingDao().loadAll();
        assertEquals(1, all.size());
        assertEquals("false", all.get(0).getVal());
    }
}
