/*
 * Shows any content item's desc as plain text, whatever its type; subclasses can pass in a
 * different text view.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import ucux.entity.content.BaseContent

open class TextLCVH(val view: TextView) : BaseContentVH(view) {

    constructor(ctx: Context, parent: ViewGroup? = null) : this(ContentVHFactory.createTextView(ctx, parent)) {}

    override fun bindContent(data: BaseContent) {
        view.text = data.desc
    }

}
