/*
 * Forwards each PigRefresh call to a lazily created PigRefreshPlugin instead of a view.
 * BaseRefreshFragment observes that plugin and replays each action on itself, which lets this view
 * model finish refreshes without holding a reference to the fragment.
 */
package ucux.core.ui.base

import android.app.Application
import halo.android.pig.ui.refresh.PigRefresh
import halo.android.pig.ui.refresh.PigRefreshPlugin

/**
 * 刷新
 */
open class BaseRefreshViewModel(application: Application) : BaseViewModel(application), PigRefresh {

    val refreshPlugin: PigRefreshPlugin by lazy { PigRefreshPlugin() }

    override fun finishRefresh(success: Boolean) {
        refreshPlugin.finishRefresh(success)
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        refreshPlugin.finishRefresh(success, hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshPlugin.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshPlugin.finishLoadMore(success, hasMore)
    }

}
