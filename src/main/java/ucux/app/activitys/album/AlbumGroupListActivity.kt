/*
 * Shows a list of album groups followed by one extra "my favorites" row whose description carries
 * a photo count. Each refresh zips two requests, the group list and the album favorite count, on
 * an IO thread and delivers one combined Result to the main thread, which fills the adapter. The
 * adapter reports one more item than its data, and that last position is the favorites footer.
 * Tapping a group opens its album for a result, and returning from it triggers another refresh.
 * Tapping the footer opens the favorites list.
 */
package ucux.app.activitys.album

import andme.core.support.ui.ToastAM

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import halo.common.android.dip

import kotlinx.android.synthetic.main.activity_album_list.*

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers

import ucux.app.R
import ucux.app.activitys.album.favorite.AlbumFavoriteListActivity
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.activitys.home.index.SimpleDivider
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.album.AlbumGroup
import ucux.enums.Scence
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.CommentApi
import ucux.frame.api.PublicApi
import ucux.frame.util.AppUtil

class AlbumGroupListActivity : BaseActivityWithSkin(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate before autoRefresh is scheduled, so onRefresh and the click handler can
     * rely on it.
     */
    private lateinit var mAdapter: AlbumGroupAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_list)
        applyThemeColorStatusBar()

        (findViewById<View>(ucux.bl.R.id.navTitle) as TextView).text = "相册"
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { onBackPressed() }

        layout_swipe.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        layout_swipe.setOnRefreshListener(this)

        recycler_album.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = AlbumGroupAdapter(this)
        recycler_album.addItemDecoration(SimpleDivider(this, R.color.divider_gray, 0.5f))
        recycler_album.adapter = mAdapter
        // Positions up to data.lastIndex are groups, and the single position after them is the
        // footer. For example, with 3 groups, positions 0–2 open an album and position 3 opens the
        // favorites list.
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                if (position <= mAdapter.data.lastIndex) {
                    val albuminfo = mAdapter.getItem(position)
                    // onActivityResult does not check request code 100 or the result code; any
                    // return from here refreshes the list.
                    this@AlbumGroupListActivity.startActivityForResult(AlbumActivity.newIntent(this@AlbumGroupListActivity, albuminfo.gid), 100);
                } else {
                    val intent = Intent(this@AlbumGroupListActivity, AlbumFavoriteListActivity::class.java)
                    startActivity(intent)
                    ToastAM.toast(this@AlbumGroupListActivity, "相册收藏")
                }
            }
        }

        autoRefresh()
    }

    private fun autoRefresh() {
        // The refresh is posted with a 300 ms delay so the spinner is set on the laid-out swipe
        // layout. Any exception inside the posted block is printed and swallowed.
        layout_swipe.postDelayed({
            try {
                layout_swipe.isRefreshing = true
                onRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 300)
    }

    /**
     * 刷新相册分组列表数据
     */
    override fun onRefresh() {
        // zip emits a Result only after both requests have produced a value. If either request
        // fails, onError runs instead and no partial data reaches the adapter. Work is subscribed
        // on the IO scheduler and observed on the main thread because the callbacks touch views.
        val request = Observable.zip<List<AlbumGroup>, Int, Result>(
                PublicApi.albumGroupList,
                CommentApi.getFavoriteCnt(Scence.Album.value),
                Func2<List<AlbumGroup>, Int, Result> { albumGroups, integer ->
                    Result(albumGroups, integer)
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Result>() {
            override fun onCompleted() {

            }

            // Stops the spinner and shows an alert. The adapter keeps whatever it displayed
            // before.
            override fun onError(e: Throwable) {
                layout_swipe.isRefreshing = false
                AppUtil.showAlertMsg(this@AlbumGroupListActivity, e.getFriendlyMessage())
            }

            override fun onNext(result: Result?) {
                layout_swipe.isRefreshing = false
                if (result != null)
                    renderGroupList(result)
            }
        })
        addSubscription(request)
    }

    /**
     * 相册列表
     */
    private fun renderGroupList(result: Result) {
        // refreshList runs first because setFavoriteCount notifies position data.size, which must
        // be the footer index of the new list.
        mAdapter.refreshList(result.albumGroups)
        mAdapter.setFavoriteCount(result.favoriteCnt)
    }

    /**
     * Pairs the two zipped responses so one onNext can render both.
     */
    private class Result(val albumGroups: List<AlbumGroup>, val favoriteCnt: Int)

    private class AlbumGroupAdapter constructor(val context: Context) : BaseRecyclerAdapter<AlbumGroup, AlbumGroupAdapter.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            // With 2 groups, positions 0 and 1 are normal rows and position 2 is the footer.
            return if (position < data.size) ITEM_TYPE_NORMAL else ITEM_TYPE_FOOTER
        }

        override fun getItemCount(): Int {
            // The extra item is the footer, so an empty list still shows the favorites row.
            return super.getItemCount() + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.adapter_album_groups, parent, false)
            // Both view types inflate the same layout. Only the footer gets a 20 dp top margin to
            // set it apart from the groups.
            if (viewType == ITEM_TYPE_FOOTER) {
                val membLayPms = v.layoutParams as ViewGroup.MarginLayoutParams
                membLayPms.topMargin = dip(context, 20f)
                v.layoutParams = membLayPms
            }
            return ViewHolder(v)
        }

        /**
         * -1 marks a count that has not been loaded yet; bindFooter hides the description while it
         * holds.
         */
        private var mFavoriteCnt: Int = -1

        fun setFavoriteCount(favoriteCnt: Int) {
            mFavoriteCnt = favoriteCnt
            // The footer always sits at index data.size, so only that row is redrawn.
            notifyItemChanged(data.size)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (getItemViewType(position) == ITEM_TYPE_NORMAL) {
                holder.bindValue(data[position])
            } else {
                holder.bindFooter(mFavoriteCnt)
            }
        }

        companion object {
            const val ITEM_TYPE_NORMAL = 0
            const val ITEM_TYPE_FOOTER = 1
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivAvatar: ImageView
            private val tvTitle: TextView
            private val tvDesc: TextView

            init {
                ivAvatar = itemView.findViewById<View>(R.id.iv_avatar) as ImageView
                tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
                tvDesc = itemView.findViewById<View>(R.id.tv_desc) as TextView
            }

            fun bindValue(info: AlbumGroup) {
                //头像
                ImageLoader.load(info.pic ?: "", ivAvatar, R.drawable.placeholder_group)
                //相册名称
                tvTitle.text = info.gName ?: ""
                //描述
                tvDesc.text = "${info.albumCnt}个相册  共${info.photoCnt}张照片"
            }

            fun bindFooter(favoriteCnt: Int) {
                ivAvatar.setImageResource(R.drawable.album_store)
                // At -1 the description is hidden, although its text is still set below. Any other
                // value, including 0, is shown as a photo count.
                tvDesc.visibility = if (favoriteCnt == -1) View.GONE else View.VISIBLE
                tvTitle.text = "我的收藏"
                tvDesc.text = "$favoriteCnt 张照片"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every returning result, whatever its request code or result code, reloads both the
        // groups and the favorite count.
        autoRefresh()
    }

    companion object {

        /**
         * Builds a plain explicit intent; this screen reads no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, AlbumGroupListActivity::class.java)
        }
    }

}
