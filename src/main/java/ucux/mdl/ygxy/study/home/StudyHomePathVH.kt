/*
 * Holds one course row that shows completion text and a thumbnail. A click on the card resolves
 * the bound item's Action through the app delegate. Any exception, including a missing Action,
 * goes to the UI exception handler.
 */
package ucux.mdl.ygxy.study.home

import andme.core.AMCore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate2

class StudyHomePathVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    init {
        // The listener sits on the card only, not on the whole row.
        itemView.findViewById<CardView>(R.id.contentLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val ctx = v.context
        try {
            // Before bindValue has run, mData is null and a click does nothing.
            mData?.let { data ->
                CoreApp.instance().funcDelegate.resolveUrl(v.context, data.Action!!)
            }
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, ex)
        }
    }

    private var mData: CourseRate2? = null

    fun bindValue(data: CourseRate2) {
        // Kept for onClick, because recycling rebinds the holder with different items.
        this.mData = data

        itemView.findViewById<TextView>(R.id.processText).text = data.CompleteRate
        itemView.findViewById<ImageView>(R.id.bgImage).loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)
    }
}
