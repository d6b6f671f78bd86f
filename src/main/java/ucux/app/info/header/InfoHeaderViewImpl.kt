/*
 * Full info header view, adding a group card, a sub-app pager with its indicator, and two banners
 * for new messages. The card, pager and indicator are created in addSubAppWidget during base
 * construction. The banners are appended after the base constructor returns, so they come after
 * all the base children. The render and hide methods only toggle visibility or pass data on to
 * SubAppPagerManager or to the card delegate.
 */
package ucux.app.info.header

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import halo.common.android.dip
import ucux.app.R
import ucux.app.views.delegate.LiteHeaderInfoViewDelegate
import ucux.entity.common.SubApp
import ucux.impl.view.LiteHeaderInfo

class InfoHeaderViewImpl : LiteInfoHeaderViewImpl, InfoHeaderView {

    val showAddButton: Boolean
    /**
     * These fields are lateinit with no initializer, so values assigned in addSubAppWidget during
     * the base constructor are not overwritten when this class's own field initialization runs
     * afterwards.
     */
    lateinit var subAppPagerIndicator: LinearLayout
    lateinit var mSubAppPagerManager: SubAppPagerManager
    lateinit var subAppViewPager: ViewPager
    val itemClick: View.OnClickListener
    lateinit var cardInfoDelegate: LiteHeaderInfoViewDelegate
    val newAlbumMsgView: InfoNewMsgView
    val newFileMsgView: InfoNewMsgView

    constructor(ctx: Context, showAddButton: Boolean, itemClick: View.OnClickListener) : super(ctx, itemClick) {
        this.showAddButton = showAddButton
        this.itemClick = itemClick
        // addSubAppWidget ran in the base init, before these two fields were set.
        cardInfoDelegate.view.setOnClickListener(itemClick)
        // The pager manager wraps the pager and indicator made in addSubAppWidget. Any hide or
        // render call on the sub-app section before this line would hit an uninitialized lateinit.
        mSubAppPagerManager = SubAppPagerManager(ctx, subAppViewPager, subAppPagerIndicator, showAddButton)

        // Both banners start hidden and stay so until the presenter renders them. Their clicks go
        // to the same itemClick listener as the card.
        newAlbumMsgView = InfoNewMsgView(ctx)
        newAlbumMsgView.id = R.id.info_header_new_album
        newAlbumMsgView.setText("有新的照片")
        newAlbumMsgView.showCirclePointBadge()
        newAlbumMsgView.visibility = View.GONE
        newAlbumMsgView.setOnClickListener(itemClick)
        addView(newAlbumMsgView)

        newFileMsgView = InfoNewMsgView(ctx)
        newFileMsgView.id = R.id.info_header_new_file
        newFileMsgView.setText("有新的文件")
        newFileMsgView.showCirclePointBadge()
        newFileMsgView.visibility = View.GONE
        newFileMsgView.setOnClickListener(itemClick)
        addView(newFileMsgView)
    }

    override fun addSubAppWidget(ctx: Context) {

        // The card view stays hidden until renderHeaderCardInfoView is called.
        cardInfoDelegate = LiteHeaderInfoViewDelegate(ctx, this)
        cardInfoDelegate.view.id = R.id.info_header_card_info
        cardInfoDelegate.view.visibility = View.GONE
        addView(cardInfoDelegate.view)

        subAppViewPager = ViewPager(ctx)
        subAppViewPager.id = R.id.info_header_sub_app
        // The pager has a fixed height of 160 dp, converted to pixels for this context.
        val pagerHeight = dip(ctx, 160f)
        subAppViewPager.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight)
        subAppViewPager.setBackgroundResource(R.drawable.shape_rect_bottom_stroke1px_bg_am)
        addView(subAppViewPager)
        subAppPagerIndicator = LinearLayout(ctx)
        subAppPagerIndicator.id = R.id.info_header_sub_app_indicator
        subAppPagerIndicator.gravity = Gravity.CENTER
        subAppPagerIndicator.orientation = LinearLayout.HORIZONTAL
        subAppPagerIndicator.setBackgroundResource(R.drawable.bg_border_bottom_theme_dark_gray)
        subAppPagerIndicator.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(subAppPagerIndicator)
    }

    override fun hideHeadSubAppView(gid: Long) {
        // Hiding passes a null list to the manager and changes no visibility here, so the manager
        // decides how an empty section looks.
        mSubAppPagerManager.updateDataList(null, gid)
    }

    override fun renderHeadSubAppView(datas: List<SubApp>, gid: Long) {
        mSubAppPagerManager.updateDataList(datas, gid)
    }

    override fun renderHeaderCardInfoView(liteHeaderInfo: LiteHeaderInfo) {
        cardInfoDelegate.setVisibility(View.VISIBLE)
        cardInfoDelegate.setUiValues(liteHeaderInfo)
    }

    override fun hideHeaderCardInfoView() {
        cardInfoDelegate.setVisibility(View.GONE)
    }

    override fun hideNewAlbumMsgView() {
        newAlbumMsgView.visibility = View.GONE
    }

    override fun renderNewAlbumMsgView(msg: String) {
        newAlbumMsgView.visibility = View.VISIBLE
        // The presenter's text, the push message title, replaces the default label set in the
        // constructor.
        newAlbumMsgView.setText(msg)
    }

    override fun hideNewFileMsgView() {
        newFileMsgView.visibility = View.GONE
    }

    override fun renderNewFileMsgView(msg: String) {
        newFileMsgView.visibility = View.VISIBLE
        newFileMsgView.setText(msg)
    }

}
