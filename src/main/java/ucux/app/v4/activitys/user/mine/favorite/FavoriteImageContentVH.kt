/*
 * Row holder for image favorites: it nests one SingleImageContentVH, created with the holder,
 * inside contentRoot and rebinds it after the shared header fields are set.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.view.View
import android.widget.LinearLayout

import halo.common.android.dip

import ucux.core.widget.contentview.SingleImageContentVH
import ucux.entity.common.Favorite
import ucux.entity.content.ImageContent

class FavoriteImageContentVH(itemView: View) : FavoriteVH(itemView) {

    val conentVH = SingleImageContentVH(itemView.context)

    init {
        // The view is added once, full size with an 8dp top margin, so a recycled holder reuses
        // the same image view.
        contentRoot.addView(conentVH.itemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            topMargin = contentRoot.context.dip(8)
        })
    }

    override fun bindData(data: Favorite) {
        super.bindData(data)
        val content = data.content
        // Only an ImageContent is handed to the nested holder.
        if (content is ImageContent) {
            conentVH.bindData(content)
        }
    }

}
