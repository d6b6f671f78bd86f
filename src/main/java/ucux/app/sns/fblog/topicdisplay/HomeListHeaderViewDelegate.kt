/*
 * Builds the header shown above a room's topic list and routes taps on its four clickable views.
 * attachRoom stores the room and fills in the avatar, the name, an optional description and the
 * follow state. Until a room is attached, the detail and essence taps fail in
 * checkRoomDataValidation, and that failure is passed to the UI exception handler. A successful
 * join replaces the held room and re-renders the follow button and arrow.
 */
package ucux.app.sns.fblog.topicdisplay

import andme.core.AMCore
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R
import ucux.app.circle.RoomDetailActivity
import ucux.app.sns.fblog.room.join.RoomJoinPresenterFactory
import ucux.app.sns.fblog.room.join.RoomJoinViewImpl
import ucux.app.sns.fblog.topicdisplay.essence.EssenceTopicIndexUI
import ucux.app.v4.activitys.home.NativeTabActivity
import ucux.app.views.widgets.AlphaImageView
import ucux.arch.exception.UxException
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.session.blog.Room

class HomeListHeaderViewDelegate(
    val ctx: Context
) {
    /**
     * The layout is inflated with a null root, so the caller must add contentView to a parent
     * itself.
     */
    val contentView: View = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_sns_fblog_home_header, null)

    /**
     * Assigned by attachRoom or by a successful join. Reading it before either assignment throws,
     * which is why several paths check isInitialized first.
     */
    private lateinit var room: Room

    /**
     * Created on the first follow tap only. On success it keeps the room returned by the join and
     * refreshes the follow views.
     */
    private val joinView: RoomJoinViewImpl by lazy {
        object : RoomJoinViewImpl(ctx) {
            override fun onRoomJoinSuccess(room: Room) {
                super.onRoomJoinSuccess(room)
                this@HomeListHeaderViewDelegate.room = room
                setRoomFollowStatusView()
            }
        }
    }

    private lateinit var switchFocusImg: AlphaImageView
    private lateinit var arrow: View
    private lateinit var groupHead: ImageView
    private lateinit var groupName: TextView
    private lateinit var groupDetail: TextView

    /**
     * All four clickable views funnel into onViewClick, and every view is looked up once here.
     * Some of the IDs come from a different R class.
     */
    init {
        contentView.findViewById<View>(R.id.img2TextRLot).setOnClickListener {
            onViewClick(it)
        }
        contentView.findViewById<View>(R.id.cardBtn1ll)
            .setOnClickListener {
                onViewClick(it)
            }
        contentView.findViewById<View>(R.id.cardBtn2ll)
            .setOnClickListener {
                onViewClick(it)
            }
        switchFocusImg = contentView.findViewById(com.ucuxin.ucuxin.R.id.focusBtn)
        switchFocusImg.setOnClickListener {
            onViewClick(it)
        }
        arrow = contentView.findViewById(com.ucuxin.ucuxin.R.id.arrow)
        groupHead = contentView.findViewById(com.ucuxin.ucuxin.R.id.head_img)
        groupName = contentView.findViewById(R.id.tv_name)
        groupDetail = contentView.findViewById(R.id.tv_remark)
    }

    fun attachRoom(room: Room) {
        this.room = room
        setUIValues()
    }

    private fun setUIValues() {
        if (!::room.isInitialized) return
        groupHead.loadImageUrl(room.pic, room.defaultPic)
        groupName.text = room.name
        // A null or empty description hides the row with GONE, so it takes no layout space.
        if (room.desc.isNullOrEmpty()) {
            groupDetail.visibility = View.GONE
        } else {
            groupDetail.visibility = View.VISIBLE
            groupDetail.text = room.desc
        }
        setRoomFollowStatusView()
    }

    /**
     * Exactly one of the two views is visible: followed rooms show the arrow, unfollowed rooms
     * show the follow button. This method reads room directly, so it must run only after room is
     * set.
     */
    internal fun setRoomFollowStatusView() {
        if (room.isFollowed) {
            switchFocusImg.visibility = View.GONE
            arrow.visibility = View.VISIBLE
        } else {
            switchFocusImg.visibility = View.VISIBLE
            arrow.visibility = View.GONE
        }
    }

    private fun checkRoomDataValidation() {
        // Turns a missing room into a UxException, which the catch in onViewClick then reports to
        // the user.
        if (!::room.isInitialized)
            throw UxException("数据未初始化，无法执行。")
    }

    private fun onViewClick(v: View?) {
        try {
            // A null view or an unknown id matches no branch, so the tap does nothing.
            when (v?.id) {
                R.id.img2TextRLot -> {
                    checkRoomDataValidation()
                    ctx.startActivity(RoomDetailActivity.newIntent(ctx, room))
                }
                com.ucuxin.ucuxin.R.id.focusBtn -> {
                    RoomJoinPresenterFactory.create(room, joinView).execJoin(ctx, room)
                }

                R.id.cardBtn1ll -> {
                    ctx.startActivity(NativeTabActivity.newIntent(ctx, 8))
                }
                R.id.cardBtn2ll -> {// 精华话题
                    checkRoomDataValidation()
                    ctx.startActivity(EssenceTopicIndexUI.newIntent(ctx, room))
                }
            }
        } catch (e: Throwable) {
            // Any failure in a branch, including the validation exception, is handled here with
            // the context and never leaves the click listener.
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }
}
