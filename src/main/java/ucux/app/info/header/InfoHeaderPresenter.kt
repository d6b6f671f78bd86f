package ucux.app.info.header

/**
 * Fills the header of a group's notice list: the group card, its apps, the bars of new files and
 * photos, the comment bar and the drafts.
 */
interface InfoHeaderPresenter {

    fun init(gid: Long)

    fun initHeaderCommentView(gid: Long)

    fun initHeaderDraftViews(gid: Long)

    fun initHeaderNewFileMsgView(gid: Long)

    fun initHeaderNewAlbumMsgView(gid: Long)

    fun initHeaderGroupCardInfo(gid: Long)

    fun initHeaderSubAppView(gid: Long)
}
