/*
 * Runs a block-based content editor screen: a vertical list of content items, a grid of main tabs
 * under it, an emoji panel and a lazily built popup of extra tabs. A subclass supplies the
 * EditorSupport, which provides both tab lists, receives the content adapter and handles ordinary
 * tab clicks and activity results. The lateinit views and adapter are only set in initViews, so
 * the public getters check for initialization and return empty results before it. Clicks from the
 * tab grid and from the popup both go through invokeTabClick, which hides the soft keyboard and
 * then routes by tab type.
 */
package ucux.app.sns.editor

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import quateria.core.util.AMDevice

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.dns.editor.OnItemSelectedListener
import ucux.app.sns.editor.adapter.EditorContentAdapterImpl
import ucux.app.sns.editor.support.EditorSupport
import ucux.app.sns.editor.tab.MoreTabAdapter
import ucux.app.sns.editor.tab.Tab
import ucux.app.sns.editor.tab.TabAdapter
import ucux.app.views.widgets.ReverseLayout
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.BaseContent
import ucux.entity.content.TextContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.widget.emoji.EmojiPanel

abstract class BaseEditorFragment: BaseFragment() {
    protected val emojiEditor: EmojiEditor by lazy { EmojiEditor() }
    /**
     * Built on the first showMoreTabs that finds extra tabs, from the list fetched at that moment;
     * lazy caches it, so later changes to that list are not shown, and a null list becomes an
     * empty one.
     */
    private val mMorePopup: PopupWindow by lazy {
        createMoreTabPopupWindow(
                createMoreTabLayout(
                        editorSupport.fetchMoreEditorTabs() ?: emptyList()))
    }

    protected lateinit var contentAdapter: EditorContentAdapterImpl
    private lateinit var contentRecycler: RecyclerView
    private lateinit var tabRecycler: RecyclerView
    private lateinit var emojiPanel: EmojiPanel

    /**
     * Treats the keyboard as open when the tab bar's bottom is more than 100 px above screen
     * height, e.g. on a 1920 px screen a bottom of 1900 gives false and a bottom of 1100 gives
     * true.
     */
    protected val isSoftInputShow: Boolean
        get() = tabRecycler.bottom < resources.displayMetrics.heightPixels - 100

    internal abstract val editorSupport: EditorSupport

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_sns_blog_editor, container, false)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initContentRecycler(view)
        initTabRecycler(view)

        emojiPanel = view.findViewById(R.id.emojiPanel) as EmojiPanel
        emojiPanel.setOnEmojiClickListener(object: EmojiPanel.OnEmojiClickListener {
            override fun onEmojiClick(value: String) {
                // Emoji input goes to the focused EditText or else the last one; if the adapter
                // finds neither, the click does nothing.
                AMCore.safeExecute {
                    contentAdapter.getFocusEditTextOrLast(contentRecycler)
                            ?.let {
                                EmojiPanel.handleEmojiClick(value, it)
                            }
                }
            }

            override fun onEmojiDeleteClick() {
                AMCore.safeExecute {
                    contentAdapter.getFocusEditTextOrLast(contentRecycler)
                            ?.let {
                                EmojiPanel.handleDeleteEmojiClick(it)
                            }
                }
            }

        })
        // The panel is handed to emojiEditor only after its click listener is in place.
        emojiEditor.attachEmojiView(emojiPanel)
    }

    private fun initContentRecycler(view: View) {
        contentRecycler = view.findViewById(R.id.contentRecycler) as RecyclerView
        contentRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Needs the fragment to be attached, since context!! throws otherwise.
        contentAdapter = EditorContentAdapterImpl(context!!, contentRecycler)
        contentAdapter.setOnEditTextTabListener {
            AMCore.safeExecute { emojiEditor.hideEmoji() }
        }
        contentRecycler.adapter = contentAdapter
        // Fills the list from getInitContents, which by default gives a single empty TextContent.
        contentAdapter.refreshList(getInitContents())

        // A tap on the list itself moves focus to the last EditText and closes the emoji panel;
        // item clicks are ignored.
        contentRecycler.addOnItemTouchListener(object : OnItemSelectedListener(context) {
            override fun onRecyclerViewClick(rv: RecyclerView?) {
                AMCore.safeExecute {
                    contentAdapter.focusLastEditText(rv!!)
                    emojiEditor.hideEmoji()
                }
            }

            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int) {
            }
        })

        // Drag and swipe behaviour comes entirely from the adapter's callback.
        val itemTouchHelper = ItemTouchHelper(contentAdapter.getItemTouchHelperCallback())
        itemTouchHelper.attachToRecyclerView(contentRecycler)

        // The support object gets the adapter only after the initial contents are loaded.
        editorSupport.attachContentAdapter(contentAdapter)
    }

    /**
     * Subclasses override this to start with other blocks; the list must be mutable.
     */
    protected open fun getInitContents(): MutableList<BaseContent> = arrayListOf(TextContent())

    private fun initTabRecycler(view: View) {
        tabRecycler = view.findViewById(R.id.tabRecycler) as RecyclerView
        val maxTabCount = editorSupport.getMaxMainTabCount()
        // Column count equals the main tab limit, so that many tabs fit in one row.
        tabRecycler.layoutManager = GridLayoutManager(context, maxTabCount)
        val tabAdapter = TabAdapter(context!!)
        tabRecycler.adapter = tabAdapter
        tabAdapter.refreshList(editorSupport.fetchMainEditorTabs())
        tabAdapter.onItemClickListener = object: BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                val ctx = this@BaseEditorFragment.context ?: return
                AMCore.safeExecute(ctx) {
                    invokeTabClick(itemView, tabAdapter.data[position] as Tab)
                }
            }

        }
    }

    protected fun showMoreTabs() {
        val moreTabs = editorSupport.fetchMoreEditorTabs()
        // With no extra tabs, the tab grid is rebuilt and a failure toast is shown, and the method
        // returns before mMorePopup is touched, so the popup is not created.
        if(moreTabs.isNullOrEmpty()) {
            initTabRecycler(view!!)
            ToastAM.toast(this@BaseEditorFragment, "操作失败。")
            return
        }
        // The tab bar location is read 100 ms later, so it reflects where the bar sits after any
        // keyboard hidden in invokeTabClick.
        tabRecycler.postDelayed({
            AMCore.safeExecute {
                // show the popup right above the tab bar
                val location = IntArray(2)
                tabRecycler.getLocationOnScreen(location)
                // The y offset is the bar's top minus the popup height, e.g. top 1700 and height
                // 400 give 1300. This relies on the measure done in createMoreTabLayout.
                mMorePopup.showAtLocation(tabRecycler, Gravity.TOP, 0, location[1] - mMorePopup.contentView.measuredHeight)
            }
        }, 100)
    }

    private fun createMoreTabLayout(tabs: List<Tab>): ReverseLayout {
        val moreTabsLayout = ReverseLayout(context)
        moreTabsLayout.numColumns = editorSupport.getMaxMainTabCount()
        // The host activity must be a BaseActivityWithSkin, or this cast throws.
        val adapter = MoreTabAdapter(activity as BaseActivityWithSkin, tabs)
        moreTabsLayout.setAdapter(adapter)
        moreTabsLayout.setBackgroundColor(resources.getColor(R.color.bg_dark_gray))
        moreTabsLayout.setOnItemClickListener(object : ReverseLayout.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                val ctx = this@BaseEditorFragment.context ?: return
                AMCore.safeExecute(ctx) {
                    invokeTabClick(view, tabs[i])
                }
            }
        })

        // Measured with unspecified bounds so that measuredHeight is known before the popup is
        // ever shown.
        moreTabsLayout.measure(View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.UNSPECIFIED))
        return moreTabsLayout
    }

    private fun createMoreTabPopupWindow(content: View): PopupWindow {
        val mWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mWindow.isTouchable = true
        mWindow.isOutsideTouchable = true
        // A non-null background drawable lets outside touches dismiss the popup on older platform
        // versions.
        mWindow.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        mWindow.contentView.isFocusableInTouchMode = true
        mWindow.contentView.isFocusable = true
        return mWindow
    }

    internal open fun invokeTabClick(view: View?, tab: Tab) {
        //先隐藏大的键盘
        hideSoftInputIfVisibleBeforeTabClick()
        // Type 3 toggles the emoji panel, type 1000 opens the extra-tab popup, and any other type
        // goes to editorSupport.
        when {
            tab.type == 3 -> emojiEditor.toggleVisibility()
            tab.type == 1000 -> showMoreTabs()
            else -> editorSupport.onEditorTabClick(view, tab)
        }
    }

    /**
     * Subclasses may override this to keep the keyboard or hide it in another way.
     */
    protected open fun hideSoftInputIfVisibleBeforeTabClick() {
        if (isSoftInputShow)
            activity?.let {
                AMDevice.hideSoftInput(it)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are always forwarded, so the support object must ignore request codes it did not
        // start.
        editorSupport.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * True before initViews has set the adapter.
     */
    val isEmptyContent: Boolean
        get() {
            if(!::contentAdapter.isInitialized)
                return true

            return contentAdapter.isEmptyContent()
        }

    /**
     * The list is empty before initialization; otherwise the adapter decides which blocks count as
     * upload contents.
     */
    val contents: List<BaseContent>
        get() {
            if(!::contentAdapter.isInitialized)
                return arrayListOf()
            return contentAdapter.getUploadContents()
        }

    /**
     * By default the page may close only when the editor holds nothing; subclasses can override
     * this to add their own checks.
     */
    open fun canFinishPageDirectly(): Boolean {
        if(!::contentAdapter.isInitialized)
            return true
        return contentAdapter.isEmptyContent()
    }
}
