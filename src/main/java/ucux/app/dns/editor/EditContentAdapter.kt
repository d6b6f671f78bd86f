/*
 * Runs a RecyclerView editor whose list mixes editable text blocks with image, image-with-voice,
 * video and puzzle blocks. Media is inserted at the cursor of the focused text block, and that
 * text is split in two when the cursor lies inside it. Backspace at the start of a text block
 * deletes the item before it, and deleting an item that sits between two texts joins them. Each
 * text holder copies every edit into its TextContent, so splitting, merging and getUploadContents
 * read the data list, not the views. Drag-and-drop reorders items, and when a drag is released
 * adjacent texts are merged and the list again ends with a TextContent, as insertContents also
 * ensures.
 */
package ucux.app.dns.editor

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import halo.common.android.dip

import java.util.ArrayList
import java.util.Collections

import ucux.app.R
import ucux.app.activitys.ShowVideoActivity
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.frame.util.KeyboardUtil
import ucux.lib.configs.UiConfig
import ucux.lib.util.SkinUtil

class EditContentAdapter(
        var context: Context,
        val recycler: RecyclerView
) : BaseRecyclerAdapter<BaseContent, EditContentAdapter.ViewHolder>() {
    companion object {
        /**
         * View types returned by getItemViewType. Each holder casts its item to one content class,
         * so an item whose type code maps to the wrong view type would fail with a
         * ClassCastException in bind.
         */
        val ITEM_TYPE_UNDEFINE = -1
        val ITEM_TYPE_PUZZLE = 0
        val ITEM_TYPE_TEXT = 1
        val ITEM_TYPE_IMG = 2
        val ITEM_TYPE_IMG_VOICE = 3
        val ITEM_TYPE_VIDEO = 4
    }

    /**
     * Maps the content's numeric type to a view type. Any code not listed becomes
     * ITEM_TYPE_UNDEFINE and gets an empty placeholder row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].type) {
            1 -> ITEM_TYPE_TEXT
            2 -> ITEM_TYPE_IMG
            19 -> ITEM_TYPE_IMG_VOICE
            18 -> ITEM_TYPE_PUZZLE
            5 -> ITEM_TYPE_VIDEO
            else -> ITEM_TYPE_UNDEFINE
        }
    }

    /**
     * Created once from the adapter's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = when (viewType) {
            ITEM_TYPE_PUZZLE -> PuzzleHolder(inflater.inflate(R.layout.adapter_dns_editor_content_puzzle, parent, false))
            ITEM_TYPE_IMG_VOICE -> ImgVoiceHolder(inflater.inflate(R.layout.adapter_dns_editor_content_audio, parent, false))
            ITEM_TYPE_TEXT -> TextHolder(inflater.inflate(R.layout.adapter_dns_editor_content_txt, parent, false))
            ITEM_TYPE_VIDEO -> VideoHolder(inflater.inflate(R.layout.adapter_dns_editor_content_video, parent, false))
            ITEM_TYPE_IMG -> ImageHolder(inflater.inflate(R.layout.adapter_dns_editor_content_img, parent, false))

            else -> object : ViewHolder(ViewStub(context)) {
                override fun bind(position: Int, data: BaseContent) {
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(position, data[position])
    }

    /**
     * The public insert methods all go through insertContents and return the index it reports.
     */
    fun insertPuzzle(puzzle: PuzzleContent): Int {
        return insertContents(arrayListOf(puzzle))
    }

    fun insertAudioPic(audioPic: ImgVoiceContent): Int {
        return insertContents(arrayListOf(audioPic))
    }

    fun insertVideo(videoContent: VideoContent): Int {
        return insertContents(arrayListOf(videoContent))
    }

    fun insertImages(images: List<ImageContent>): Int {
        return insertContents(images)
    }

    /**
     * Empty input returns 0 and changes nothing. Otherwise the new items go at the cursor of the
     * focused text block, or at data.lastIndex when no text block has focus. Afterwards the list
     * is made to end with a TextContent, so there is always a text block to type into.
     */
    private fun insertContents(contents: List<BaseContent>): Int {
        if (contents.isEmpty()) return 0
        val cursorInfo: Array<Int> = findCursorInfo()
        var startIndex = cursorInfo[0]
        if (startIndex != -1) {
            val selectedContent = data[startIndex] as TextContent
            // With "hello world" and the cursor at 5, left is "hello" and right is " world". An
            // empty left (cursor at 0, or the whole text selected) inserts before the text. An
            // empty right (cursor at the end) inserts after it. Any other position does a
            // three-way split.
            val sp = splitTextContent(selectedContent, cursorInfo[1], cursorInfo[2])
            if (TextUtils.isEmpty(sp.left)) {
                addList(startIndex, contents)
            } else {
                if (TextUtils.isEmpty(sp.right)) {
                    startIndex += 1
                    addList(startIndex, contents)
                } else {
                    startIndex += 1
                    // Any selected characters between s and e are dropped here: the text keeps
                    // only the left part, and the right part becomes a new TextContent after the
                    // inserted items.
                    selectedContent.desc = sp.left
                    addList(startIndex, contents, notify = false)
                    add(startIndex + contents.size, TextContent(sp.right), notify = false)
                    notifyItemChanged(startIndex - 1)
                    // Inserts are added without notifying, then announced together: the changed
                    // left text, plus the inserted items and the new right text as one range.
                    notifyItemRangeInserted(startIndex, contents.size + 1)
                }
            }
        } else {
            startIndex = data.lastIndex
            addList(startIndex, contents)
        }
        if (data[data.lastIndex] !is TextContent) {
            add(TextContent())
        }
        return startIndex
    }

    /**
     * [0]=positionInData [1]=selectionStart [2]=selectionEnd
     */
    private fun findCursorInfo(): Array<Int> {
        for ((i, content) in data.withIndex()) {
            if (content is TextContent) {
                val viewHolder = recycler.findViewHolderForAdapterPosition(i)
                if (viewHolder is TextHolder) {
                    if (viewHolder.etTxt.isFocused) {
                        return arrayOf(i, viewHolder.etTxt.selectionStart, viewHolder.etTxt.selectionEnd)
                    }
                }
            }
        }
        return arrayOf(-1, 0, 0)
    }

    private class SplitResult(val left: String?, val right: String?)

    /**
     * 动态拆分文本内容
     *
     * @param content 被拆分的文本内容
     * @param start 拆分的开始位置
     * @param end 拆分的结束位置
     */
    private fun splitTextContent(content: TextContent, start: Int, end: Int): SplitResult {
        /**
         * A null desc is treated as empty text.
         */
        val desc = content.desc ?: ""

        /**
         * Clamps the selection to the text. A start of -1 becomes 0, and an end past the text
         * length becomes desc.length, so substring cannot go out of range.
         */
        val s = maxOf(0, start)
        val e = minOf(desc.length, end)

        return if (TextUtils.isEmpty(desc)) {
            //全空白
            SplitResult(null, null)
        } else {
            if (s == 0 && e == desc.length) {
                //全选
                SplitResult(null, null)
            } else {
                SplitResult(desc.substring(0, s), desc.substring(e, desc.length))
            }
        }
    }


    /**
     * Does nothing unless the last item is a laid-out TextHolder. If it is, the method shows the
     * keyboard for that field and moves the cursor to the end of its text.
     */
    fun focusLastEditText(rv: RecyclerView) {
        if (data.lastIndex != -1) {
            val viewHolder = rv.findViewHolderForAdapterPosition(data.lastIndex)
            if (viewHolder is TextHolder) {
                val editText = viewHolder.etTxt
                KeyboardUtil.showSoftKeyboard(context, editText)
                editText.setSelection(editText.text.toString().length)
            }
        }
    }

    /**
     * Common base for all rows. It sets a 4dp top margin, and it wires the delete button only when
     * the layout contains R.id.iv_del.
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivDel: ImageView?

        init {
            if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(0, dip(itemView.context, 4f), 0, 0)
            }

            ivDel = itemView.findViewById<ImageView>(R.id.iv_del)
            ivDel?.visibility = View.VISIBLE
            // Uses adapterPosition at click time rather than a position captured at bind time, so
            // the button still removes the right item after drags or inserts.
            ivDel?.setOnClickListener { deleteContent(adapterPosition) }
        }

        abstract fun bind(position: Int, data: BaseContent)
    }

    class MyTextWatcher(private val textContent: TextContent) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
        }

        /**
         * Writes every change straight into the TextContent, so the data list always holds the
         * current text without any separate save step.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            textContent.desc = s?.toString() ?: ""
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

    }

    inner class ImageHolder(itemView: View) : ViewHolder(itemView) {
        private val ivPic: ImageView

        init {
            ivPic = itemView.findViewById<ImageView>(R.id.iv_pic)
        }

        override fun bind(position: Int, data: BaseContent) {
            data as ImageContent
            // Uses the same skin placeholder while loading and on failure.
            loadImage(data.localPath, ivPic, SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))
        }
    }

    inner class ImgVoiceHolder(itemView: View) : ViewHolder(itemView) {
        private val audioPicView = itemView.findViewById<ImgVoiceScalableView>(R.id.audioPic)
        override fun bind(position: Int, data: BaseContent) {
            audioPicView.bindData(data as ImgVoiceContent)
        }
    }

    inner class TextHolder(itemView: View) : ViewHolder(itemView) {
        val etTxt: EditText = itemView.findViewById<EditText>(R.id.etTxt)
        private var lastTextWatcher: TextWatcher? = null
        override fun bind(position: Int, data: BaseContent) {
            data as TextContent
            // Removes the watcher from a previous bind before calling setText. Without this, a
            // recycled holder would write the new item's text into the old item's TextContent.
            etTxt.removeTextChangedListener(lastTextWatcher)
            etTxt.setText(data.desc ?: "")
            val myTextWatcher = MyTextWatcher(data)
            etTxt.addTextChangedListener(myTextWatcher)
            lastTextWatcher = myTextWatcher
            etTxt.setOnKeyListener(onKeyDownListener)
            etTxt.hint = "请输入正文..."
        }
    }

    inner class VideoHolder(itemView: View) : ViewHolder(itemView) {
        private val ivThumb = itemView.findViewById<ImageView>(R.id.ivThumb)
        override fun bind(position: Int, data: BaseContent) {
            data as VideoContent
            // Prefers thumbImg and falls back to localThumbUrl when it is null.
            ImageLoader.load(data.thumbImg ?: data.localThumbUrl, ivThumb,
                    SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))

            // Rebound on every bind, so the click opens the video of the item currently shown in
            // this holder.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    context.startActivity(ShowVideoActivity.newIntent(context, data.localDataUrl, data.dataUrl, data.length))
                }
            })
        }
    }

    inner class PuzzleHolder(itemView: View) : ViewHolder(itemView) {
        private val puzzleView = itemView.findViewById<PuzzleView>(R.id.puzzle)
        override fun bind(position: Int, data: BaseContent) {
            data as PuzzleContent
            puzzleView.binData(data)
        }
    }


    /**
     * DiskCacheStrategy.RESOURCE caches the decoded image rather than the source data. dontAnimate
     * shows the result without a crossfade.
     */
    fun loadImage(url: String, view: ImageView, ph: Drawable) {
        Glide.with(view.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(ph)
                .error(ph)
                .dontAnimate()
                .into(view)
    }

    /**
     * Returning false leaves the key to the EditText as well. The deletion only fires on
     * ACTION_DOWN, not again on ACTION_UP.
     */
    private val onKeyDownListener = View.OnKeyListener { v, keyCode, event ->
        when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    var l = v as EditText
                    if (l.isFocused && l.selectionStart == 0) {
                        val cursorInfo = findCursorInfo()
                        // Removes the item just above the focused text. When the focused text is
                        // first, the index is -1, and when nothing has focus it is -2;
                        // deleteContent ignores both.
                        deleteContent(cursorInfo[0] - 1)
                    }
                }
            }
            else -> {
            }
        }
        false
    }

    /**
     * 删除指定position的item，如果删除的item在当前adapter的前面位置，
     * 并且前一个item正好是TextContent，则将当前TextContent的文本与前面合并
     */
    internal fun deleteContent(pos: Int) {
        if (pos > data.size || pos < 0) return

        val prePos = pos - 1
        // Deleting an item between two texts joins them. For "ab", image, "cd", deleting the image
        // leaves "abcd". The join happens only when the item after pos is also a TextContent.
        if (prePos >= 0 && data[prePos] is TextContent && pos + 1 < data.size && data[pos + 1] is TextContent) {
            val preText = data[prePos] as TextContent
            val nextText = data[pos + 1] as TextContent
            preText.desc = (preText.desc ?: "") + (nextText.desc ?: "")
            // Removes pos + 1 first so that pos still points at the deleted item when it is
            // removed next. Both removals skip notifying, and the change is then reported as one
            // two-item range plus the merged text.
            this.remove(pos + 1, false)
            this.remove(pos, false)
            notifyItemRangeRemoved(pos, 2)
            notifyItemChanged(pos - 1)
        } else {
            remove(pos)
        }
    }

    fun getItemTouchHelperCallback() = ItemTouchHelperCallback()

    inner class ItemTouchHelperCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Allows only vertical dragging. The swipe flags are 0, so onSwiped is never
            // triggered.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Called once for each neighbour the dragged row passes, so swapping two adjacent
            // entries each time moves the item step by step.
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            Collections.swap(data, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // A null holder means the drag was released. Reordering can leave two texts next to
            // each other or a non-text item last, and both cases are repaired here with one full
            // refresh.
            if (viewHolder == null) {
                //释放拖动
                var needUpdate = mergeTextContents()

                if (data[data.lastIndex] !is TextContent) {
                    //最后一项不能是其他内容
                    add(TextContent(), false)
                    needUpdate = true
                }
                if (needUpdate) {
                    //更新适配器内容
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 合并相邻TextContent，合并操作时直接对data进行操作，不直接更新UI
     */
    private fun mergeTextContents(): Boolean {
        // Works on data directly and reports whether anything changed. The caller handles the
        // refresh. For example, [T"a", T"b", Img] becomes [T"ab", Img].
        var needUpdate = false

        var checkPreviousType = false
        var previousTextContent: TextContent? = null
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val nowData = iterator.next()
            if (checkPreviousType && nowData is TextContent) {
                previousTextContent?.let {
                    it.desc = (it.desc ?: "") + (nowData.desc ?: "")
                }
                iterator.remove()
                needUpdate = true
            }
            if (nowData is TextContent) {
                previousTextContent = nowData
                checkPreviousType = true
            } else {
                checkPreviousType = false
            }
        }
        return needUpdate
    }

    fun isEmptyContent(): Boolean {
        // The content counts as empty if the list is empty or holds only blank TextContent
        // items.
        return this.isEmpty ||
                data.all { it is TextContent && TextUtils.isEmpty(it.desc) }
    }

    /**
     * Returns a new list in display order without blank text blocks. For example, ["", Img, "x",
     * ""] becomes [Img, "x"].
     */
    fun getUploadContents(): List<BaseContent> {
        val list = ArrayList<BaseContent>()
        for (c in data) {
            if (c is TextContent && TextUtils.isEmpty(c.desc)) {
                continue
            }
            list.add(c)
        }
        return list
    }
}
