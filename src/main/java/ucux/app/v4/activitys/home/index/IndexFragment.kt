/*
 * Builds the home tab on top of IndexViewModel. onCreate binds the view model to the tab.
 * initViews picks the pages by the tab's ActType, links the tabs with the pager, and observes the
 * view model's title, banner and banner-visibility events. Tapping the title offers a choice of
 * school or group when the view model has one, and the pick is passed back as the new scene.
 * onResume refreshes the banner, onDetach tells the view model, and a repeated tap on the home tab
 * goes to the page shown.
 */
package ucux.app.v4.activitys.home.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import me.tablayout.StyleTabLayout
import ucux.app.R
import ucux.app.v4.activitys.home.OnTabDoubleClickListener
import ucux.app.v4.activitys.home.tab.TabUtil
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab
import ucux.arch.content.AlertBuilder
import ucux.entity.common.AD
import ucux.frame.activity.base.impl.UxFragment

/**
 * The home tab: the chosen school or group in the title, an optional banner, and the group's apps
 * and messages as two pages. A home-apps or home-messages tab shows only that page.
 */
class IndexFragment : UxFragment(), OnTabDoubleClickListener {

    private lateinit var viewModel: IndexViewModel
    private lateinit var titleText: TextView
    private lateinit var pager: ViewPager
    /**
     * -1 means the fragment had no tab arguments: the tab is then treated as ACT_HOME and no
     * banner is shown.
     */
    private var tabId: Long = -1
    /**
     * Filled in initViews and read by the pager adapter and by onTabDoubleClick.
     */
    private val pages = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabId = arguments?.getLong(NativeTab.EXTRA_TAB_ID, -1L) ?: -1L
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
                .get(IndexViewModel::class.java)
        if (tabId != -1L) viewModel.bindTab(tabId)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_index, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        titleText = view.findViewById(R.id.index_title)
        titleText.text = viewModel.getTabDisplayName(tabId)
        titleText.setOnClickListener { showGroupChoice() }

        // For example, ACT_HOME_APP gives only the apps page, ACT_HOME_MSG gives only the messages
        // page, and any other type gives both, apps first.
        val actType = if (tabId == -1L) TabUtil.ACT_HOME else viewModel.getTabActType()
        if (actType != TabUtil.ACT_HOME_MSG) pages.add(SubAppFragment.newInstance())
        if (actType != TabUtil.ACT_HOME_APP) pages.add(MessageFragment())

        pager = view.findViewById(R.id.index_pager)
        // Only the page shown is resumed; the other pages stay started.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        val tabLayout = view.findViewById<StyleTabLayout>(R.id.index_tab_layout)
        // A single page needs no tabs, so the tab bar is hidden.
        if (pages.size > 1) {
            // One tab per page; a tab selects its page and a swiped page selects its tab.
            repeat(pages.size) { tabLayout.addTab(tabLayout.newTab()) }
            tabLayout.addOnTabSelectedListener { tab -> pager.currentItem = tab.position }
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    tabLayout.getTabAt(position)?.select()
                }
            })
            StyleTabHelper(tabLayout).updateView()
        } else {
            tabLayout.visibility = View.GONE
        }

        val bannerContainer = view.findViewById<View>(R.id.index_banner_container)
        viewModel.onBannerContainerVisibleEvent.observe(viewLifecycleOwner, Observer { bannerContainer.visibility = it })
        viewModel.onTitleValueEvent.observe(viewLifecycleOwner, Observer { value ->
            titleText.text = value.first ?: viewModel.getTabDisplayName(tabId)
            titleText.isClickable = value.second
        })
        // Without a tab ID the banner is never set up, and its container is hidden here.
        if (tabId != -1L) {
            val banner = view.findViewById<ConvenientBanner<AD>>(R.id.index_banner)
            viewModel.onBannerValueEvent.observe(viewLifecycleOwner, Observer { ads ->
                banner.setPages(CBViewHolderCreator<BannerHolderView> { BannerHolderView() }, ads)
            })
            viewModel.initBanner(banner.viewPager)
        } else {
            bannerContainer.visibility = View.GONE
        }
        viewModel.initGroupScene()
    }

    /**
     * With more than one school or group the user picks which one the home tab shows.
     */
    private fun showGroupChoice() {
        // With no organs to choose from, the title tap does nothing. The picked index points into
        // the same list the sheet was built from.
        val (_, organs) = viewModel.getSelectOrgans() ?: return
        AlertBuilder.buildActionSheet(requireActivity(), *organs.map { it.title }.toTypedArray()) { _, index ->
            viewModel.setGroupScene(organs[index].target, true)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.invokeBannerUpdateIfEnabled()
    }

    override fun onDetach() {
        super.onDetach()
        viewModel.onDetach()
    }

    /**
     * A second tap on the home tab is handed on to the page shown, when it listens for it.
     */
    override fun onTabDoubleClick() {
        // getOrNull keeps a pager index outside the page list from throwing.
        val page = pages.getOrNull(pager.currentItem)
        if (page is OnTabDoubleClickListener) page.onTabDoubleClick()
    }
}
