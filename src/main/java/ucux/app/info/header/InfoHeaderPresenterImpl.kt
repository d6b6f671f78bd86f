/*
 * Presenter for the full info header, extending the lite presenter. Each init method takes a gid,
 * queries a biz helper or DAO, and either hides its section or renders it with the data found.
 */
package ucux.app.info.header

import ucux.app.biz.BasePushMsgBiz
import ucux.app.biz.SubAppBiz
import ucux.frame.db.DaoMaster
import ucux.impl.view.LiteHeaderInfo

open class InfoHeaderPresenterImpl : LiteInfoHeaderPresenterImpl {
    /**
     * This narrows the inherited view to InfoHeaderView so that the extra render and hide calls
     * are available.
     */
    override val view: InfoHeaderView

    constructor(view: InfoHeaderView) : super(view) {
        this.view = view
    }

    override fun initHeaderNewAlbumMsgView(gid: Long) {
        var msg = BasePushMsgBiz.getGroupNewAlbumBasePushMsg(gid)
        if (msg == null) {
            view.hideNewAlbumMsgView()
        } else {
            view.renderNewAlbumMsgView(msg.title)
        }
    }

    override fun initHeaderNewFileMsgView(gid: Long) {
        var msg = BasePushMsgBiz.getGroupNewFileBasePushMsg(gid)
        if (msg == null) {
            view.hideNewFileMsgView()
        } else {
            view.renderNewFileMsgView(msg.title)
        }
    }

    override fun initHeaderSubAppView(gid: Long) {
        var subList = SubAppBiz.getGroupSubApps(gid);
        // A null result and an empty list both hide the sub-app section.
        if (subList == null || subList.isEmpty()) {
            view.hideHeadSubAppView(gid)
        } else {
            view.renderHeadSubAppView(subList, gid)
        }
    }

    override fun initHeaderGroupCardInfo(gid: Long) {
        val group = DaoMaster.groupDao.queryByGid(gid)
        // The card is hidden when the group is missing or its showHead flag is false.
        if (group == null || !group.showHead) {
            view.hideHeaderCardInfoView()
        } else {
            // The adapter reads the group fields on each call instead of copying them, and it
            // always shows the arrow.
            var liteInfo = object : LiteHeaderInfo {
                override fun getLiteHeaderInfoDefImageRes(): Int = group.defResId
                override fun getLiteHeaderInfoImage(): String? = group.head
                override fun getLiteHeaderInfoTitle(): String? = group.name
                override fun getLiteHeaderInfoDesc(): String? = group.desc
                override fun isShowLiteHeaderInfoArrow(): Boolean = true
            }
            view.renderHeaderCardInfoView(liteInfo)
        }
    }

}
