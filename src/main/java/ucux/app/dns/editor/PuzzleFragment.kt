/*
 * Shows a puzzle of images in a PuzzleView, with a five-column grid of layout templates beneath
 * it, and re-lays out the images when a template is tapped. The puzzle view's image-count listener
 * drives the template list. When the count changes, the list is reloaded with the view's supported
 * templates and the first one is marked. When the count reaches zero, the hosting activity is
 * closed. The puzzle property reads the current images and display type back from the view as a
 * new PuzzleContent.
 */
package ucux.app.dns.editor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.dip
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.PuzzleContent

class PuzzleFragment : BaseFragment() {

    private lateinit var puzzleView: PuzzleView
    private lateinit var templateRecycler: RecyclerView
    /**
     * The context!! means the first access must come after the fragment is attached; that first
     * access happens in initViews when the adapter is attached to the recycler.
     */
    private val templateAdapter: TemplateAdapter by lazy { TemplateAdapter(context!!) }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dns_editor_puzzle, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // This id comes from the ucux.live resource class, not from this module's R.
        puzzleView = view.findViewById(ucux.live.R.id.recycler) as PuzzleView
        templateRecycler = view.findViewById(R.id.templateRecycler) as RecyclerView
        templateRecycler.layoutManager = GridLayoutManager(context, 5)
        templateRecycler.adapter = templateAdapter

        // Any nonzero count rebuilds the template list for the new image count, with position 0
        // selected.
        puzzleView.setImageCountChangeListener { if (it == 0) activity?.finish() else refreshTemplate(1) }
        // This cast is to a nullable type, so missing arguments or a missing key yield null
        // instead of throwing.
        val puzzle = arguments?.getSerializable("extra_data") as PuzzleContent?
        puzzleView.binData(puzzle, false)
    }

    /**
     * Here type is 1-based and the adapter index is 0-based, so type 1 selects position 0. The
     * click listener is replaced on every refresh.
     */
    private fun refreshTemplate(type: Int) {
        templateAdapter.setSelectPos(type - 1, false)
        templateAdapter.refreshList(puzzleView.getSupportedTemplates())
        templateAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                // Passing true rebinds all rows, so the previously selected row switches back to
                // its normal image.
                templateAdapter.setSelectPos(position, true)
                val template = templateAdapter.data[position]
                puzzleView.layoutPuzzleImages(template.displayType)
            }
        }
    }

    /**
     * A new PuzzleContent is built on every read from the view's live state; nothing is cached.
     */
    val puzzle: PuzzleContent
        get() {
            val images = puzzleView.getImages()
            val displayType = puzzleView.getDisplayType()
            return PuzzleContent(images, displayType)
        }

    /**
     * Single-selection adapter in which selectedPos is an index into data, starting at 0.
     */
    class TemplateAdapter(var context: Context) : BaseRecyclerAdapter<PuzzleView.PuzzleTemplate, TemplateAdapter.Holder>() {

        private var selectedPos: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val iv = ImageView(context)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = context.dip(4f)
            // Margins are 4dp on the left, right and bottom, with none on top.
            layoutParams.setMargins(padding, 0, padding, padding)
            iv.layoutParams = layoutParams
            // Together with WRAP_CONTENT height, this lets each cell's height follow the
            // drawable's aspect ratio.
            iv.adjustViewBounds = true
            return Holder(iv)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(position, data[position])
        }

        fun setSelectPos(position: Int, notify: Boolean = false) {
            this.selectedPos = position
            if (notify) notifyDataSetChanged()
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindValue(position: Int, template: PuzzleView.PuzzleTemplate) {
                val iv = itemView as ImageView
                // The selected position shows the template's selected drawable; every other
                // position shows the normal one.
                if (selectedPos == position) iv.setImageResource(template.getImageSelected()) else iv.setImageResource(template.getImage())
            }
        }
    }

    companion object {
        fun newInstance(args: Bundle?): PuzzleFragment {
            val fragment = PuzzleFragment()
            // With null args, arguments stay unset, so initViews binds a null puzzle.
            args?.let { fragment.arguments = args }
            return fragment
        }
    }
}
