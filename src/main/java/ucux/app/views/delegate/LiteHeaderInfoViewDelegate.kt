/*
 * Fills a small header layout (image, title, optional description, optional arrow) from a
 * LiteHeaderInfo. It either wraps a given view or inflates layout_lite_header_info. The four child
 * views are looked up once at construction, so the view must contain all four ids. Each branch of
 * setUiValues sets visibility both ways, so it can be called again for new data.
 */
package ucux.app.views.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.impl.view.LiteHeaderInfo

class LiteHeaderInfoViewDelegate(val view: View) {
    private val imageV: ImageView = view.findViewById(R.id.liteInfoImageV)
    private val titleV: TextView = view.findViewById(R.id.liteInfoTitleV)
    private val descV: TextView = view.findViewById(R.id.liteInfoDescV)
    private val arrowV: View = view.findViewById(R.id.liteInfoArrowV)

    /**
     * attachToRoot is false, so parent only supplies layout params and the caller must add the
     * view.
     */
    constructor(ctx: Context, parent: ViewGroup? = null) : this((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_lite_header_info, parent, false))

    fun setUiValues(liteHeaderInfo: LiteHeaderInfo) {
        ImageLoader.load(imageV, liteHeaderInfo.getLiteHeaderInfoDefImageRes(), liteHeaderInfo.getLiteHeaderInfoImage())
        titleV.text = liteHeaderInfo.getLiteHeaderInfoTitle()
        // A null or empty description hides the line with GONE, so it takes no space.
        if (liteHeaderInfo.getLiteHeaderInfoDesc().isNullOrEmpty()) {
            descV.visibility = View.GONE
        } else {
            descV.visibility = View.VISIBLE
            descV.text = liteHeaderInfo.getLiteHeaderInfoDesc()
        }
        if (liteHeaderInfo.isShowLiteHeaderInfoArrow()) {
            arrowV.visibility = View.VISIBLE
        } else {
            arrowV.visibility = View.GONE
        }
    }

    /**
     * Applies to the whole root view, not to a single child.
     */
    fun setVisibility(visibility: Int) {
        view.visibility = visibility
    }

}
