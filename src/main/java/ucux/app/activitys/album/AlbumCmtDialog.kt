/*
 * A bottom-anchored dialog fragment shows and posts the comments of one album photo, acting as the
 * view half of AlbumCmtPresenter. User actions (refresh, load more, send, long-click delete) go to
 * the presenter, and the presenter answers through refreshCommentList, notifyHasMore,
 * finishRefreshLayout and the loading and error callbacks. The photo must be set through
 * setAlbumPhoto before the fragment is shown, because onViewCreated reads it at once. inputMode()
 * is optional and only changes the soft-keyboard mode applied in onActivityCreated. The inner
 * CommentAdapter holds the visible list, fills it from the presenter's cache or from a refresh,
 * and removes rows locally on delete.
 */
package ucux.app.activitys.album

import andme.core.support.ui.ToastAM

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.fragment_album_img_comment.*

import pritaria.util.friendlyString

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.arch.content.AlertBuilder
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.album.AlbumPhoto
import ucux.entity.session.Comment
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.frame.util.KeyboardUtil
import ucux.mgr.cache.AppDataCache

class AlbumCmtDialog : DialogFragment(), AlbumCmtPresenter.AlbumPicCommentView {
    /**
     * Reading this before setAlbumPhoto or the saved-state restore throws
     * UninitializedPropertyAccessException, and every presenter call here needs its PhotoID.
     */
    private lateinit var photo: AlbumPhoto

    private var loadingDialog: Dialog? = null
    /**
     * Set only by inputMode(). When true, onActivityCreated opens the window with the keyboard
     * visible and resizes the layout for it.
     */
    private var inputMode: Boolean = false

    private val presenter by lazy { AlbumCmtPresenter() }
    private val commentAdapter by lazy { CommentAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates (after a rotation) gets its photo back from the saved state.
        savedInstanceState?.getParcelable<AlbumPhoto>("photo")?.let { photo = it }
        // Paired with detachView in onDestroy, so presenter callbacks can arrive at any point
        // while the fragment exists.
        presenter.attachView(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the photo for the restore in onCreate. This throws if the photo was never set.
        outState.putParcelable("photo", photo)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_img_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler_comment.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler_comment.adapter = commentAdapter

        refresh_layout.setOnRefreshListener { onRefresh(it) }
        refresh_layout.setOnLoadmoreListener { onLoadMore(it) }
        // Load-more is disabled while the list is shorter than the screen. Once everything is
        // loaded, the footer follows the last item instead of staying pinned.
        refresh_layout.setEnableLoadMoreWhenContentNotFull(false)
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true)

        val cachedCommentList = presenter.getCachedCommentList(photo.PhotoID)
        // A non-empty cached list is shown at once with no request. A null or empty cache starts a
        // refresh after 300 ms, and that refresh reaches onRefresh through the listener above.
        if (cachedCommentList == null || cachedCommentList.isEmpty()) {
            refresh_layout.autoRefresh(300)
        } else {
            commentAdapter.refreshList(cachedCommentList)
        }

        btn_send.setOnClickListener {
            val comment = getCommentText()
            // Input is trimmed first, so whitespace-only text sends nothing. The field is cleared
            // before the presenter call, so it is already empty while the request runs.
            if (TextUtils.isEmpty(comment)) return@setOnClickListener
            clearText()
            presenter.addComment(photo.PhotoID, photo.UID, comment)
        }

        commentAdapter.onItemLongClickListener = object : BaseRecyclerAdapter.OnItemLongClickListener {
            override fun onItemLongClick(itemView: View, position: Int, itemViewType: Int) {
                val comment = commentAdapter.getItem(position)
                val uid = AppDataCache.instance().uid
                // Deletion is offered only when the current user matches the comment's uid or
                // buid. A long-click on any other comment does nothing.
                if (uid == comment.uid || uid == comment.buid) {
                    showDeletePromptDialog(comment.commID)
                }
            }
        }

        // emoji
        initEmojiView()
    }

    private fun initEmojiView() {
        emoji_view.visibility = View.GONE
        emoji_view.setOnEmojiClickListener(ucux.frame.widget.emoji.EmojiPanel.newEditTextEmojiClickListener(edt_cmt))
        btn_face.setOnClickListener {
            if (emoji_view.visibility != View.VISIBLE) {
                emoji_view.visibility = View.VISIBLE
                // Opening the emoji panel hides the soft keyboard so the two do not stack. Closing
                // the panel does not bring the keyboard back.
                dialog?.window?.let { KeyboardUtil.hideSoftKeyboard(it) }
            } else {
                emoji_view.visibility = View.GONE
            }
        }
    }

    private fun showDeletePromptDialog(commID: Long) {
        AlertBuilder.buildAlert(context!!, "确定删除此评论", null, "确定" to { dialog: SweetAlertDialog ->
            DialogUtil.hideDialog(dialog)
            // The row is removed from the adapter before the presenter call, so it disappears
            // immediately whatever the server later returns.
            commentAdapter.delComment(commID)
            presenter.delComment(photo.PhotoID, commID)
        }, show = true)
    }

    private fun getCommentText(): String = edt_cmt.text.toString().trim()

    private fun clearText() = edt_cmt.setText("")

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // true asks for a reload from the start, and false in onLoadMore asks for the next page of
        // the same photo.
        presenter.getCommentList(photo.PhotoID, true)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.getCommentList(photo.PhotoID, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        //动画
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

        //显示在底部
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            // Zero decor padding together with MATCH_PARENT width lets the dialog span the full
            // screen width along the bottom edge.
            it.decorView?.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            attributes?.let {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            }

            // The modified attributes are assigned back, since the width and height changes apply
            // to the window only through this setter.
            it.attributes = attributes

            if (inputMode) {
                it.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
            }
        }

        edt_cmt.requestFocus()
    }

    /**
     * Returns this so the caller can chain inputMode() and show() after it.
     */
    fun setAlbumPhoto(photo: AlbumPhoto): AlbumCmtDialog {
        this.photo = photo
        return this
    }

    fun inputMode(): AlbumCmtDialog {
        this.inputMode = true
        return this
    }

    override fun refreshCommentList(commentList: List<Comment>?, scrollToTop: Boolean) {
        commentAdapter.refreshList(commentList)

        if (scrollToTop) {
            recycler_comment.scrollToPosition(0)
        }
    }

    override fun notifyHasMore(hasMore: Boolean) {
        // false marks load-more as finished so the footer stops offering more pages. true
        // re-enables loading.
        refresh_layout.isLoadmoreFinished = !hasMore
    }

    override fun showLoading(message: String?) {
        // Any previous loading dialog is closed first, so repeated showLoading calls replace the
        // dialog instead of stacking new ones.
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(context, message)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    /**
     * FINISHED_REFRESH ends a refresh, FINISHED_LOADMORE a load-more, any other value both.
     */
    override fun finishRefreshLayout(finishType: Int) {
        when (finishType) {
            AlbumCmtPresenter.AlbumPicCommentView.FINISHED_REFRESH -> refresh_layout.finishRefresh()
            AlbumCmtPresenter.AlbumPicCommentView.FINISHED_LOADMORE -> refresh_layout.finishLoadmore()
            else -> {
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadmore()
            }
        }
    }

    override fun showError(message: String?) {
        // A null message is ignored, and no toast is shown while the fragment has no context.
        message?.let {
            context?.let { ToastAM.toast(it, message) }
        }
    }

    /**
     * Throws if the presenter calls this after the fragment has detached.
     */
    override fun context(): Context = context!!

    inner class CommentAdapter : BaseRecyclerAdapter<Comment, CommentAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentAdapter.Holder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_album_photo_cmt, parent, false)
            return Holder(itemView)
        }

        override fun onBindViewHolder(holder: CommentAdapter.Holder, position: Int) {
            super.onBindViewHolder(holder, position)

            holder.bindValue(data[position])
        }

        fun delComment(commID: Long) {
            // Only the first comment with a matching commID is removed. The break ends iteration
            // right after removeAt, before the shifted indices are visited. An unknown id changes
            // nothing.
            for (i in data.withIndex()) {
                if (i.value.commID == commID) {
                    data.removeAt(i.index)
                    notifyItemRemoved(i.index)
                    break
                }
            }
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivAvatar = itemView.findViewById<View>(R.id.iv_avatar) as ImageView
            private val tvUserName = itemView.findViewById<View>(R.id.tv_user_name) as TextView
            private val tvDate = itemView.findViewById<View>(R.id.tv_date) as TextView
            private val tvComment = itemView.findViewById<View>(com.ucuxin.ucuxin.R.id.tv_comment) as TextView

            fun bindValue(info: Comment) {
                // A null avatar URL becomes an empty string, and the group placeholder drawable is
                // the fallback image.
                ImageLoader.load(info.uPic ?: "", ivAvatar, R.drawable.placeholder_group)
                tvUserName.text = info.uName ?: ""
                tvDate.text = info.date.friendlyString()
                // The comment text goes through EmojiUtil before it is displayed, rather than
                // being set as plain text.
                tvComment.text = EmojiUtil.instances().transferEmoji(context, info.cont)
            }
        }
    }
}
