/*
 * Shows the signed-in user's profile, focus and question counts, recently studied courses and a
 * two-tab question/answer pager. refreshRequest loads GtaMine from GtaApi.getMine() only while
 * mDataIsDirtyFlag is set, and bindData spreads the result into the header views, the recent-study
 * adapter and each child QuestionUserCenterListFragment. Event subscribers registered in onCreate
 * and removed in onDestroy mark the data dirty. They reload at once while the fragment is resumed;
 * otherwise the reload waits for the next onResume. The flag therefore starts true so that the
 * first initViews call loads.
 */
package ucux.mdl.ygxy.mine

import andme.core.widget.recycler.ItemDecorationLinearColor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import halo.common.android.widget.viewpager.NestedViewPager
import org.simple.eventbus.Subscriber
import ucux.app.R
import ucux.app.v4.activitys.user.mine.MineCenterMenuListFragment
import ucux.app.v4.activitys.user.mine.MineManagerActivity
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.v2.loadAsCircle
import ucux.frame.activity.FragmentContainerInAppBarActivity
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.ui.user.MineFocusListFragment
import ucux.mdl.ygxy.forum.ui.user.MineQuestionListFragment
import ucux.mdl.ygxy.mine.question.QuestionUserCenterListFragment
import ucux.mdl.ygxy.mine.study.MineStudyCourseFragment
import ucux.mdl.ygxy.mine.study.RecentlyStudyUserCenterAdapter
import ucux.mgr.cache.AppDataCache

class UserCenterFragment : UxFragment(), View.OnClickListener {

    /**
     * Cleared when a load starts and set again on error or by events; refreshRequest does nothing
     * while it is false.
     */
    internal var mDataIsDirtyFlag = true
    /**
     * True from onResume until onStop; setDataDirtyState uses it to choose between reloading now
     * and deferring.
     */
    private var mIsResume: Boolean = false
    internal lateinit var mMultiStateView: MultiStateView
    /**
     * Built on first access in initRecentlyLayout, when the fragment is attached, so context!! has
     * a value there.
     */
    private val mRecentlyAdapter: RecentlyStudyUserCenterAdapter by lazy{ RecentlyStudyUserCenterAdapter(context!!) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ygxy.registerEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_user_center_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        mMultiStateView = view.findViewById(R.id.multiStateView)

        view.findViewById<ImageButton>(R.id.settingBtn).setOnClickListener(this)

        initUserInfoView(view)
        initRecentlyLayout(view)
        initTabAndViewPager(view)

        // Later calls in onResume return early unless a failure or event has set the dirty flag
        // again.
        refreshRequest()
    }

    private fun initUserInfoView(view: View) {
        view?.findViewById<TextView>(R.id.userDescText)?.setOnClickListener (this)
        view?.findViewById<TextView>(R.id.userNameText)?.setOnClickListener (this)
        view?.findViewById<ImageView>(R.id.avatarImage)?.setOnClickListener (this)

        view?.findViewById<LinearLayout>(R.id.myFocusLayout)?.setOnClickListener (this)
        view?.findViewById<LinearLayout>(R.id.myQuestionLayout)?.setOnClickListener (this)

    }
    private fun initRecentlyLayout(view: View) {
        view.findViewById<TextView>(R.id.recentlyStudyAllText).setOnClickListener (this)
        val rv = view.findViewById<RecyclerView>(R.id.recentlyStudyRecycler)
        // Spaces recent-study items by UserCenter.recentlyStudyItemPadding.
        rv.addItemDecoration(ItemDecorationLinearColor(UserCenter.recentlyStudyItemPadding, -1, 0, true))
        rv.adapter = mRecentlyAdapter
    }

    private fun initTabAndViewPager(view: View) {
        // Position 0 builds the question list and every other position the answer list; getCount
        // limits the pager to two pages.
        view.findViewById<NestedViewPager>(R.id.tabContentViewPager).adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                val fragment: Fragment
                if (position == 0) {
                    fragment = QuestionUserCenterListFragment.newQuestionInstance()
                    // Each child is linked to the pager when created and unlinked in destroyItem,
                    // so a destroyed page no longer holds the pager.
                    fragment.attachNestedViewPager(view.findViewById(R.id.tabContentViewPager))
                } else {
                    fragment = QuestionUserCenterListFragment.newAnswerInstance()
                    fragment.attachNestedViewPager(view.findViewById(R.id.tabContentViewPager))
                }
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                if (position == 0) {
                    return "提问"
                } else {
                    return "回答"
                }
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                super.destroyItem(container, position, item)
                if (item is QuestionUserCenterListFragment) {
                    item.detachNestedViewPager()
                }
            }

            override fun getCount(): Int {
                return 2
            }
        }
        // Tab labels come from getPageTitle, so the tab order matches getItem.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view.findViewById<NestedViewPager>(R.id.tabContentViewPager))
    }

    @Subscriber(tag = "EVENT_REMOVE_MINE_FOCUS")
    fun onMineFocusRemoved(_value: Long?){
        setDataDirtyState()
    }

    @Subscriber(tag = "EVENT_ADD_FORUM_OR_REPLY")
    fun onAddForumOrReply(data: Forum){
        // Only posts in the recommend module change this screen's counts, so other modules are
        // ignored.
        if(data.Module != MdlForum.MODULE_RECOMMEND) return
        setDataDirtyState()
    }

    @Subscriber(tag = "EVENT_DELETE_MINE_FORUM")
    fun onMineForumDelete(_value: Long?){
        setDataDirtyState()
    }

    @Subscriber(tag = "EVENT_DELETE_MINE_LEARN_COURSE")
    fun onMineLearnCourseDelete(_value: Long?){
        setDataDirtyState()
    }

    /**
     * In both branches the flag is set. When the fragment is not resumed, the reload waits for
     * onResume, which calls refreshRequest.
     */
    private fun setDataDirtyState(){
        runCatchException {
            if(mIsResume){
                mDataIsDirtyFlag = true
                refreshRequest()
            } else { // 更新详情标志，来判断是刷新还是重新加载
                mDataIsDirtyFlag = true
            }
        }
    }
    override fun onResume() {
        super.onResume()
        runCatchException {
            mIsResume = true
            // User name, avatar and description come from AppDataCache on every resume, separately
            // from the GtaMine request.
            bindUserInfoValue(view)

            refreshRequest()
        }
    }

    override fun onStop() {
        super.onStop()
        mIsResume = false
    }

    /**
     * Example: after a successful load the flag is false, so onResume returns here without a
     * request; a focus-removed event while resumed sets it true and starts a new load.
     */
    internal fun refreshRequest(){
        if(!mDataIsDirtyFlag) return

        val observe = GtaApi.getMine().apiScheduler()
        addSubscription(observe.subscribe(object : ApiSubscriber<GtaMine>(){
            override fun onError(e: Throwable) {
                super.onError(e)
                // Restoring the flag lets the tap-to-retry handler, or the next resume, pass the
                // early return.
                mDataIsDirtyFlag = true
                mMultiStateView.showMultiStateText("加载失败，点击重新加载\n" + e.getFriendlyMessage()){
                    refreshRequest()
                }
            }

            override fun onStart() {
                super.onStart()
                mMultiStateView.showMultiStateLoading()
                // The flag is cleared as soon as the request starts rather than on success. Any
                // further call made while this one is in flight therefore returns early instead of
                // sending a duplicate request.
                mDataIsDirtyFlag = false
            }

            override fun onNext(result: GtaMine) {
                super.onNext(result)
                bindData(result)
            }
        }))
    }

    internal fun bindData(data: GtaMine){
        // Any loading or error state shown by mMultiStateView is hidden before the new values are
        // filled in.
        mMultiStateView.hideMultiState()

        view?.findViewById<TextView>(R.id.myFocusCountText)?.text = "${data.FollowCnt}"
        view?.findViewById<TextView>(R.id.myQuestionCountText)?.text = "${data.PublishCnt}"

        val courses = data.Learns

        // The whole recent-study block is hidden when Learns is null or empty, so the adapter
        // keeps its previous items but they are not shown.
        if(courses == null || courses.isEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.recentlyLayout)?.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.recentlyLayout)?.visibility = View.VISIBLE
            mRecentlyAdapter.replaceAll(data.Learns)
        }

        // Only child fragments that the pager has already created are in childFragmentManager and
        // receive the data. Each one is refreshed inside its own runCatchException block.
        childFragmentManager.fragments.forEach {
            runCatchException {
                if(it is QuestionUserCenterListFragment){
                    it.refreshData(data)
                }
            }
        }
    }

    private fun bindUserInfoValue(view: View?) {
        // The view is null before the content view exists or after it is destroyed.
        if (view == null) return
        val user = AppDataCache.instance().user

        view?.findViewById<ImageView>(R.id.avatarImage)?.loadAsCircle(user?.pic, Ygxy.avatarPlaceholder)
        view?.findViewById<TextView>(R.id.userNameText)?.text = user?.name
        // A null user, or an empty description, shows the prompt text instead.
        view?.findViewById<TextView>(R.id.userDescText)?.text = if(user?.desc.isNullOrEmpty()) { "写点什么介绍下自己吧"} else { user?.desc }
    }

    override fun onClick(v: View) {
        // Without an attached context nothing happens; any exception thrown while opening a screen
        // is passed to handleUIException with that context.
        context?.let {ctx->
            try {

                when (v.id) {
                    R.id.myFocusLayout -> {
                        startActivity(MineFocusListFragment.newIntent(context!!))
                    }
                    R.id.myQuestionLayout -> {
                        startActivity(MineQuestionListFragment.newIntent(context!!))
                    }
                    R.id.recentlyStudyAllText -> {
                        // The "all" page takes its title from the section heading's current text.
                        val title = view!!.findViewById<TextView>(R.id.recentlyStudyText).text
                        startActivity(FragmentContainerInAppBarActivity.newIntent(
                                context!!,
                                title.toString(),
                                MineStudyCourseFragment::class.java))
                    }
                    // The avatar, name and description all open the same profile-management
                    // screen.
                    R.id.avatarImage,
                    R.id.userNameText,
                    R.id.userDescText ->
                        startActivity(MineManagerActivity.newIntent(v.context))

                    R.id.settingBtn -> {
                        startActivity(FragmentContainerInAppBarActivity.newIntent(
                                context!!,
                                "设置",
                                MineCenterMenuListFragment::class.java))

                    }
                }
            } catch (e: Throwable) {
                e.handleUIException(ctx)
            }
        }
    }
}
