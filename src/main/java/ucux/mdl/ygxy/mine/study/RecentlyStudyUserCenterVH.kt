/*
 * Shows one recently studied course card and opens its action when tapped. bindValue stores the
 * course and fills in the background image, title and completion text. setLayoutParams gives the
 * card and its background image the same fixed size. A click passes the stored Action to the app's
 * URL resolver, and any exception raised there goes to the UI exception handler instead of
 * escaping the click.
 */
package ucux.mdl.ygxy.mine.study

import andme.core.AMCore

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate2

class RecentlyStudyUserCenterVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    /**
     * Null until bindValue runs, so a click before binding does nothing.
     */
    private var mData: CourseRate2? = null

    override fun onClick(v: View) {
        val ctx = v.context
        try {
            val action = mData?.Action
            // Null or empty actions return early, which is why the !! below cannot throw.
            if (action.isNullOrEmpty()) {
                return
            }

            CoreApp.instance().funcDelegate.resolveUrl(ctx, action!!)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    fun setLayoutParams(width: Int, height: Int) {
        // Uses wrap-content params when the inflated view has none, then replaces both dimensions.
        val layoutParams = (itemView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).let {
            it.width = width
            it.height = height
            it
        }
        itemView.layoutParams = layoutParams

        val bgImage = itemView.findViewById<ImageView>(R.id.bgImage)
        // The background image gets exactly the cell size, so it fills the whole card.
        val lp = bgImage.layoutParams.let {
            it.width = width
            it.height = height
            it
        }
        bgImage.layoutParams = lp
    }

    fun bindValue(data: CourseRate2) {
        this.mData = data
        val bgImage = itemView.findViewById<ImageView>(R.id.bgImage)
        bgImage.loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)

        itemView.findViewById<TextView>(R.id.titleText).let {
            it.text = data.Title
        }

        itemView.findViewById<TextView>(R.id.processText).let {
            // CompleteRate is shown as it comes, with no formatting here.
            it.text = data.CompleteRate
        }
    }
}
