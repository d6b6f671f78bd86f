/*
 * Backs a swipe-to-delete RecyclerView list of Favorite items held in the mutable datas list. The
 * list is re-sorted with ID_DESC_COMPARATOR on construction and after every replace or append.
 * Each row is inflated from one layout and wrapped in one of three FavoriteVH subclasses, chosen
 * by contType. A tap is traced back to its Favorite through the tag_data tag that
 * FavoriteVH.bindData sets, then passed to OnFavoriteItemListener, and swipe state is tracked by
 * favID.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.android.integration.swipelayout.SwipeRecyclerAdapter

import ucux.app.R
import ucux.app.managers.ComparatorManager
import ucux.entity.common.Favorite

class FavoriteAdapter(val ctx: Context, val datas: MutableList<Favorite> = mutableListOf(), val listener: OnFavoriteItemListener) : SwipeRecyclerAdapter<FavoriteVH>() {

    /**
     * Sorting here puts items passed to the constructor in order before the first bind.
     */
    init {
        sortData()
    }

    /**
     * Returns the favID of the last item after sortData, or 0 for an empty list; for example,
     * sorted favIDs [30, 20, 10] give 10.
     */
    fun getMinId(): Long {
        return if (datas.size == 0) 0L else datas[datas.size - 1].favID
    }

    private fun sortData() {
        if (datas.size > 1) {
            datas.sortWith(ComparatorManager.ID_DESC_COMPARATOR)
        }
    }

    fun getItem(position: Int): Favorite {
        return datas[position]
    }

    /**
     * Removal relies on Favorite equality, and a refresh happens only when remove reports a
     * change.
     */
    fun remove(favorite: Favorite) {
        if (datas.size == 0) {
            return
        }
        if (datas.remove(favorite)) {
            notifyDataSetChanged()
        }
    }

    /**
     * Clearing first means a null or empty argument empties the adapter and still notifies the
     * view.
     */
    fun replaceAll(elem: List<Favorite>?) {
        datas.clear()
        if (!elem.isNullOrEmpty()) {
            datas.addAll(elem)
        }

        sortData()

        notifyDataSetChanged()
    }

    /**
     * Null or empty input returns before notifying; otherwise the whole list is re-sorted, so new
     * items are merged into the order instead of trailing at the end.
     */
    fun addAll(elem: List<Favorite>?) {

        if (elem.isNullOrEmpty()) {
            return
        }

        datas.addAll(elem)
        sortData()

        notifyDataSetChanged()
    }

    override fun getSwipeLayoutId(): Int = com.ucuxin.ucuxin.R.id.swipeLayout

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // content type 7 is a web page, 2 is an image
        return if (item.contType == 7) {
            VIEW_TYPE_WEBPAGE
        } else if (item.contType == 2) {
            VIEW_TYPE_IMAGE
        } else {
            VIEW_TYPE_INFO_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteVH {

        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.adapter_mine_collction, parent, false)
        // These listeners are attached once per inflated row, and the Favorite is read from the
        // view tag at click time, so a recycled row reports whatever bindData last stored.
        v.findViewById<View>(R.id.del_btn).setOnClickListener(::onItemDeleteClick)
        v.findViewById<View>(R.id.layout_root).setOnClickListener(::onItemContentClick)

        return if (viewType == VIEW_TYPE_WEBPAGE) {
            FavoriteWebPageContentVH(v)
        } else if (viewType == VIEW_TYPE_IMAGE) {
            FavoriteImageContentVH(v)
        } else {
            FavoriteInfoContentVH(v)
        }
    }

    /**
     * The same favID is passed to closeItem and isOpen below, so a row's open or closed state
     * follows its item rather than its position.
     */
    override fun getPositionItemPrimaryKey(position: Int): Long = getItem(position).favID

    private fun onItemDeleteClick(v: View) {
        val favorite = v.getTag(R.id.tag_data) as? Favorite
        favorite ?: return

        // The row is closed before the listener hears of the delete.
        swipeManager.closeItem(favorite.favID)
        listener.onFavoriteItemDeleteClick(favorite)
    }

    private fun onItemContentClick(v: View) {
        val favorite = v.getTag(R.id.tag_data) as? Favorite
        favorite ?: return


        val fid = favorite.favID
        // A tap on an open row only closes it; the listener gets the click only when the row is
        // already closed.
        if (swipeManager.isOpen(fid)) {
            swipeManager.closeItem(fid)
        } else {
            listener.onFavoriteItemClick(favorite)
        }
    }

    override fun onBindViewHolderImpl(holder: FavoriteVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    companion object {
        const val VIEW_TYPE_INFO_CONTENT: Int = 0
        const val VIEW_TYPE_WEBPAGE: Int = 1
        /**
         * MyFavoriteAdapter sets its view type count to this value plus one, so the three
         * constants are expected to run from 0 to 2.
         */
        const val VIEW_TYPE_IMAGE = 2
    }
}
