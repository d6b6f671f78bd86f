/*
 * Declares the load and refresh requests for a gid, each returning an Rx Subscription.
 */
package ucux.app.dns.base.topic

import rx.Subscription

/**
 * 话题列表 Presenter 接口
 */
interface BaseTopicPresenter {
    fun loadRequest(gid: Long): Subscription
    fun refreshRequest(gid: Long): Subscription
}
