/*
 * Each finish call is wrapped in a lambda and posted with postValue rather than run here. Whatever
 * observes this event must invoke the lambda with its own PigRefresh, so only the observer touches
 * the real refresh view.
 */
package halo.android.pig.ui.refresh

import quateria.frame.lifecycle.SingleLiveEvent

class PigRefreshPlugin : SingleLiveEvent<(PigRefresh) -> Unit>(), PigRefresh {
    override fun finishRefresh(success: Boolean) {
        postValue {
            it.finishRefresh(success)
        }
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        postValue {
            it.finishRefresh(success, hasMore)
        }
    }

    override fun finishLoadMore(success: Boolean) {
        postValue {
            it.finishLoadMore(success)
        }
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        postValue {
            it.finishLoadMore(success, hasMore)
        }
    }
}
