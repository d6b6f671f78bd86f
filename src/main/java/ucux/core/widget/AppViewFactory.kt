/*
 * Inflates the shared empty-state text view. With a parent, it takes that parent's layout params
 * without being attached. Without one, it is standalone with match-parent width, wrap-content
 * height and centered text.
 */
package ucux.core.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import ucux.core.R

object AppViewFactory {

    fun createEmptyTextView(ctx: Context, parent: ViewGroup? = null): TextView {
        return if (null != parent) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.share_view_empty_view_text, parent, false) as TextView
        } else {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val tv = inflater.inflate(R.layout.share_view_empty_view_text, null) as TextView
            tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            tv.gravity = Gravity.CENTER
            tv
        }
    }
}
