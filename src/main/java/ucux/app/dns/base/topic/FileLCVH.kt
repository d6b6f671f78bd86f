/*
 * Shows a FileContent in a FileContentView whose background colour is set once at construction.
 * Both the view constructor and bindContent cast their arguments, so any other view or content
 * type throws ClassCastException.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View

import ucux.app.R
import ucux.app.views.widgets.FileContentView
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent

class FileLCVH : BaseContentVH {

    private val fileContentView: FileContentView

    constructor(ctx: Context): this(FileContentView(ctx))

    constructor(view: View): super(view) {
        fileContentView = view as FileContentView
        fileContentView.setBackgroundResource(R.color.background_color)
    }

    override fun bindContent(data: BaseContent) {
        fileContentView.bindValue(data as FileContent)
    }
}
