/*
 * Activity base whose subclasses supply one swipe-refresh layout that also serves as the load-more
 * layout, so refresh and paging share a single view.
 */
package ucux.arch

import andme.arch.refresh.AMLoadMoreLayout
import andme.arch.refresh.AMRefreshLayoutProvider
import andme.arch.refresh.AMRefreshableViewModel
import andme.arch.refresh.scene.AMSwipeRefreshBRVAHLayout

abstract class BaseRefreshActivity<VM : AMRefreshableViewModel> : BaseActivity<VM>(), AMRefreshLayoutProvider {

    override val loadMoreLayout: AMLoadMoreLayout
        get() = refreshLayout

    abstract override val refreshLayout: AMSwipeRefreshBRVAHLayout
}
