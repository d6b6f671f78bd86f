/*
 * Base holder that lets a list adapter bind any BaseContent to a row view.
 */
package ucux.app.dns.base.topic

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ucux.entity.content.BaseContent

abstract class BaseContentVH(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindContent(data: BaseContent)
}
