/*
 * Centers a platform Toolbar's title: a temporary marker title locates the title TextView, which
 * then gets centered gravity and layout params.
 */
package halo.common.android.widget

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toolbar

/**
 * 使ToolBar上面的标题居中
 */
@Suppress("unused")
fun Toolbar.setCenterTitle() {
    val oldTitle = this.title
    val mTitleText = "title"

    // 临时设置一个已知标题，用来在子View中找到标题TextView
    this.title = mTitleText

    var titleTextView: TextView? = null

    for (i in 0 until this.childCount) {
        val view = this.getChildAt(i)

        if (view is TextView) {

            // The first TextView child showing the marker is taken as the title.
            if (mTitleText == view.text) {
                titleTextView = view
                break
            }
        }
    }

    if (titleTextView != null) {
        titleTextView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        val paramsTv = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        paramsTv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        titleTextView.layoutParams = paramsTv

        // Restored only when the view was found; otherwise the marker stays as the title.
        this.title = oldTitle
    }
}
