/*
 * Stores, reads and deletes local drafts in the DraftBox table through the DAO session. Each draft
 * has a TypeID for its kind, a TypeKey holding the owner's id as text, a Status, and a Value
 * holding the payload. Info and topic drafts keep the whole object as JSON, and several can
 * coexist. Private-message and subscription drafts keep plain text, and their save methods delete
 * the previous draft first so each session or account keeps one. The listing and existence queries
 * match only the normal status, so drafts marked as sending stay hidden.
 */
package ucux.app.biz;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import pritaria.collections.CollectionsKm;

import ucux.app.sns.fblog.FblogSupport;
import ucux.entity.common.DraftBox;
import ucux.entity.dao.DraftBoxDao;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.Info;
import ucux.lib.convert.FastJsonKt;
import ucux.mgr.db.DBManager;
import ucux.model.sns.fblog.Topic;

public class DraftBoxBiz {
    /**
     * These TypeID values are stored in the TypeID column and matched by every query here.
     */
    public static final int DRAFT_TYPE_INFO = 1;
    public static final int DRAFT_TYPE_TOPICK = 2;
    public static final int DRAFT_TYPE_PM = 3;//私信类型
    public static final int DRAFT_TYPE_MP = 4;//订阅号消息类型
    /**
     * Status values. getDrafts, hasInfoDraft, getLatestInfoDraftBox and hasTopicDraft match only
     * DRAFT_STATUS_NORMAL.
     */
    public static final int DRAFT_STATUS_SENDING = 1;
    public static final int DRAFT_STATUS_NORMAL = 2;

    /**
     * Inserts a new info draft on each call and never replaces an older one. The same random UUID
     * is written into both the draft and info before serialising, so the stored JSON carries its
     * draft's id. TypeKey is the group id as text, which hasInfoDraft and getLatestInfoDraftBox
     * match. info's content must be non-null because it supplies the description.
     */
    public static DraftBox save(Info info, boolean failed, int status) {
        DraftBoxDao draftBoxDao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draftBox = new DraftBox();
        String uuid = UUID.randomUUID().toString();
        draftBox.setUUID(uuid);
        info.setUuid(uuid);
        draftBox.setCreateDate(new Date());
        draftBox.setTypeID(DRAFT_TYPE_INFO);
        draftBox.setTypeKey(info.getGID() + "");
        // failed picks between the two tag strings. The stored status is whatever the caller
        // passes, independent of the tag.
        draftBox.setTag(failed ? "[失败]" : "[草稿]");
        draftBox.setDesc(info.getInfoContent().getDesc());
        draftBox.setName(info.getInfoTypeName());
        draftBox.setValue(FastJsonKt.toJson(info));
        draftBox.setStatus(status);

        draftBoxDao.insert(draftBox);
        return draftBox;
    }

    /**
     * Works like the info save but is keyed by room id, described through FblogSupport and named
     * by the topic's UName. The UUID is kept only on the draft and is not written into the topic.
     */
    public static DraftBox save(Topic topic, boolean failed, int status) {
        DraftBoxDao draftBoxDao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draftBox = new DraftBox();
        draftBox.setUUID(UUID.randomUUID().toString());
        draftBox.setCreateDate(new Date());
        draftBox.setTypeID(DRAFT_TYPE_TOPICK);
        draftBox.setTypeKey(topic.getRoomID() + "");
        draftBox.setName(topic.UName);
        draftBox.setTag(failed ? "[失败]" : "[草稿]");
        draftBox.setDesc(FblogSupport.getTopicDesc(topic));
        draftBox.setValue(FastJsonKt.toJson(topic));
        draftBox.setStatus(status);

        draftBoxDao.insert(draftBox);

        return draftBox;
    }

    /**
     * Deleting first keeps at most one private-message draft per PMSID. The text is stored as both
     * the description and the value.
     */
    public static DraftBox savePMDraft(PMSessionResult chat, String content) {
        deletePMDraft(chat.getPMSID());

        DraftBoxDao draftBoxDao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draftBox = new DraftBox();
        draftBox.setUUID(UUID.randomUUID().toString());
        draftBox.setCreateDate(new Date());
        draftBox.setTypeID(DRAFT_TYPE_PM);
        draftBox.setTypeKey(chat.getPMSID() + "");
        draftBox.setTag("[草稿]");
        draftBox.setName(chat.getName());
        draftBox.setDesc(content);
        draftBox.setValue(content);
        draftBoxDao.insert(draftBox);
        return draftBox;
    }

    /**
     * Follows the same delete-then-insert pattern as savePMDraft, keyed by the account id.
     */
    public static DraftBox saveMPDraft(MPAccount mpAccount, String content) {
        deleteMPDraft(mpAccount.getAccountID());

        DraftBoxDao draftBoxDao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draftBox = new DraftBox();
        draftBox.setUUID(UUID.randomUUID().toString());
        draftBox.setCreateDate(new Date());
        draftBox.setTypeID(DRAFT_TYPE_MP);
        draftBox.setTypeKey(mpAccount.getAccountID() + "");
        draftBox.setTag("[草稿]");
        draftBox.setName(mpAccount.getName());
        draftBox.setDesc(content);
        draftBox.setValue(content);
        draftBoxDao.insert(draftBox);
        return draftBox;
    }

    /**
     * Returns the first matching draft's text, or an empty string when there is none, so callers
     * need no null check.
     */
    public static String getPMDraft(long pmid) {
        DraftBoxDao pmDao = DBManager.instance().getDaoSession().getDraftBoxDao();

        List<DraftBox> list = pmDao.queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_PM),
                        DraftBoxDao.Properties.TypeKey.eq(pmid))
                .build().list();
        String draft = "";
        if (!CollectionsKm.isNullOrEmptyJava(list))
            draft = list.get(0).getValue();
        return draft;
    }

    /**
     * Returns the subscription draft text for the account, or an empty string when there is none.
     */
    public static String getMPDraft(long accountId) {
        DraftBoxDao pmDao = DBManager.instance().getDaoSession().getDraftBoxDao();

        List<DraftBox> list = pmDao.queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_MP),
                        DraftBoxDao.Properties.TypeKey.eq(accountId))
                .build().list();
        String draft = "";
        if (!CollectionsKm.isNullOrEmptyJava(list))
            draft = list.get(0).getValue();
        return draft;
    }

    /**
     * Removes all matching rows in one transaction, so any duplicates go as well.
     */
    public static void deletePMDraft(long sid) {
        DraftBoxDao pmDao = DBManager.instance().getDaoSession().getDraftBoxDao();

        List<DraftBox> list = pmDao.queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_PM),
                        DraftBoxDao.Properties.TypeKey.eq(sid))
                .build().list();
        if (!CollectionsKm.isNullOrEmptyJava(list))
            pmDao.deleteInTx(list);
    }

    /**
     * Removes every subscription draft for the account in one transaction.
     */
    public static void deleteMPDraft(long sid) {
        DraftBoxDao mpDao = DBManager.instance().getDaoSession().getDraftBoxDao();

        List<DraftBox> list = mpDao.queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_MP),
                        DraftBoxDao.Properties.TypeKey.eq(sid))
                .build().list();
        if (!CollectionsKm.isNullOrEmptyJava(list))
            mpDao.deleteInTx(list);
    }

    /**
     * Deletes by primary key. id is the row key, not the UUID.
     */
    public static void delete(Long id) {
        DBManager.instance().getDaoSession().getDraftBoxDao().deleteByKey(id);
    }

    public static void update(DraftBox draftBox) {
        DBManager.instance().getDaoSession().getDraftBoxDao().update(draftBox);
    }

    /**
     * Leaves out drafts in the sending status, so only idle drafts of the given type are listed.
     */
    public static List<DraftBox> getDrafts(int type) {
        return DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(type),
                        DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL))
                .list();
    }

    public static boolean hasInfoDraft(long gid) {
        long count = DBManager.instance().getDaoSession()
                .getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_INFO),
                        DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL),
                        DraftBoxDao.Properties.TypeKey.eq(String.valueOf(gid)))
                .count();
        return count > 0L;
    }

    /**
     * Returns the newest info draft for the group by CreateDate, or null when none exists.
     */
    public static DraftBox getLatestInfoDraftBox(long gid) {
        return DBManager.instance().getDaoSession().getDraftBoxDao()
                .queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_INFO),
                        DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL),
                        DraftBoxDao.Properties.TypeKey.eq(String.valueOf(gid)))
                .orderDesc(DraftBoxDao.Properties.CreateDate)
                .limit(1).unique();
    }

    /**
     * Counts topic drafts across every room rather than for one room.
     */
    public static boolean hasTopicDraft() {
        long count = DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_TOPICK),
                        DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL))
                .count();
        return count > 0L;
    }


}
