/*
 * ListView counterpart of FavoriteAdapter: it keeps the same sorted datas list and reuses the same
 * row holders and view type constants. Rows are recycled through convertView, and each FavoriteVH
 * is kept in the view_holder tag. It attaches no click or swipe handling.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import ucux.app.R
import ucux.app.managers.ComparatorManager
import ucux.entity.common.Favorite

class MyFavoriteAdapter @JvmOverloads constructor(val ctx: Context, val datas: MutableList<Favorite> = mutableListOf()) : BaseAdapter() {

    init {
        sortData()
    }

    fun getMinId(): Long {
        return if (datas.size == 0) 0L else datas[datas.size - 1].favID
    }

    private fun sortData() {
        if (datas.size > 1) {
            datas.sortWith(ComparatorManager.ID_DESC_COMPARATOR)
        }
    }

    fun remove(favorite: Favorite) {
        if (datas.size == 0) {
            return
        }
        datas.remove(favorite)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    /**
     * Ids are positions, so they shift whenever items are removed or re-sorted.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The parameter shadows the property, hence this.datas for the adapter's own list; a null or
     * empty argument leaves it empty.
     */
    fun setBeans(datas: MutableList<Favorite>?) {
        this.datas.clear()
        if (!datas.isNullOrEmpty()) {
            this.datas.addAll(datas)
        }

        sortData()

        notifyDataSetChanged()
    }

    fun addBeans(datas: List<Favorite>?) {

        if (datas.isNullOrEmpty()) {
            return
        }

        this.datas.addAll(datas)
        sortData()

        notifyDataSetChanged()
    }

    /**
     * A new row gets a holder that matches this position's view type, and a recycled convertView
     * reuses the holder in its tag. ListView keeps that match because getViewTypeCount and
     * getItemViewType agree.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var holder: FavoriteVH? = null
        var view = convertView
        val type = getItemViewType(position)
        if (view == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.adapter_mine_collction, parent, false)

            if (type == FavoriteAdapter.VIEW_TYPE_WEBPAGE) {
                holder = FavoriteWebPageContentVH(view)
            } else if (type == FavoriteAdapter.VIEW_TYPE_IMAGE) {
                holder = FavoriteImageContentVH(view)
            } else {
                holder = FavoriteInfoContentVH(view)
            }

            view.setTag(R.id.view_holder, holder)
        } else {
            // If the tag holds no FavoriteVH, holder stays null and the view is returned unbound.
            holder = (view.getTag(R.id.view_holder) as? FavoriteVH)
        }

        if (holder != null) {
            holder.bindData(datas[position])
        }
        return view
    }

    /**
     * Types run from 0 to VIEW_TYPE_IMAGE, so 2 + 1 = 3, and every getItemViewType result must be
     * below this count.
     */
    override fun getViewTypeCount(): Int {
        return FavoriteAdapter.VIEW_TYPE_IMAGE + 1
    }

    override fun getItemViewType(position: Int): Int {
        val favorite = datas[position]
        // content type 7 is a web page, 2 is an image
        return if (favorite.contType == 7) {
            FavoriteAdapter.VIEW_TYPE_WEBPAGE
        } else if (favorite.contType == 2) {
            FavoriteAdapter.VIEW_TYPE_IMAGE
        } else {
            FavoriteAdapter.VIEW_TYPE_INFO_CONTENT
        }
    }
}
