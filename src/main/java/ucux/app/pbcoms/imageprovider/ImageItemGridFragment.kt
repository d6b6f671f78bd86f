/*
 * Shows the images of one folder in a three-column grid and lets the user pick them or open them.
 * The host activity is kept in providerHelper at attach time. It supplies the items for
 * folderPosition and holds the choice state, which containsChoiceItem and changeAlbumItemChoice
 * only pass through to it. The folder index comes in through the "extra_data" argument set by
 * newInstance and is read in onCreate; initViews then fills the adapter. Tapping a cell starts
 * PbComUtil.runAlbumPhotoScan with the tapped position and the adapter's full list.
 */
package ucux.app.pbcoms.imageprovider

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationGrid
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.dip
import ucux.app.UXApp
import ucux.app.pbcoms.PbComUtil
import ucux.core.ui.base.BaseFragment

class ImageItemGridFragment : BaseFragment(), ImageItemGridAdapter.OnImageChoiceListener {

    /**
     * Kept so the click handler can turn a tapped view into its adapter position; it is assigned
     * in onCreateContentView.
     */
    private lateinit var mRecycler: RecyclerView
    internal lateinit var providerHelper: IImageFolderActivity
    internal val mAdapter: ImageItemGridAdapter by lazy {
        // The decoration adds spacing at both edges, so three cells share the screen width minus
        // four spacings (two inner gaps and two edges); with a 1080 px screen and ITEM_SPACING of
        // 12 px this gives (1080 - 48) / 3 = 344 px.
        val itemWidth = (resources.displayMetrics.widthPixels - ITEM_SPACING * 4) / NUMBER_COLUMN

        ImageItemGridAdapter(requireActivity(), mutableListOf(), itemWidth, this)
                .apply {
                    setOnItemClick {
                        val ctx = this@ImageItemGridFragment.context ?: return@setOnItemClick
                        try {
                            // A view with no current adapter position yields -1, which is turned
                            // into an exception so that the shared handler below reports it
                            // instead of opening the viewer at a bad index.
                            val position = mRecycler.getChildAdapterPosition(it)
                            if (position < 0)
                                throw IllegalArgumentException("invalidate position.")
                            PbComUtil.runAlbumPhotoScan(this@ImageItemGridFragment.activity, position, this.getDataList())
                        } catch (e: Throwable) {
                            AMCore.exceptionHandlerAM.handleUIException(ctx, e)
                        }
                    }
                }
    }

    /**
     * Stays -1 only when there are no arguments; otherwise onCreate replaces it with the stored
     * value, or with 0 if the key is missing.
     */
    internal var folderPosition = -1

    /**
     * Fixed at 2, the same value as ImageItemViewHolder.HOLDER_TYPE_CHOICE_TEXT.
     */
    override fun getViewHolderType(): Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            arguments!!.apply {
                folderPosition = getInt("extra_data")
            }
        }
    }

    @Throws(RuntimeException::class)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is IImageProviderHelper)
            throw RuntimeException("Activity 必须实现 IImageProviderHelper 接口")
        providerHelper = context as IImageFolderActivity
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = GridLayoutManager(requireContext(), NUMBER_COLUMN)
            addItemDecoration(ItemDecorationGrid.Builder()
                    .setSpanCount(NUMBER_COLUMN)
                    .setSpaceSize(ITEM_SPACING)
                    .setIncludeLREdge(true)
                    .setIncludeTBEdge(true)
                    .setDrawLREdge(true)
                    .setDrawTBEdge(true)
                    .build())
            // The first access to mAdapter here builds the lazy adapter, which needs resources and
            // an attached activity.
            adapter = mAdapter
        }
        mRecycler = view
        return view
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        loadData()
    }

    private fun loadData() {
        providerHelper.getImageItemsByFolderPosition(folderPosition).apply {
            mAdapter.run {
                replaceAll(this@apply)
            }
        }

    }

    /**
     * Returns early for the same index, so choosing the current folder again does not reload the
     * list.
     */
    fun loadImageListByFolderPotion(position: Int) {
        if (this.folderPosition == position) return
        this.folderPosition = position
        loadData()
    }


    @JvmName("refresh")
    fun refresh() {
        // Forces every visible cell to rebind.
        mAdapter.notifyDataSetChanged()
    }

    override fun containsChoiceItem(data: ImageItem): Int {
        return providerHelper.containsChoiceItem(data)
    }

    @Throws(Exception::class)
    override fun changeAlbumItemChoice(data: ImageItem): Int {
        return providerHelper.switchChoiceItem(data)
    }

    companion object {

        const val NUMBER_COLUMN = 3

        @JvmField
        val ITEM_SPACING = UXApp.instance().dip(4)

        @JvmStatic
        fun newInstance(folderPosition: Int): ImageItemGridFragment {
            val args = Bundle().apply {
                putInt("extra_data", folderPosition)
            }
            return ImageItemGridFragment().apply {
                arguments = args
            }
        }
    }


}
