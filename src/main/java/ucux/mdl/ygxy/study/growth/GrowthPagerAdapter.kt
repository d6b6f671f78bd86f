/*
 * Supplies ViewPager pages from a list of GrowthPageData, recycling page views through
 * GrowthPageViewHolder. instantiateItem reuses a holder from pageCaches or inflates one, then
 * binds it, attaches it and records it in usedViewHolder. destroyItem detaches the view, finds its
 * holder through the view tag, clears it and returns it to pageCaches. onCurrentItemChanged pushes
 * the stored index to every attached holder, so only the matching page shows its title and
 * description.
 */
package ucux.mdl.ygxy.study.growth

import quateria.frame.ui.AMContainerActivity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import ucux.app.R
import ucux.core.ui.TodoFragment
import ucux.lib.configs.AppConfigs

class GrowthPagerAdapter(val ctx: Context, val pageDatas: List<GrowthPageData>): PagerAdapter() {

    override fun getCount(): Int {
        return pageDatas.size
    }

    /**
     * instantiateItem returns the page view itself as the key object, so view identity decides
     * ownership.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    fun getItem(position: Int): GrowthPageData {
        return pageDatas.get(position)
    }

    private var mCurrentItem: Int = 0

    /**
     * Detached holders waiting for reuse; the last one added is taken first.
     */
    private val pageCaches = ArrayList<GrowthPageViewHolder>()
    /**
     * Holders whose views are attached; only these receive current-item updates.
     */
    private val usedViewHolder = ArrayList<GrowthPageViewHolder>()

    override fun instantiateItem(container: ViewGroup, position: Int): View {

        val viewHolder = if (pageCaches.isNotEmpty()) pageCaches.removeAt(pageCaches.lastIndex) else {
            val view: View = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.ygxy_home_tab_study_growth_page_view,
                    container, false)
            GrowthPageViewHolder(view)
        }

        viewHolder.bindData(pageDatas.get(position), position)

        container.addView(viewHolder.view)

        usedViewHolder.add(viewHolder)

        // Applies the stored index to all attached holders, the new one included, so its texts are
        // shown or hidden before display. For example, with mCurrentItem 0, a holder bound to
        // position 2 hides both texts.
        onCurrentItemChanged(mCurrentItem)

        viewHolder.view.setOnClickListener { view: View ->

            if(position == 1){
                val intent = AMContainerActivity.Builder(view.context, BusinessRegistrationFragment::class.java).setStatusBarColor(Color.WHITE)
                        .setLightMode(true)
                        .build()
                view.context.startActivity(intent)
            }else{
                viewHolder.view.context.startActivity(TodoFragment.newIntent(viewHolder.view.context));
            }

        }

        return viewHolder.view
    }

    fun onCurrentItemChanged(currentItem: Int) {
        mCurrentItem = currentItem

        for (holder in usedViewHolder) {
            holder.onCurrentItemChanged(currentItem)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as? View
        if (view != null) {
            container.removeView(view)
            // The holder's init block sets the tag to the holder, so every view this adapter
            // inflated resolves back to its holder here.
            val viewHolder = view.tag as? GrowthPageViewHolder
            if (viewHolder != null) {
                viewHolder.setInvalidate()
                pageCaches.add(viewHolder)
                usedViewHolder.remove(viewHolder)
            }
        }
    }

    interface OnCurrentItemChangeListener {
        fun onCurrentItemChanged(currentItem: Int)
    }

    class GrowthPageViewHolder(val view: View) : OnCurrentItemChangeListener {

        /**
         * -1 marks an unbound holder; setInvalidate resets to it.
         */
        private var mPosition = -1

        init {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.tag = this
        }

        fun bindData(data: GrowthPageData, position: Int) {
            mPosition = position;
            view.findViewById<ImageView>(R.id.pageImage).setImageResource(data.image)
            view.findViewById<TextView>(R.id.pageTitle).text = data.title
            view.findViewById<TextView>(R.id.pageDesc).text = "${AppConfigs.appName}为您提供简单高效的${data.title}方案"
        }

        fun setInvalidate() {
            mPosition = -1
            view.findViewById<ImageView>(R.id.pageImage).setImageResource(0)
        }

        override fun onCurrentItemChanged(currentItem: Int) {
            if (mPosition == currentItem) {
                view.findViewById<TextView>(R.id.pageTitle).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.pageDesc).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.pageTitle).visibility = View.GONE
                view.findViewById<TextView>(R.id.pageDesc).visibility = View.GONE
            }
        }
    }
}
