/*
 * Renders a shared multi-article chat message: a main image with a description, followed by a list
 * of sub-articles. The init block inflates the layout and sizes the main area once. Its width is
 * the screen width minus a margin on each side, and its height comes from toScale16To9ByWidth.
 * setContent then binds one MultiWebPageContent, refilling a single reused MultiWebPageAdapter and
 * attaching click and long-click handlers that capture that content. Clicks go to the optional
 * listeners first, and an unconsumed click opens the article in the in-app browser.
 */
package ucux.mdl.chat.ui.widget.multiwebpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import halo.common.android.dimen

import ucux.core.content.applyEmojiText
import ucux.core.v2.Core
import ucux.entity.content.MultiWebPageContent
import ucux.entity.content.WebPageContent
import ucux.mdl.chat.ChatManager
import ucux.mdl.common.widget.toScale16To9ByWidth
import ucux.mdl.im.R

/**
 * 多图文视图，用于聊天分享多图文
 */
class MultiWebPageContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    private val mainImageView: ImageView
    private val mainTitleText: TextView
    private val mainContentLayout: View
    private val subListView: LinearListView

    /**
     * Created on the first setContent call and kept afterwards, so later binds refill it instead
     * of building a new adapter.
     */
    private var mSubAdapter: MultiWebPageAdapter? = null

    /**
     * Both hooks are optional. When they are null, a click opens the browser and a long click does
     * nothing.
     */
    private var mOnClickListener: OnMultiWebPageContentClickListener? = null
    private var mOnLongClickListener: OnMultiWebPageContentLongClickListener? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.chat_content_view_multi_webpage, this)
        this.mainContentLayout = rootView.findViewById(R.id.main_content_layout)
        this.mainImageView = rootView.findViewById(R.id.main_content_image)
        this.mainTitleText = rootView.findViewById(R.id.main_title_text)
        this.subListView = rootView.findViewById(R.id.subList)
        // density holds the horizontal margin dimension, which is subtracted once per side below.
        // For example, a 1080 px screen with a 16 px margin leaves a 1048 px wide main area.
        val density = getContext().dimen(R.dimen.chat_message_full_content_view_horizontal_margin)
        //计算主图文占大小
        var screenWidth = Core.Device.screenWidth
        screenWidth -= density * 2
        var height = screenWidth.toScale16To9ByWidth()
        var contentParams: ViewGroup.LayoutParams? = mainContentLayout.layoutParams
        // The layout may have no params yet. WRAP_CONTENT is only a placeholder, since both sizes
        // are overwritten right after.
        if (null == contentParams) {
            contentParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        contentParams!!.width = screenWidth
        contentParams!!.height = height
        mainContentLayout.layoutParams = contentParams
    }

    /**
     * Keeps the four item child views in the row's tag, so a recycled row does not look them up
     * again.
     */
    private class ViewHolder {
        internal var iv_content_pic: ImageView? = null
        internal var tv_content: TextView? = null
        internal var ll_content_bg: LinearLayout? = null
        internal var v_line: View? = null
    }

    private class MultiWebPageAdapter(private val context: Context,
                              private val contents: MutableList<WebPageContent> = mutableListOf()) : BaseAdapter() {

        /**
         * Replaces the whole list, and null or empty input leaves the adapter empty. Elements are
         * copied into the adapter's own list, so later changes to the passed list do not show
         * here.
         */
        fun setData(datas: List<WebPageContent>?) {
            contents.clear()
            if (!datas.isNullOrEmpty()) {
                contents.addAll(datas!!)
            }
        }

        override fun getCount(): Int {
            return contents.size
        }

        override fun getItem(position: Int): WebPageContent {
            return contents[position]
        }

        override fun getItemId(position: Int): Long {
            // Positions double as ids, so an id identifies an item only while the list is
            // unchanged.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val resultView: View
            val holder: ViewHolder
            // A null convertView means a new row: inflate it and cache its children in a
            // ViewHolder. Otherwise, recover the holder from the recycled row's tag.
            if (convertView == null) {
                resultView = View.inflate(context, R.layout.chat_content_view_multi_webpage_item, null)
                holder = ViewHolder()
                holder.iv_content_pic = resultView.findViewById<View>(R.id.iv_content_pic) as ImageView
                holder.tv_content = resultView.findViewById<View>(R.id.tv_content) as TextView
                holder.ll_content_bg = resultView.findViewById<View>(R.id.ll_content_bg) as LinearLayout
                holder.v_line = resultView.findViewById(R.id.v_line)
                resultView.tag = holder
            } else {
                resultView = convertView
                holder = convertView.tag as ViewHolder
            }

            val businessCase = getItem(position)
            val imgPicTemp = holder.iv_content_pic
            if (null != imgPicTemp) {
                val url = businessCase.thumbImg
                Core.imageLoader.load(imgPicTemp, url, R.drawable.chat_default_image)
            }

            val tvContentTemp = holder.tv_content
            if (null != tvContentTemp) {
                // Titles are trimmed. A null or whitespace-only title sets empty text, so a
                // recycled row does not keep an earlier title.
                val name = businessCase.title?.trim()
                if (!name.isNullOrEmpty()) {
                    tvContentTemp.applyEmojiText(name)
                } else {
                    tvContentTemp.setText("")
                }
            }

            // The last item gets a different background selector and hides its divider line. Every
            // other row shows its line. With three items, only position 2 hides it.
            if (contents.lastIndex == position) {
                holder.ll_content_bg?.setBackgroundResource(R.drawable.selector_white_gray_button_radio)
                holder.v_line?.visibility = View.GONE
            } else {
                holder.ll_content_bg?.setBackgroundResource(R.drawable.selector_white_gray_bg)
                holder.v_line?.visibility = View.VISIBLE
            }
            return resultView
        }
    }


    /**
     * Starts the intent from newInnerBrowserIntent with this view's context. This is the default
     * action whenever a click listener does not consume the click.
     */
    private fun onWebPageClick(content: WebPageContent) {
        val intent = Core.Intents.newInnerBrowserIntent(context, content)
        context.startActivity(intent)
    }

    /**
     * A non-empty description is shown with emoji applied. An empty one makes the title INVISIBLE,
     * which keeps its space in the layout, unlike GONE.
     */
    private fun bindTextValue(textView: TextView, tvDescription: String?) {
        if (!tvDescription.isNullOrEmpty()) {
            mainTitleText.visibility = View.VISIBLE
            mainTitleText.applyEmojiText(tvDescription!!)
        } else {
            mainTitleText.visibility = View.INVISIBLE
        }
    }

    fun setContent(multiContent: MultiWebPageContent?) {
        // A null content leaves everything from the previous bind in place, including its
        // listeners.
        if (multiContent == null) {
            return
        }
        ChatManager.imageLoader.load(mainImageView, multiContent.thumbImg, ChatManager.imageOptions.imagePlaceHolder)

        mainContentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The main area is converted into a single WebPageContent at click time, using the
                // message captured when setContent ran.
                val content = multiContent.ToWebPageContent()
                // A listener that returns true consumes the click. A false result, or no listener,
                // falls through to the in-app browser.
                if (mOnClickListener?.onWebPageContentClick(v, content) ?: false) {
                    return
                }
                onWebPageClick(content)
            }
        })
        mainContentLayout.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val content = multiContent.ToWebPageContent()
                return mOnLongClickListener?.onWebPageContentLongClick(v, content) ?: false
            }
        })

        bindTextValue(mainTitleText, multiContent.desc?.trim())

        if (null == mSubAdapter) {
            mSubAdapter = MultiWebPageAdapter(context)
        }
        mSubAdapter?.setData(multiContent.MsgList)
        // The same adapter instance is assigned again on each call, after its data has been
        // replaced.
        subListView.adapter = mSubAdapter

        subListView.setOnItemClickListener(object : LinearListView.OnItemClickListener {
            override fun onItemClick(parent: LinearListView, view: View, position: Int, id: Long) {
                // position indexes MsgList directly. This relies on MsgList still matching the
                // copy the adapter was filled from.
                val content = multiContent.MsgList[position]
                if (mOnClickListener?.onWebPageContentClick(view, content) ?: false) {
                    return
                }
                onWebPageClick(content)
            }
        })

        subListView.setOnLongItemClickListener(object : LinearListView.OnItemLongClickListener {
            override fun OnItemLongClick(parent: LinearListView, view: View, position: Int, id: Long) {
                val content = multiContent.MsgList[position]
                // The listener's Boolean result is dropped here, because this callback returns
                // nothing, unlike the main area's long click.
                mOnLongClickListener?.onWebPageContentLongClick(view, content)
            }
        })
    }


    fun setOnMultiWebPageContentClickListener(onclick: OnMultiWebPageContentClickListener?) {
        this.mOnClickListener = onclick
    }

    fun setOnMultiWebPageContentLongClickListener(onLongClick: OnMultiWebPageContentLongClickListener?) {
        this.mOnLongClickListener = onLongClick
    }

    interface OnMultiWebPageContentClickListener {
        fun onWebPageContentClick(view: View, content: WebPageContent): Boolean
    }

    interface OnMultiWebPageContentLongClickListener {
        fun onWebPageContentLongClick(view: View, content: WebPageContent): Boolean
    }
}
