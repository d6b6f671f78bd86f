/*
 * Content view holder that renders any content in a full-width WebPageContentView it creates from
 * a Context or receives as its item view. Unlike the voice holder, it passes the content through
 * without checking its type.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ucux.app.R
import ucux.core.widget.contentview.WebPageContentView
import ucux.entity.content.BaseContent

class WebPageLCVH : BaseContentVH {
    private val webpageContentView: WebPageContentView

    constructor(ctx: Context) : this(WebPageContentView(ctx))

    /**
     * The cast throws a ClassCastException if the given view is not a WebPageContentView.
     */
    constructor(view: View) : super(view) {
        webpageContentView = view as WebPageContentView
        webpageContentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.WRAP_CONTENT)
        webpageContentView.setBackgroundResource(R.color.background_color)
    }

    override fun bindContent(data: BaseContent) {
        // The content goes to the view unchanged, whatever its subtype.
        webpageContentView.bindValue(data)
    }
}
