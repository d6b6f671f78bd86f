/*
 * Drives a block-based post editor in a RecyclerView where each item is one content block:
 * editable text, image, voice, image with voice, video, file, web page, puzzle or grid image. New
 * blocks are inserted at the caret: the focused text block is found by scanning bound holders, its
 * text is split around the selection, and the new blocks go between the two halves. Deleting a
 * block joins its text neighbours, and backspace at the start of a text field deletes the block
 * above. Drag reordering swaps blocks and, when the drag ends, merges adjacent texts. Insertions
 * and drags keep a text block at the end of the list, and watchers copy typed text back into the
 * TextContent models.
 */
package ucux.app.sns.editor.adapter

import andme.core.safeOperate

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import halo.common.android.dip

import java.util.Collections

import kotlin.math.max
import kotlin.math.min

import ucux.app.R
import ucux.app.activitys.ShowVideoActivity
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.dns.editor.ImgVoiceScalableView
import ucux.app.dns.editor.PuzzleView
import ucux.app.views.widgets.FileContentView
import ucux.app.views.widgets.VoiceContentView
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.widget.contentview.GridImageContentView
import ucux.core.widget.contentview.WebPageContentView
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.frame.util.KeyboardUtil
import ucux.lib.configs.UiConfig
import ucux.lib.convert.toJson
import ucux.lib.util.SkinUtil

/**
 * The recycler is kept so the adapter can look up bound holders (for caret and focus) and post
 * delayed scrolls and refreshes.
 */
class EditorContentAdapterImpl(ctx: Context, val recycler: RecyclerView) :
    BaseRecyclerAdapter<BaseContent, EditorContentAdapterImpl.ViewHolder>(), EditorContentAdapter {
    /**
     * Used for inflating the fallback view, showing the keyboard, loading placeholders and
     * starting the video screen.
     */
    internal var ctx = ctx
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    /**
     * Read only when a text holder is created, so changing it affects only holders inflated
     * afterwards.
     */
    var editTextHint = "请输入正文..."


    /**
     * These are view types, a separate numbering from the content type codes matched in
     * getItemViewType.
     */
    companion object {
        private const val ITEM_TYPE_PUZZLE = 0
        private const val ITEM_TYPE_TEXT = 1
        private const val ITEM_TYPE_IMG = 2
        private const val ITEM_TYPE_VOICE_IMAGE = 3
        private const val ITEM_TYPE_VOICE = 4
        private const val ITEM_TYPE_VIDEO = 5
        private const val ITEM_TYPE_FILE = 6
        private const val ITEM_TYPE_WEBPAGE = 7
        private const val ITEM_TYPE_GRID_IMAGE = 8
        private const val ITEM_TYPE_UNDEFINE = -1
    }

    /**
     * Maps each content type code to a holder type. Codes 7, 8, 11 and 12 all share the web page
     * holder, and any other unlisted code falls to ITEM_TYPE_UNDEFINE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].type) {
            1 -> ITEM_TYPE_TEXT
            2 -> ITEM_TYPE_IMG
            5 -> ITEM_TYPE_VIDEO
            19 -> ITEM_TYPE_VOICE_IMAGE
            18 -> ITEM_TYPE_PUZZLE
            3 -> ITEM_TYPE_VOICE
            9 -> ITEM_TYPE_FILE
            7, 8,
            11, 12 -> ITEM_TYPE_WEBPAGE
            21 -> ITEM_TYPE_GRID_IMAGE
            else -> ITEM_TYPE_UNDEFINE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            ITEM_TYPE_PUZZLE -> PuzzleHolder(inflater.inflate(R.layout.adapter_dns_editor_content_puzzle, parent, false))
            ITEM_TYPE_TEXT -> TextHolder(inflater.inflate(R.layout.adapter_dns_editor_content_txt, parent, false),editTextHint)
            ITEM_TYPE_IMG -> ImageHolder(inflater.inflate(R.layout.adapter_dns_editor_content_img, parent, false))
            ITEM_TYPE_VOICE_IMAGE -> ImgVoiceHolder(inflater.inflate(R.layout.adapter_dns_editor_content_audio, parent, false))
            ITEM_TYPE_VOICE -> VoiceHolder(inflater.inflate(R.layout.adapter_sns_editor_content_voice, parent, false))
            ITEM_TYPE_VIDEO -> VideoHolder(inflater.inflate(R.layout.adapter_dns_editor_content_video, parent, false))
            ITEM_TYPE_FILE -> FileHolder(inflater.inflate(R.layout.adapter_sns_editor_content_file, parent, false))
            ITEM_TYPE_WEBPAGE -> WebPageHolder(inflater.inflate(R.layout.adapter_sns_editor_content_webpage, parent, false))
            ITEM_TYPE_GRID_IMAGE -> GridImageHolder(inflater.inflate(R.layout.adapter_sns_editor_content_grid_image, parent, false))
            else -> object : ViewHolder(TextView(ctx)) {
                val tv = itemView as TextView
                override fun bind(position: Int, data: BaseContent) {
                    tv.text = "不支持的内容格式：${data.type}\n ${data.toJson()}"
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(position, data[position])
    }

    /**
     * Every add method delegates to insertContents and returns the position it reports.
     */
    override fun addBaseContent(bc: BaseContent): Int {
        return insertContents(arrayListOf(bc))
    }

    override fun addPuzzleContent(puzzle: PuzzleContent): Int {
        return insertContents(arrayListOf(puzzle))
    }

    override fun addVoiceImageContent(audioPic: ImgVoiceContent): Int {
        return insertContents(arrayListOf(audioPic))
    }

    override fun addFileContents(files: List<FileContent>): Int {
        return insertContents(files)
    }

    override fun addVideoContent(videoContent: VideoContent): Int {
        return insertContents(arrayListOf(videoContent))
    }

    override fun addImageContents(images: List<ImageContent>): Int {
        return insertContents(images)
    }

    override fun addVoiceContent(content: VoiceContent): Int {
        return insertContents(arrayListOf(content))
    }

    /**
     * Only grid images get this extra step: when the reported position is 0, the whole list is
     * redrawn 300 ms later, guarded by safeOperate.
     */
    override fun addGridImageContent(content: GridImageContent): Int {
        return insertContents(listOf(content)).also {
            // 插入位置为0时，延迟整体刷新列表
            if (it == 0) {
                recycler.postDelayed({ safeOperate { notifyDataSetChanged() } }, 300)
            }
        }
    }

    /**
     * Returns 0 without touching the list when contents is empty. Example: focused text "hello
     * world" at index 2 with the caret at 5 splits into "hello" and " world". Index 2 keeps
     * "hello", the new blocks go in from index 3, " world" follows them, and 3 is returned.
     */
    private fun insertContents(contents: List<BaseContent>): Int {
        if (contents.isEmpty())return 0
        var cursorPosition: Int
        // 判断光标位置
        val (position, start, end) = findCursorInfo()
        // -1 means no bound text holder has focus, for example when the focused row is scrolled
        // off screen.
        if (position != -1) {
            cursorPosition = position
            // 将EditText中的光标位置前后的文字分开
            val textContent = data[position] as TextContent
            val splitResult = splitTextContent(textContent, start, end)
            val before = splitResult.left
            val after = splitResult.right

            // A caret at 0 or a whole-text selection both give an empty before, so the blocks go
            // above and the text block stays intact.
            if (TextUtils.isEmpty(before)) {
                // 如果光标前面的文字为null，则表示当前添加相对于是往上面添加，则直接addList在当前文本之前
                addList(cursorPosition, contents)
            } else if (TextUtils.isEmpty(after)) {
                // 如果光标后面的文字为null，则表示当前添加相对于是往下面添加，故而cursorPosition+1
                addList(++cursorPosition, contents)
            } else {
                // cursorPosition+1，将当前的EditText中的内容更新为before的内容，然后addList，最后addText after
                cursorPosition++
                textContent.desc = before
                // 由于批量插入会刷新列表，此时不要刷新列表
                addList(cursorPosition, contents, false)
                // The after text lands right behind the last inserted block, at cursorPosition +
                // contents.size.
                add(cursorPosition + contents.size, TextContent(after), false)
                notifyItemChanged(cursorPosition - 1)
                // EditText的position=cursorPosition - 1，往下添加content.size+1个item（内容及after文本），所以范围是[position+1, position+2+content.size)
                notifyItemRangeInserted(cursorPosition, contents.size + 1)
            }
        } else {
            // 如果是找不到光标位置，则表示当前添加仍在末尾，则直接addList
            cursorPosition = data.lastIndex
            addList(cursorPosition, contents)
        }
        // 如果插入内容后，原始最后一个内容不是文本，则插入一个内容。保证内容的末尾是文本
        if (data[data.lastIndex] !is TextContent) {
            add(TextContent())
        }
        // This is the index of the first inserted block, except in the no-caret branch, where it
        // is the value of data.lastIndex before insertion.
        return cursorPosition
    }

    override fun scrollToPosition(position: Int) {
        recycler.scrollToPosition(position)
    }

    /**
     * Scrolls after the delay, inside safeOperate, so a scroll that fires after the view is gone
     * does not propagate an error.
     */
    override fun scrollToPosition(position: Int, delay: Long) {
        recycler.postDelayed({
            safeOperate {
                recycler.scrollToPosition(position)
            }
        }, delay)
    }

    /**
     * Start is clamped to at least 0 and end to at most the text length. Example: "abcdef" with
     * start 2 and end 4 gives ("ab", "ef"). Empty text or a full selection gives (null, null),
     * which callers treat as empty.
     */
    private fun splitTextContent(textContent: TextContent, start: Int, end: Int): SplitResult {
        var text = textContent.desc ?: ""
        var start = max(0, start)
        val end = min(text.length, end)
        return if (TextUtils.isEmpty(text)) SplitResult(null, null)
        else if (start == 0 && end == text.length) {
            // 如果start=0, end=str.length，表示选中了全部文字，前后都是空文字
            SplitResult(null, null)
        } else {
            // 按选区切割出前后的文字
            val s1 = text.substring(0, start)
            val s2 = text.substring(end, text.length)
            SplitResult(s1, s2)
        }
    }

    /**
     * Negative positions, including -1 from a holder that has no adapter position, return without
     * change.
     */
    private fun deleteContent(pos: Int) {
        // 删除pos位置的内容，前后都是TextContent，则合并TextContent
        if (pos > data.size || pos < 0) return
        val prePos = pos - 1
        val afterPos = pos + 1
        // Example: text "ab", an image, then text "cd". Deleting the image leaves one text "abcd"
        // and removes both the image and the second text.
        if (prePos >= 0
            && data[prePos] is TextContent
            && afterPos < data.size
            && data[afterPos] is TextContent
        ) {
            data[prePos].desc = "${data[prePos].desc ?: ""}${data[afterPos].desc ?: ""}"
            // The later index is removed first so that pos still points at the deleted block when
            // it is removed next.
            remove(afterPos, false)
            remove(pos, false)
            notifyItemRangeRemoved(pos, 2)
            notifyItemChanged(prePos)
        } else {
            remove(pos)
        }
    }

    /**
     * 加载图片
     */
    fun loadImage(url: String?, view: ImageView, ph: Drawable) {
        // The same drawable serves as placeholder and error image, and dontAnimate shows the
        // result without a cross-fade.
        Glide.with(view.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(ph)
            .error(ph)
            .dontAnimate()
            .into(view)
    }

    /**
     * 获取光标信息
     */
    private fun findCursorInfo(): Triple<Int, Int, Int> {
        // Only rows with a bound holder can report focus. The first focused text found wins, and
        // its selection start and end are returned.
        data.forEachIndexed { index, data ->
            if (data is TextContent) {
                (recycler.findViewHolderForAdapterPosition(index) as? TextHolder)?.run {
                    if (etTxt.isFocused) return Triple(index, etTxt.selectionStart, etTxt.selectionEnd)
                }
            }
        }
        // Signals that no caret was found. The zero offsets are not used by callers.
        return Triple(-1, 0, 0)
    }

    /**
     * Does nothing if the list is empty or the last row is not a bound text holder. Otherwise it
     * shows the keyboard for that field and puts the caret after its last character.
     */
    fun focusLastEditText(rv: RecyclerView) {
        if (data.lastIndex != -1) {
            (rv.findViewHolderForAdapterPosition(data.lastIndex) as? TextHolder)?.let {
                it.etTxt.run {
                    KeyboardUtil.showSoftKeyboard(ctx, this)
                    setSelection(text.toString().length)
                }
            }
        }
    }

    /**
     * 获取当前正在编辑的EditText，没有则返回最后一个
     */
    fun getFocusEditTextOrLast(rv: RecyclerView): EditText? {
        // Walks from the bottom, so the first text holder met is the lowest bound one and becomes
        // the fallback. Any focused text holder is returned as soon as it is found, and null is
        // returned if no text holder is bound.
        var defaultFocus: EditText? = null
        for (pos in (data.size - 1) downTo 0) {
            val holder = rv.findViewHolderForAdapterPosition(pos) ?: continue
            if (holder !is TextHolder) continue
            if (defaultFocus == null) {
                val current = holder.etTxt
                defaultFocus = current
                if (current.isFocused) {
                    return current
                }
            } else if (holder.etTxt.isFocused) {
                return holder.etTxt
            }
        }
        return defaultFocus
    }

    /**
     * Returns a new callback on each call, all reading the same adapter data.
     */
    fun getItemTouchHelperCallback(): ItemTouchHelperCallback {
        return ItemTouchHelperCallback()
    }

    /**
     * Example: text "a", text "b", an image, then text "c" becomes text "ab", the image, then text
     * "c". The list is changed through the iterator, and no notify is sent; the caller refreshes
     * based on the returned flag.
     */
    private fun mergeTextContents():Boolean {
        var lastTextModel: TextContent? = null
        var hasModified = false
        var preIsText = false
        data.iterator().let {
            it.forEach { m ->
                if (preIsText && m is TextContent) {
                    //前一个也是文本，合并到前一个文本中
                    lastTextModel?.run {
                        desc = (desc ?: "") + (m.desc ?: "")
                    }
                    it.remove()
                    hasModified = true
                } else if (m is TextContent) {
                    lastTextModel = m
                    preIsText = true
                } else {
                    preIsText = false
                }
            }
        }
        return hasModified
    }

    /**
     * A null side means there is no text on that side of the caret.
     */
    private class SplitResult(val left: String?, val right: String?)

    /**
     * Base for all rows. It adds a 4dp top margin and, when the layout contains iv_del, shows it
     * and deletes the row at its current adapter position.
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivDel: ImageView? = itemView.findViewById(R.id.iv_del)

        init {
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, itemView.context.dip(4f), 0, 0)
            ivDel?.visibility = View.VISIBLE
            ivDel?.setOnClickListener { deleteContent(adapterPosition) }
        }

        abstract fun bind(position: Int, data: BaseContent)
    }

    // 文本框
    inner class TextHolder(itemView: View, val hint:String = "请输入正文...") : ViewHolder(itemView) {
        val etTxt: EditText = itemView.findViewById(R.id.etTxt) as EditText
        private var lastTextWatcher: TextWatcher? = null

        init {
            // Fires the tap callback on finger down only. Returning false lets the EditText still
            // handle the touch for focus and caret placement.
            etTxt.setOnTouchListener { _, event ->
                safeOperate {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        onEditTextTab?.invoke()
                    }
                }
                return@setOnTouchListener false
            }

        }

        /**
         * The old watcher is removed before setText. Otherwise a recycled holder would write this
         * row's text into the model it was bound to before.
         */
        override fun bind(position: Int, data: BaseContent) {
            val content = data as TextContent
            etTxt.removeTextChangedListener(lastTextWatcher)
            etTxt.setText(content.desc ?: "")
            val watcher = MyTextWatcher(content)
            etTxt.addTextChangedListener(watcher)
            lastTextWatcher = watcher
            // The shared key listener handles backspace at the start of the field.
            etTxt.setOnKeyListener(onKeyDownListener)
            etTxt.setHint(hint)
        }
    }

    inner class ImgVoiceHolder(itemView: View) : ViewHolder(itemView) {
        private val audioPicView: ImgVoiceScalableView = itemView.findViewById(R.id.audioPic) as ImgVoiceScalableView
        override fun bind(position: Int, data: BaseContent) {
            data as ImgVoiceContent
            audioPicView.bindData(data)
        }
    }

    // 文件
    inner class FileHolder(itemView: View) : ViewHolder(itemView) {
        private val fileContentView: FileContentView = itemView.findViewById(R.id.fileContentView) as FileContentView
        override fun bind(position: Int, data: BaseContent) {
            fileContentView.bindValue(data as FileContent)
        }
    }

    // 视频
    inner class VideoHolder(itemView: View) : ViewHolder(itemView) {
        private val ivThumb: ImageView = itemView.findViewById(R.id.ivThumb) as ImageView
        override fun bind(position: Int, data: BaseContent) {
            data as VideoContent
            // The remote thumbnail is preferred, with the local one as fallback, and it loads
            // through ImageLoader rather than this adapter's loadImage.
            ImageLoader.load(
                data.thumbImg ?: data.localThumbUrl,
                ivThumb,
                SkinUtil.getDrawable(ctx, UiConfig.imagePlaceHolder)
            )
            // The click listener is replaced on each bind, so it always opens the video of the
            // content currently bound.
            itemView.setOnClickListener {
                ctx.startActivity(
                    ShowVideoActivity.newIntent(
                        ctx,
                        data.localDataUrl,
                        data.dataUrl,
                        data.length
                    )
                )
            }
        }
    }

    // 语音
    inner class VoiceHolder(itemView: View) : ViewHolder(itemView) {
        private val voiceContentView: VoiceContentView = itemView.findViewById(R.id.voiceContentView) as VoiceContentView
        override fun bind(position: Int, data: BaseContent) {
            voiceContentView.bindValue(data as VoiceContent)
        }
    }

    inner class WebPageHolder(itemView: View) : ViewHolder(itemView) {
        private val webpageContentView: WebPageContentView =
            itemView.findViewById(R.id.webPageContentView) as WebPageContentView

        override fun bind(position: Int, data: BaseContent) {
            // Receives the BaseContent as is. Codes 7, 8, 11 and 12 all reach this holder.
            webpageContentView.bindValue(data)
        }

    }

    // 图片
    inner class ImageHolder(itemView: View) : ViewHolder(itemView) {
        private val ivPic: ImageView = itemView.findViewById(R.id.iv_pic) as ImageView
        override fun bind(position: Int, data: BaseContent) {
            data as ImageContent
            // Loads through this adapter's Glide helper, using the content's displayThumbUrl.
            loadImage(
                data.displayThumbUrl,
                ivPic,
                SkinUtil.getDrawable(ctx, UiConfig.imagePlaceHolder)
            )
        }
    }

    // 拼图
    inner class PuzzleHolder(itemView: View) : ViewHolder(itemView) {
        private val puzzleView = itemView.findViewById(R.id.puzzle) as PuzzleView
        override fun bind(position: Int, data: BaseContent) {
            data as PuzzleContent
            puzzleView.binData(data)
        }
    }

    inner class GridImageHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The view lookup may be null, in which case bind does nothing. Styling is applied once,
         * when the holder is created.
         */
        private val gridImageContentView = (itemView.findViewById(R.id.gridImageContentView) as? GridImageContentView)?.also {
            it.applyCommonStyle(4, itemView.context.dip(4))
        }

        /**
         * A GridImageContent binds directly, a single ImageContent is wrapped in a one-item list,
         * and anything else binds null.
         */
        override fun bind(position: Int, data: BaseContent) {
            if (data is GridImageContent) {
                gridImageContentView?.bindValue(data)
            } else if (data is ImageContent) {
                gridImageContentView?.bindValue(listOf(data))
            } else {
                gridImageContentView?.bindValue(null as GridImageContent?)
            }
        }
    }

    /**
     * Acts on backspace key down only when the caret or selection starts at 0. The index above the
     * focused text is computed; -2 when no focus is found, or -1 for the first row, hits
     * deleteContent's guard. Returning false lets the EditText still process the key.
     */
    private val onKeyDownListener = object : View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    (v as EditText).let {
                        if (it.isFocused && it.selectionStart == 0) {
                            // 如果删除前面一个内容
                            deleteContent(findCursorInfo().first - 1)
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * Invoked on finger down in any text field. A null value means nothing happens.
     */
    private var onEditTextTab: (()->Unit)? = null

    fun setOnEditTextTabListener(tabCallBack:()->Unit) {
        onEditTextTab = tabCallBack
    }

    /**
     * Allows vertical dragging only; the swipe flags are 0.
     */
    inner class ItemTouchHelperCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Each onMove call swaps one pair of positions, so a long drag becomes a chain of
            // neighbour swaps.
            Collections.swap(data, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        /**
         * Left empty because swiping is disabled by the zero swipe flags.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // ItemTouchHelper passes a null holder when the drag ends. Only then are adjacent
            // texts merged and a trailing text ensured, followed by a full refresh if either
            // changed the list.
            if (viewHolder == null) {
                var needRefresh = mergeTextContents()
                if (data[data.lastIndex] !is TextContent) {
                    add(TextContent(), false)
                    needRefresh = true
                }
                if(needRefresh){
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 文本输入监听，更新Model的描述信息
     */
    class MyTextWatcher(private val textContent: TextContent) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Copies the whole current text into the model on every change, with null becoming "".
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            textContent.desc = s?.toString() ?: ""
        }
    }

    /**
     * Drops text blocks whose desc is null or empty. Whitespace-only text and all media blocks are
     * kept.
     */
    fun getUploadContents(): List<BaseContent> {
        return data.filter {
            !(it is TextContent && it.desc.isNullOrEmpty())
        }
    }

    /**
     * The content counts as empty when the list is empty or holds only empty texts.
     */
    fun isEmptyContent(): Boolean {
        // Text holding only spaces counts as content, because TextUtils.isEmpty checks only for
        // null or zero length.
        return isEmpty || data.all { it is TextContent && TextUtils.isEmpty(it.desc) }
    }
}
