/*
 * Shows the user's own page: a collapsing header with a backdrop, an avatar, the name and phone
 * number, and a list of menus below it. initViews builds the views and fills the list from the
 * locally stored menus, then starts a network sync whose result replaces that list. onResume reads
 * the current user from AppDataCache each time the page is shown again. loadHeadImg keeps the last
 * loaded avatar URL in a view tag so the same image is not loaded twice. Menu taps go through
 * onMenuClick to a lazily created MenuActProcessor.
 */
package ucux.app.v4.activitys.user.mine

import andme.core.AMCore
import andme.core.widget.coordinatorlayout.CoordinatorAppBarLayoutEffect
import andme.lang.isUrl
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ms.view.CircleImageView
import ucux.app.R
import ucux.app.v4.activitys.common.menudisplay.MenuActProcessor
import ucux.app.v4.activitys.common.menudisplay.MenuDisplayAdapter
import ucux.app.v4.activitys.common.menudisplay.MenuItemDecoration
import ucux.app.v4.activitys.home.HomeActivity
import ucux.core.api.CommonApi
import ucux.core.api.biz.CommonBiz
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.base.AppMenu
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.manager.SkinRes
import ucux.impl.MenuDisplay
import ucux.mgr.cache.AppDataCache

class MineFragment : UxFragment() {
    protected override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mine_collapsable, container, false)
    }

    /**
     * bindViewData in onResume reads the lateinit view fields assigned here, so they must be set
     * before it runs; otherwise the access throws and is caught there.
     */
    protected override fun initViews(view: View, savedInstanceState: Bundle?) {
        //recycler
        recyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The stored menus may be null, so the adapter falls back to an empty mutable list and the
        // screen opens with something until the sync returns.
        val cacheList = CommonBiz.queryUserCenterAppMenusDB()
        mAdapter = MenuDisplayAdapter(
            recyclerView.context,
            this::onMenuClick,
            cacheList?.toMutableList() ?: arrayListOf()
        )
        recyclerView.addItemDecoration(
            MenuItemDecoration.create(
                recyclerView.context,
                MenuItemDecoration.createCheck(mAdapter),
                true
            )
        )
        recyclerView.adapter = mAdapter

        //view
        val bgHeight = view.resources.displayMetrics.widthPixels / 16 * 9
        val abl = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        abl.apply {
            // If the view has no layout params yet, wrap_content params are created and only the
            // height is overridden; the app bar and the backdrop both get bgHeight, so the image
            // fills the header.
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).also { lp ->
                lp.height = bgHeight
            }
        }
        backdropView = view.findViewById<ImageView>(R.id.backdrop).apply {
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).also { lp ->
                lp.height = bgHeight
            }
            background = SkinRes.buildMineBgDrawable(view.context)
        }
        navBack = view.findViewById(R.id.navBack)
        // Inside HomeActivity the page is a tab, so the back button is hidden; INVISIBLE keeps its
        // layout space.
        if (isAttachToHome) {
            navBack.visibility = View.INVISIBLE
        } else {
            navBack.visibility = View.VISIBLE
            navBack.setOnClickListener { activity?.finish() }
        }
        nameText = view.findViewById(R.id.name_text)
        telText = view.findViewById(R.id.mobile_text)
        avatarView = view.findViewById(R.id.head_image)

        //使用屏幕宽度5分之一，且不超过180
        val avatarSize = (AMCore.getMApp().resources.displayMetrics.widthPixels / 5).coerceAtMost(180)
        avatarView.apply {
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).also { lp ->
                lp.width = avatarSize
                lp.height = avatarSize
            }
        }
        hdAvatarView = view.findViewById(R.id.head_image_hd)

        //collapse
        CoordinatorAppBarLayoutEffect(
            abl,
            0.2f
        ).addTitleBarTranslateWidget(hdAvatarView)

        //data
        requestRefreshMenus()
    }

    //////////////////////////////////////////////////////////////////////////

    lateinit var backdropView: ImageView
    lateinit var nameText: TextView
    lateinit var telText: TextView
    lateinit var avatarView: CircleImageView
    lateinit var hdAvatarView: CircleImageView
    lateinit var navBack: View
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: MenuDisplayAdapter
    private val menuProcessor: MenuActProcessor by lazy { MenuActProcessor() }

    //////////////////////////////////////////////////////////////////////////

    private fun bindViewData() {
        // With no cached user the views keep whatever they showed before.
        val user = AppDataCache.instance().user
        if (user != null) {
            nameText.text = user.name
            telText.text = user.tel
            loadHeadImg(user.pic)
        }
    }

    override fun onResume() {
        super.onResume()

        val canDebug = AMCore.isDebuggable()
        // Binding errors go to the app exception handler instead of crashing; the stack trace is
        // printed only in debuggable builds.
        try {
            bindViewData()
        } catch (e: Throwable) {
            if (canDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    private fun loadHeadImg(pic: String?) {
        // The tag holds the last loaded URL, or "" after the placeholder was set.
        val oldPicUrl = avatarView.getTag(R.id.tag_data) as? String
        //the same avatar is already shown
        if (!oldPicUrl.isNullOrEmpty() && oldPicUrl == pic)
            return

        // A value that is not a URL is treated like a missing picture; cancel stops a pending load
        // from replacing the placeholder later.
        if (!pic.isNullOrEmpty() && pic.isUrl()) {
            ImageLoader.loadProfile(pic, avatarView)
            avatarView.setTag(R.id.tag_data, pic)
        } else {
            ImageLoader.cancel(avatarView)
            avatarView.setTag(R.id.tag_data, "")
            avatarView.setImageResource(R.drawable.skin_ph_avatar)
        }

        //hd
        AMCore.getImageLoaderAM()
            .load(hdAvatarView, pic.orEmpty(), R.drawable.ph_avatar_circle_svg)
    }

    private val isAttachToHome: Boolean //是否是在home中使用这个
        get() {
            val act =
                activity ?: return false
            // Compares exact classes, so a subclass of HomeActivity does not count as home.
            return act::class.java == HomeActivity::class.java
        }

    private fun requestRefreshMenus() {
        lifecycleScope.launch {
            // The context is taken before suspending, so the error handler still has one after the
            // request; if the fragment is already detached, nothing is requested.
            val ui = context ?: return@launch
            try {
                // The request runs on the IO dispatcher; the result is then rendered back on
                // lifecycleScope's main thread.
                val rs = withContext(Dispatchers.IO) {
                    CommonApi.syncUserCenterMenu()
                }
                renderRefreshResult(rs.data, false)
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(ui, e)
            }
        }
    }

    fun renderRefreshResult(
        data: List<AppMenu>?,
        hasMore: Boolean
    ) {
        // Only data is used: it replaces the whole adapter list, including the menus loaded from
        // storage.
        mAdapter.replaceAll(data)
    }

    private fun onMenuClick(menu: MenuDisplay) {
        // Items of other MenuDisplay types are ignored.
        if (menu !is AppMenu) return
        menuProcessor.process(requireActivity(), menu.ActType, menu.Url)
    }
}
