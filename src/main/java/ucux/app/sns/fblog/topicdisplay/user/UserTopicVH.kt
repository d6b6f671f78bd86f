/*
 * Row holder that inflates one topic item, binds the author's avatar, name and date plus the topic
 * content, and sends clicks to the adapter context. The adapter context supplies the Context used
 * for inflation, a shared RecycledViewPool for the nested content list, and the click callback.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.app.dns.base.topic.ListContentView
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.model.sns.fblog.TopicWithRoomDisplay

class UserTopicVH @JvmOverloads constructor(adapterCtx: UserTopicIndexAdapterContext,
                  parent: ViewGroup? = null)
    : RecyclerView.ViewHolder((adapterCtx.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.item_topic_user_more_display, parent, false)) {
    private val avatarImage: ImageView = itemView.findViewById(R.id.user_pic)
    private val nameText: TextView = itemView.findViewById(R.id.user_name)
    private val dateText: TextView = itemView.findViewById(com.ucuxin.ucuxin.R.id.date_text)
    private val contentView: ListContentView = itemView.findViewById<ListContentView>(R.id.listContentView).apply {
        // Sharing the adapter's pool lets the nested content lists of different rows reuse each
        // other's views.
        setRecycledViewPool(adapterCtx.viewPool)
    }

    init {
        itemView.setOnClickListener(adapterCtx::onAdapterItemClick)
    }

    fun bindData(data: TopicWithRoomDisplay) {
        avatarImage.loadImageUrl(data.pic, data.defaultPic)
        nameText.text = data.name
        dateText.text = data.dateContent
        val recentTopicFirst = data.realContentEntity
        // Every bind updates the content view, passing null when realContentEntity is absent.
        if (recentTopicFirst == null) {
            contentView.bindData(null)
        } else
            contentView.bindDataFullValue(recentTopicFirst)
    }
}
