/*
 * Extends the lite header view with paired render and hide calls for the sub-app pager, the group
 * card, and the new album and new file banners.
 */
package ucux.app.info.header

import ucux.entity.common.SubApp
import ucux.impl.view.LiteHeaderInfo

interface InfoHeaderView : LiteInfoHeaderView {
    fun renderHeadSubAppView(datas: List<SubApp>, gid: Long)

    fun hideHeadSubAppView(gid: Long)

    fun renderHeaderCardInfoView(liteHeaderInfo: LiteHeaderInfo)

    fun hideHeaderCardInfoView()

    fun hideNewAlbumMsgView()

    fun renderNewAlbumMsgView(msg: String)

    fun hideNewFileMsgView()

    fun renderNewFileMsgView(msg: String)
}
