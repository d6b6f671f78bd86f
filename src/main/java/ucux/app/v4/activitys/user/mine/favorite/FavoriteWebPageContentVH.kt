/*
 * Row holder for web page favorites; it adds one WebPageContentView to contentRoot when it is
 * built and rebinds it on each bind.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.view.View

import ucux.core.widget.contentview.WebPageContentView
import ucux.entity.common.Favorite

class FavoriteWebPageContentVH(itemView: View) : FavoriteVH(itemView) {
    private val webPageContentView = WebPageContentView.newCommonStyleAndBackgroundInstance(itemView.context)

    init {
        contentRoot.addView(webPageContentView)
    }

    override fun bindData(data: Favorite) {
        super.bindData(data)
        val content = data.content
        // The content goes to bindValue without a type check, whatever data.content holds.
        webPageContentView.bindValue(content)
    }

}
