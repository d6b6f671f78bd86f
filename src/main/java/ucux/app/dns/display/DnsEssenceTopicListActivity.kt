/*
 * Reuses the main topic list screen with a presenter for essence topics, and overrides the
 * write-button setup so that the button is never configured or given a click handler.
 */
package ucux.app.dns.display

import com.scwang.smartrefresh.layout.api.RefreshLayout

class DnsEssenceTopicListActivity : DnsMainTopicListActivity() {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.refreshRequest(mGid))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(mGid))
    }

    /**
     * The presenter captures mGid on first access, so mGid must already be set by then.
     */
    override val mPresenter: DnsPresenter by lazy {
        DnsPresenterEssenceTopic(mGid, this)
    }

    override fun initNavMoreButton() {
        //do nothing
    }
}
