/*
 * Reads two list-item paddings from dimension resources on every access, for the user-center
 * screen's lists.
 */
package ucux.mdl.ygxy.mine

import halo.common.android.dimen
import ucux.app.R
import ucux.core.app.CoreApp

object UserCenter {
    val recentlyStudyItemPadding: Int
        get() = CoreApp.instance().dimen(R.dimen.ygxy_mine_header_padding)
    val questionItemPadding: Int
        get() = CoreApp.instance().dimen(easy.R.dimen.margin_view)
}
