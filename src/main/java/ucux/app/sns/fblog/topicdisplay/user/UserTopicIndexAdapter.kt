/*
 * RecyclerView adapter for a user's topics across rooms. Every row holder receives the same
 * adapter context, which it uses for host callbacks. The last item in the list supplies the paging
 * cursor for the next load.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.model.sns.fblog.TopicWithRoomDisplay

internal class UserTopicIndexAdapter : QuickRecycleAdapter<TopicWithRoomDisplay, UserTopicVH> {

    private val adapterCtx: UserTopicIndexAdapterContext

    constructor(adapterCtx: UserTopicIndexAdapterContext) : super(adapterCtx.ctx) {
        this.adapterCtx = adapterCtx
    }

    constructor(adapterCtx: UserTopicIndexAdapterContext, datas: List<TopicWithRoomDisplay>) : super(adapterCtx.ctx, datas) {
        this.adapterCtx = adapterCtx
    }

    /**
     * Every holder is built with the shared adapterCtx, so row clicks reach the host through it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserTopicVH {
        return UserTopicVH(this.adapterCtx, parent)
    }

    override fun onBindViewHolder(holder: UserTopicVH, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    /**
     * Returns the topic id of the last item. It returns 0L when the list is empty or when no id
     * can be read from that item's entity.
     */
    fun getMinIdOfMinDate(): Long {
        val oldestTopic = mDataList.lastOrNull()
        return oldestTopic?.let { TopicWithRoomDisplay.getTopicIdFromRealEntity(it) } ?: 0L
    }
}
