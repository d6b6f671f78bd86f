package halo.android.pig.ui.refresh

import android.app.Application

import halo.android.pig.mvvm.PigViewModel

/**
 * Forwards every finish call to the plugin, so a repository or background thread can end refresh
 * or load-more through the view model.
 */
class PigRefreshViewModel(application: Application) : PigViewModel(application),
    PigRefresh {
    /**
     * Created on the first finish call or observation, not with the view model. The screen observes
     * it and runs each action on its own PigRefresh.
     */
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
