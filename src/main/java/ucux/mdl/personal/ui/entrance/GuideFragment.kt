/*
 * Shows a first-run guide as a ViewPager of image pages with a blank page at each end and a row of
 * indicator dots. The view model supplies the page list, and initViews uses that same list for the
 * dots and for the adapter. The adapter caches one holder per position, so each page view is built
 * once and reused. Selecting a blank end page moves the pager back to the nearest real page, then
 * only the dot at the current position is enabled. The start button saves the first-app flag and
 * notifies the host, which onAttach requires to implement the callback.
 */
package ucux.mdl.personal.ui.entrance

import andme.core.AMCore
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ucux.arch.BaseFragment
import ucux.arch.BaseViewModel
import ucux.mdl.personal.R
import ucux.mgr.cache.PBCache
import java.util.LinkedHashMap

class GuideFragment : BaseFragment<GuideFragment.GuideVM>() {

    companion object {
        @JvmStatic
        fun newInstance(): GuideFragment {
            return GuideFragment()
        }
    }

    private lateinit var mIndicatorGroup: LinearLayout

    private lateinit var mViewPager: ViewPager

    internal var mCallBack: OnGuideProcessFinishedCallback? = null

    /**
     * The host Context must implement OnGuideProcessFinishedCallback; any other host makes attach
     * throw a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnGuideProcessFinishedCallback) {
            mCallBack = context
        } else {
            throw RuntimeException("must implements OnGuideInitErrorListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped on detach, so onGuideFinished then only stores the flag and notifies nobody.
        mCallBack = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.entrance_guide_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Dot i is built from the same list as page i, so indicator indices match pager positions.
        val pageDatas = viewModel.guidePageDataSource

        mIndicatorGroup = view.findViewById(R.id.indicatorGroup)
        for (i in pageDatas.indices) {
            val imageView = ImageView(requireContext())
            // Blank padding pages get a GONE dot, which keeps the child index equal to the page
            // index while showing dots only for real pages.
            if (pageDatas[i].isBlankView) {
                imageView.visibility = View.GONE
            } else {
                imageView.setImageResource(R.drawable.entrance_guide_indicator)
            }
            // All dots start disabled; only the dot at the current page is enabled later.
            imageView.isEnabled = false
            mIndicatorGroup.addView(imageView)
        }

        mViewPager = view.findViewById(R.id.mViewPager)
        mViewPager.addOnPageChangeListener(pageListener)
        val ctx = mViewPager.context
        mViewPager.adapter = GuidePagerAdapter(ctx, pageDatas)
        // Opens on index 1, the first real page, and enables its dot by hand to match.
        mViewPager.currentItem = 1
        mIndicatorGroup.getChildAt(1)?.isEnabled = true
    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            try {
                // The first and last pages are blank; bounce back to the nearest real page
                if (position == 0) {
                    mViewPager.currentItem = 1
                } else if (position == viewModel.guidePageDataSource.size - 1) {
                    // With the five-page list, selecting 0 moves to 1 and selecting 4 moves to 3.
                    mViewPager.currentItem = position - 1
                }

                // Read after any move, so the enabled dot follows the page actually shown; swiping
                // to 4 ends with dot 3 enabled.
                val pos = mViewPager.currentItem
                mIndicatorGroup.run {
                    for (i in 0..childCount) {
                        getChildAt(i)?.isEnabled = i == pos
                    }
                }
            } catch (ex: Throwable) {
                // Errors in the listener are logged in debuggable builds and passed to the
                // exception handler instead of being thrown.
                if (AMCore.isDebuggable()) {
                    ex.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(ex)
            }
        }
    }

    internal fun onGuideFinished() {
        // Stores false as the first-app value in PBCache before notifying the host, if one is
        // attached.
        PBCache.setFirstAppValue(false)
        if (mCallBack != null) {
            mCallBack!!.onGuideProcessFinished()
        }
    }

    interface OnGuideProcessFinishedCallback {
        fun onGuideProcessFinished()
    }

    class GuideVM(application: Application) : BaseViewModel(application) {
        /**
         * The no-argument constructor makes a blank padding page; the other makes an image page
         * whose button shows only when showBtn is true.
         */
        class PageData {
            val isBlankView: Boolean
            val imageRes: Int
            val showBtn: Boolean

            constructor() {
                isBlankView = true
                imageRes = 0
                showBtn = false
            }

            constructor(imageRes: Int, showBtn: Boolean) {
                isBlankView = false
                this.imageRes = imageRes
                this.showBtn = showBtn
            }
        }

        /**
         * Built once on first access: blank, three image pages, blank. Only the last image page
         * shows the button.
         */
        val guidePageDataSource by lazy {
            listOf(
                    PageData(),
                    PageData(R.drawable.guid01, false),
                    PageData(R.drawable.guid02, false),
                    PageData(R.drawable.guid03, true),
                    PageData()
            )
        }
    }

    private inner class GuidePagerAdapter(
            val ctx: Context,
            private val pageDatas: List<GuideVM.PageData>
    ) : PagerAdapter() {

        /**
         * Holders are cached by position, so a page that is destroyed and later instantiated again
         * reuses its existing view.
         */
        private val pageHolders = LinkedHashMap<Int, PageViewHolder>()

        override fun getCount() = pageDatas.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // On a cache miss, the holder type is chosen by isBlankView, and the new holder is
            // stored under its position.
            val holder = pageHolders[position] ?: run {
                pageDatas[position].run {
                    if (isBlankView) {
                        BlankPageViewHolder(ctx, this)
                    } else {
                        ImageViewHolder(ctx, this, showBtn)
                    }
                }
            }.apply {
                pageHolders[position] = this
            }

            // The holder's view is both added to the container and returned as the page key, which
            // isViewFromObject matches by identity.
            container.addView(holder.view)
            return holder.view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes the view from the container but keeps the holder cached for later reuse.
            pageHolders[position]
                    ?.let { holder ->
                        container.removeView(holder.view)
                    }
            R.layout.entrance_guide_page_item
        }
    }

    /**
     * Subclasses build their view lazily, on first access in instantiateItem.
     */
    private abstract class PageViewHolder(val ctx: Context, val data: GuideVM.PageData) {
        abstract val view: View
    }

    /**
     * Declared inner so the button's click handler can call the fragment's onGuideFinished.
     */
    private inner class ImageViewHolder(
            ctx: Context,
            data: GuideVM.PageData,
            val showBtn: Boolean
    ) : PageViewHolder(ctx, data) {
        override val view by lazy {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.entrance_guide_page_item, null)
                    .apply {
                        findViewById<ImageView>(R.id.guidImg)
                                .setImageResource(data.imageRes)

                        findViewById<View>(R.id.beginBtn)
                                .run {
                                    // The button is shown only on the page flagged showBtn;
                                    // clicking it ends the guide.
                                    visibility = if (showBtn) {
                                        View.VISIBLE
                                    } else {
                                        View.GONE
                                    }
                                    setOnClickListener { onGuideFinished() }
                                }
                    }
        }
    }

    /**
     * Blank pages are plain transparent Views; this class needs nothing from the fragment, so it
     * is not inner.
     */
    private class BlankPageViewHolder(
            ctx: Context,
            data: GuideVM.PageData
    ) : PageViewHolder(ctx, data) {
        override val view by lazy {
            View(ctx)
                    .apply {
                        setBackgroundColor(Color.TRANSPARENT)
                    }
        }
    }
}
