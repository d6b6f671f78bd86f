/*
 * The presenter drives this contract: it finishes refresh or load-more, renders each result list
 * (which may be null) and reports request errors.
 */
package ucux.app.sns.fblog.topicdisplay.user

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.model.sns.fblog.TopicWithRoomDisplay

interface UserTopicIndexView : RefreshLoadMoreView, UserTopicIndexAdapterContext {

    fun renderLoadResult(datas: List<TopicWithRoomDisplay>?)

    fun renderRefreshResult(datas: List<TopicWithRoomDisplay>?)

    fun showRequestError(e: Throwable?)

}
