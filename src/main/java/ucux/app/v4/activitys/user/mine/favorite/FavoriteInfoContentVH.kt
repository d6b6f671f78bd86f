/*
 * Default row holder for favorites that are neither web pages nor images; it embeds one
 * UXInfoContentView in contentRoot and always feeds it an InfoContent.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.view.View

import ucux.app.info.UXInfoContentView
import ucux.entity.common.Favorite
import ucux.entity.content.InfoContent

class FavoriteInfoContentVH(itemView: View) : FavoriteVH(itemView) {

    val infoContentView = UXInfoContentView.newInstanceWithTopMargin(itemView.context)

    init {
        contentRoot.addView(infoContentView)
    }

    override fun bindData(data: Favorite) {
        super.bindData(data)

        val content = data.content
        if (content is InfoContent) {
            infoContentView.bindData(content)
        } else {
            val infoContent = InfoContent()
            infoContent.desc = data.cont
            infoContentView.bindData(infoContent)
        }
    }
}
