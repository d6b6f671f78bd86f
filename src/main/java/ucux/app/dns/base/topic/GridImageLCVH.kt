/*
 * Wraps a GridImageContentView for content shown as an image grid. At construction it is styled
 * once with applyCommonStyle(3, 4 dip) and given a width of UiConfig.gridImageWidth with
 * wrap-content height. bindContent passes any BaseContent straight through.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup

import halo.common.android.dip

import ucux.core.widget.contentview.GridImageContentView
import ucux.entity.content.BaseContent
import ucux.lib.configs.UiConfig

class GridImageLCVH : BaseContentVH {

    private val gridImageContentView: GridImageContentView

    constructor(ctx: Context): this(GridImageContentView(ctx))

    constructor(view: View): super(view) {
        // The View constructor needs a GridImageContentView; any other view fails this cast.
        gridImageContentView = view as GridImageContentView
        gridImageContentView.applyCommonStyle(3, gridImageContentView.context.dip(4))
        gridImageContentView.layoutParams = ViewGroup.LayoutParams(
                UiConfig.gridImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindContent(data: BaseContent) {
        gridImageContentView.bindValue(data)
    }
}
