/*
 * Shows a row of sub-app entries inside a card, giving every entry an equal share of the screen
 * width. When bindData receives a SubAppListVM, it applies padding and corner radius only if they
 * differ from the values it cached last time. It then computes the entry width and hands the list
 * to InnerAdapter only when the list or that width has changed. InnerAdapter passes the width to
 * each InnerVH, which resizes its view, loads the icon and title, and runs the entry's action on
 * click. The inner RecyclerView takes a view pool from the caller, so several rows can reuse the
 * same entry views.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.SubAppListVM
import ucux.app.v4.infoflow.viewmodel.SubAppVM
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class SubAppListVH : BaseTitleVH {
    /**
     * These four fields hold the padding last applied to itemView. Because they start at 0, the
     * first bind with any nonzero padding always applies it.
     */
    private var mLeftPadding: Int = 0
    private var mTopPadding: Int = 0
    private var mRightPadding: Int = 0
    private var mBottomPadding: Int = 0

    private val mAdapter: InnerAdapter
    /**
     * The list last handed to mAdapter. It stays null until the first rebind and is compared by
     * content in bindData.
     */
    private var datas: List<SubAppVM>? = null
    /**
     * The card corner radius last applied, cached so the CardView is looked up and changed only
     * when the radius differs.
     */
    private var mRadius: Int = 0

    val inflater: LayoutInflater

    @JvmOverloads
    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool) : this(
        inflater.inflate(
            R.layout.info_flow_item_sub_app_list,
            group,
            false
        ), inflater, viewPool
    )

    /**
     * Wires the inner horizontal RecyclerView once, at construction. bindData later only replaces
     * the adapter's contents.
     */
    constructor(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : super(
        itemView
    ) {
        this.inflater = inflater
        this.mAdapter = InnerAdapter(itemView.context)

        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler)
        // The pool comes from outside, so the entry views it holds are shared with every other
        // recycler given the same pool.
        recyclerView.setRecycledViewPool(viewPool)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false))
        recyclerView.setAdapter(mAdapter)
    }

    /**
     * Applies the SubAppListVM's layout settings, then rebinds the entries. Other model types get
     * only the base class binding.
     */
    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is SubAppListVM) {
            val vmSubApps = data.vmSubApps
            // Lists count as equal when the sizes match and they hold the same elements in the
            // same order, so a reordering rebinds. Equality rests on SubAppVM's equals.
            val cachedDatas = datas
            // Rebind only when the item list content or the item width has changed
            val sameContent = vmSubApps == cachedDatas
                // setPadding runs only when at least one side differs from the cached value.
                if (mLeftPadding != data.vmLeftPadding
                        || mTopPadding != data.vmTopPadding
                        || mRightPadding != data.vmRightPadding
                        || mBottomPadding != data.vmBottomPadding) {
                    itemView.setPadding(data.vmLeftPadding, data.vmTopPadding
                            , data.vmRightPadding, data.vmBottomPadding)
                    mLeftPadding = data.vmLeftPadding
                    mTopPadding = data.vmTopPadding
                    mRightPadding = data.vmRightPadding
                    mBottomPadding = data.vmBottomPadding
                }
                if (mRadius != data.vmRadius) {
                    val layoutCard = itemView.findViewById<CardView>(R.id.cardLayout)
                    layoutCard.radius = data.vmRadius.toFloat()
                    mRadius = data.vmRadius
                }

                // Splits the screen width minus the horizontal padding evenly, using integer
                // division. For example, 1080 px with 24 px padding on each side and 4 entries
                // gives (1080-48)/4 = 258. A null or empty list divides by 1, so the width becomes
                // the whole remaining space.
                val itemWidth = (AMCore.mApp.resources.displayMetrics.widthPixels - data.vmLeftPadding - data.vmRightPadding) / Math.max(1, vmSubApps?.size
                        ?: 0)
                // A width change alone also forces a rebind. For example, the same entries with
                // new padding still reach every InnerVH with the new width.
                if (!sameContent || mAdapter.itemWidth != itemWidth) {
                    mAdapter.itemWidth = itemWidth
                    mAdapter.replaceAll(data.vmSubApps)
                    this.datas = data.vmSubApps
                }
        }
    }

    /**
     * Binds SubAppVM entries to InnerVH and carries the shared entry width that each holder
     * applies on bind.
     */
    private class InnerAdapter : QuickRecycleAdapter<SubAppVM, InnerVH> {

        var itemWidth: Int = 0

        constructor(ctx: Context) : super(ctx) {
            // Until bindData sets a real value, entries default to a fifth of the screen width,
            // for example 216 px on a 1080 px screen.
            this.itemWidth = (AMCore.mApp.resources.displayMetrics.widthPixels / 5).toInt()
        }

        constructor(ctx: Context, datas: List<SubAppVM>) : super(ctx, datas) {
            this.itemWidth = (AMCore.mApp.resources.displayMetrics.widthPixels / 5).toInt()
        }

        override fun getItemViewType(position: Int): Int {
            // Every entry uses the single view type 1002, which is also the key for views kept in
            // the shared pool.
            return 1002
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
            val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            return InnerVH(inflater.inflate(R.layout.info_flow_item_sub_app_list_item, parent, false))
        }

        override fun onBindViewHolder(holder: InnerVH, position: Int) {
            holder.bindData(getItem(position), itemWidth)
        }

    }

    /**
     * Holds one sub-app entry: an icon, an optional name and a click action.
     */
    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The width last written to the layout params. Starting at 0 means the first bind with a
         * nonzero width sets the params.
         */
        private var mItemWidth: Int = 0
        private var mData: SubAppVM? = null

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Does nothing before the first bind. Any throwable from the action goes to the app's UI
         * exception handler, so it does not propagate out of the click.
         */
        override fun onClick(v: View) {
            val ctx = v.context
            try {
                if (mData != null) {
                    mData!!.execVmAction(v.context)
                }
            } catch (ex: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(ctx, ex)
            }
        }

        fun bindData(data: SubAppVM, itemWidth: Int) {
            mData = data
            // Layout params are rewritten only when the width changes, so recycled views with the
            // same width skip a layout request.
            if (mItemWidth != itemWidth) {
                var lp = itemView.layoutParams
                if (lp == null) {
                    lp = ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    // Existing params keep their height; only the width is replaced.
                    lp.width = itemWidth
                }
                itemView.layoutParams = lp
                mItemWidth = itemWidth
            }

            val iconView = itemView.findViewById<ImageView>(R.id.iconView)
            iconView.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)

            val nameText = itemView.findViewById<TextView>(R.id.nameText)

            // A null or empty title hides the name. A non-empty one makes it visible again, since
            // a recycled view may have been hidden by an earlier bind.
            if (data.vmTitle.isNullOrEmpty()) {
                nameText.visibility = View.GONE
            } else {
                nameText.visibility = View.VISIBLE
                nameText.text = data.vmTitle
            }
        }
    }
}
