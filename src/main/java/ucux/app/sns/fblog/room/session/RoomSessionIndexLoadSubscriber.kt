/*
 * Drives the fragment's multi-state view through one room load. It shows loading on start and
 * replaces the adapter content on each result. On completion it shows either an empty message or
 * the list, and on error a retry message.
 */
package ucux.app.sns.fblog.room.session

import ucux.core.getFriendlyMessage
import ucux.entity.session.blog.Room
import ucux.frame.api.base.ApiSubscriber

internal class RoomSessionIndexLoadSubscriber(private val fragment: RoomSessionIndexFragment) :
        ApiSubscriber<List<Room>>() {

    override fun onCompleted() {
        super.onCompleted()
        // Counts the adapter rather than the last result, so rooms from an earlier load keep the
        // list shown if no result arrived.
        if (fragment.adapter.itemCount <= 0) {
            fragment.multiStateView.showMultiStateText("未查找到可以发送消息的圈子。", null)
        } else {
            fragment.multiStateView.hideMultiStateLoading()
            fragment.multiStateView.hideMultiState()
        }
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        fragment.multiStateView.showMultiStateText("获取数据失败"
                + ("，点击重新加载:" + if (t != null) t.getFriendlyMessage() else null),
                { view -> fragment.loadData() })
    }

    override fun onNext(t: List<Room>) {
        super.onNext(t)
        fragment.adapter.replaceAll(t)
    }

    override fun onStart() {
        super.onStart()
        fragment.multiStateView.showMultiStateLoading()
    }
}
