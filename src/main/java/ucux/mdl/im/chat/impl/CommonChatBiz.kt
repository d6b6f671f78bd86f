package ucux.mdl.im.chat.impl

import ucux.entity.common.DraftBox
import ucux.entity.dao.DraftBoxDao
import ucux.mgr.db.DBManager

/**
 * A biz class with static method of common chat business logic.
 */
object CommonChatBiz {

    /**
     * The type of the [DraftBox] data entity.
     */
    private val DRAFT_TYPE_INFO = 1

    private val DRAFT_TYPE_TOPICK = 2

    /**
     * The draft of a private message session.
     */
    private val DRAFT_TYPE_PM = 3

    private val DRAFT_TYPE_MP = 4

    /**
     *
     * @param typeId The type id of the DraftBox data entity.
     * @param typeKey The type key of the DraftBox data entity.
     */
    @JvmStatic
    fun getDraftContent(typeId: Int, typeKey: String): String {
        // Only drafts matching both the type id and the type key count; if several rows match, the
        // first one returned wins.
        val daoSession = DBManager.instance().daoSession
        val draftBoxes: List<DraftBox> = daoSession.draftBoxDao.queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(typeId),
                        DraftBoxDao.Properties.TypeKey.eq(typeKey))
                .build().list()
        // Returns an empty string, never null, when no draft exists or its value is null.
        return draftBoxes.firstOrNull()?.value ?: ""
    }

    /**
     * Private message drafts are stored under type 3, keyed by the given key.
     */
    fun getPMDraft(key: String): String {
        return getDraftContent(DRAFT_TYPE_PM, key)
    }

    /**
     * Drafts for mp are stored under type 4, keyed by the given key.
     */
    fun getMPDraft(key: String): String {
        return getDraftContent(DRAFT_TYPE_MP, key)
    }


}
