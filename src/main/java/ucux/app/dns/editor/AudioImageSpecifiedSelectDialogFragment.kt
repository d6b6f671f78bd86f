/*
 * Shows a frameless, translucent dialog with a two-column grid of images. The user can toggle up
 * to maxSelectCount of them and hands the chosen list to a callback on OK. Instances must come
 * from newInstance, because reading the notNull contents delegate before it is set throws. A tap
 * in the grid toggles the image in selectContents and refreshes the whole adapter. MyVH reads the
 * same list to show or hide each selection mask. The inflated root view is cached, so later
 * onCreateView calls reuse the same grid and selection.
 */
package ucux.app.dns.editor

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.core.widget.recycler.ItemDecorationGrid

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import halo.common.android.dip
import halo.common.android.adapter.QuickRecycleAdapter2

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.audio_image_specified_select_dialog_fragment.view.*

import ucux.app.R
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.entity.content.ImageContent
import ucux.entity.content.getThumb320

class AudioImageSpecifiedSelectDialogFragment : DialogFragment(), View.OnClickListener {
    //region Fields && Views

    private var contents: List<ImageContent> by Delegates.notNull()
    /**
     * Keeps selections in tap order. Duplicates are decided by ImageContent equality through
     * contains and remove.
     */
    private var selectContents: MutableList<ImageContent> = ArrayList()
    private var cachedView: View? = null
    /**
     * The callback and the settings are set as plain fields by newInstance, not through fragment
     * arguments.
     */
    private var callBack: ((List<ImageContent>) -> Unit)? = null
    /**
     * Stays 1 unless newInstance passes another count.
     */
    private var maxSelectCount = 1

    //endregion

    companion object {
        @JvmStatic
        fun newInstance(dataList: List<ImageContent>, maxCount: Int, onSelected: (List<ImageContent>) -> Unit): AudioImageSpecifiedSelectDialogFragment {
            val fg = AudioImageSpecifiedSelectDialogFragment()
            fg.contents = dataList
            fg.callBack = onSelected
            fg.maxSelectCount = maxCount
            return fg
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View?
        if (cachedView == null) {
            val v = inflater.inflate(R.layout.audio_image_specified_select_dialog_fragment, container, false)
            cachedView = v
            initViews(v)
            rootView = v
        } else {
            (cachedView?.parent as? ViewGroup)?.removeView(cachedView)
            rootView = cachedView
        }
        return rootView
    }

    private fun initViews(v: View) {
        val recyclerView = v.recyclerView
        val myContext = recyclerView.context
        recyclerView.layoutManager = GridLayoutManager(myContext, 2)
        // The decoration's span count of 2 must match the GridLayoutManager's 2 columns. Spacing
        // is 8dp with white dividers, and top and bottom edges are included.
        recyclerView.addItemDecoration(ItemDecorationGrid.Builder().setSpanCount(2).setSpaceSize(halo.common.android.dip(recyclerView.context, 8)).setDividerColor(recyclerView.context.resources.getColor(R.color.white)).setIncludeTBEdge(true).build())
        val myAdapter = MyAdapter(requireContext(), contents)
        myAdapter.setOnItemClick {
            // The adapter shows the same contents list, so the child's adapter position indexes
            // straight into contents.
            val adapterPosition = v.recyclerView.getChildAdapterPosition(it)
            val imageContent = contents[adapterPosition]
            if (selectContents.contains(imageContent)) {
                selectContents.remove(imageContent)
            } else {
                // When the selection is full, new picks are refused with a toast, but deselecting
                // always works. For example, with a maximum of 1 and one image chosen, tapping a
                // second image shows the toast, while tapping the first again clears it.
                if (selectContents.size >= maxSelectCount) {
                    ToastAM.toast(recyclerView, "最多选择${maxSelectCount}张图片")
                    return@setOnItemClick
                } else {
                    selectContents.add(imageContent)
                }
            }
            // A full refresh rebinds every cell, so both the toggled cell's mask and all other
            // masks match selectContents.
            myAdapter.notifyDataSetChanged()
        }
        recyclerView.adapter = myAdapter
        v.cancelBtn.setOnClickListener(this)
        v.okBtn.setOnClickListener(this)
        v.closeBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val ctx = context
        try {
            // Clicks do nothing while the fragment has no context, such as when it is detached.
            if (ctx != null) {
                when (v?.id) {
                    R.id.closeBtn, R.id.cancelBtn -> {
                        dismiss()
                    }
                    R.id.okBtn -> {
                        // An OK with nothing selected shows a toast and keeps the dialog open.
                        if (selectContents.isNullOrEmpty()) {
                            ToastAM.toast(this, "请选择图片")
                        } else {
                            // The live selectContents list itself is passed to the callback, not a
                            // copy.
                            this.callBack?.invoke(selectContents)
                            dismiss()
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Throwable) {
            // The try body only does work when ctx is non-null, so ctx is non-null whenever this
            // handler is reached.
            AMCore.getExceptionHandlerAM().handleUIException(ctx!!, e)
        }
    }

    /**
     * Inner, so it shares the outer fragment's state with MyVH.
     */
    private inner class MyAdapter(ctx: Context, datas: List<ImageContent>) : QuickRecycleAdapter2<ImageContent, MyVH>(ctx, datas) {

        override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): MyVH {
            val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflater.inflate(R.layout.audio_image_specified_select_item, parent, false)
            return MyVH(v)
        }

        override fun onBindViewHolder(holder: MyVH, position: Int) {
            // Assumes every bound position has an item. A null item throws NullPointerException.
            holder.bindContent(getItem(position)!!)
        }
    }

    /**
     * Inner so that bindContent can read the fragment's selectContents to set the mask.
     */
    private inner class MyVH : RecyclerView.ViewHolder {
        private val image: ImageView
        private val mask: View

        constructor(itemView: View) : super(itemView) {
            image = itemView.findViewById(R.id.img_content)
            mask = itemView.findViewById(R.id.img_mark)
        }

        fun bindContent(content: ImageContent) {
            val imageUrl = getThumb320(content)
            // Uses the 320 thumbnail URL when present. Otherwise it falls back to localPath, or to
            // an empty string when that is null too.
            val imagePath = if (imageUrl.isNullOrEmpty()) {
                content.localPath ?: ""
            } else {
                imageUrl
            }
            ImageLoader.load(image, imagePath)

            if (selectContents.contains(content)) {
                mask.visibility = View.VISIBLE
            } else {
                mask.visibility = View.GONE
            }
        }
    }
}
