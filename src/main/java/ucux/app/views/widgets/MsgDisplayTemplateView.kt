/*
 * A vertical white panel made of a title bar, handled by DisplayTemplateTitleBarDelegate, and a
 * RecyclerView of message items separated by gray dividers. bindData hides the whole panel for a
 * null template. Otherwise it shows the panel and passes the title, subtitle and action to the
 * delegate. It then sorts the items in place by SNO_CPT_ASC and replaces the adapter's rows, so
 * each bind fully overwrites the previous list.
 */
package ucux.app.views.widgets

import andme.core.widget.recycler.ItemDecorationLinearColor
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.bl.ext.view.DisplayTemplateTitleBarDelegate
import ucux.entity.common.diplaytmp.MsgDisplayItem
import ucux.entity.common.diplaytmp.MsgDisplayTemplate
import ucux.mgr.cpt.Comparators

class MsgDisplayTemplateView @JvmOverloads constructor(context: Context?,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    internal lateinit var mTitleBarDelegate: DisplayTemplateTitleBarDelegate
    lateinit var mContentView: RecyclerView
    lateinit var mAdapter: MsgDisplayAdapter

    init {
        // The constructor takes a nullable Context, but the !! here makes a null context throw a
        // NullPointerException during construction.
        initViews(context!!)
    }

    private fun initViews(ctx: Context) {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)
        mTitleBarDelegate = DisplayTemplateTitleBarDelegate(ctx,this)

        mContentView = RecyclerView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(ctx)
            addItemDecoration(ItemDecorationLinearColor(RecyclerView.VERTICAL, R.color.divider_gray))
        }

        mAdapter = MsgDisplayAdapter(ctx)
        mContentView.adapter = mAdapter
    }

    fun bindData(data: MsgDisplayTemplate?) {
        if (data == null) {
            visibility = View.GONE
        } else {
            if (visibility != View.VISIBLE)
                visibility = View.VISIBLE

            mTitleBarDelegate.bindData(data.Title,data.SubTitle,data.Action)

            if (data.Items != null) {
                // sortWith reorders the template's own Items list, so the caller's object keeps
                // the sorted order.
                data.Items!!.sortWith(Comparators.SNO_CPT_ASC)
            }
            // A null Items list becomes an empty list, which clears the rows left by an earlier
            // bind.
            mAdapter.replaceAll(data.Items ?: emptyList<MsgDisplayItem>())
        }
    }

}
