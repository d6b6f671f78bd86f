/*
 * A full-screen dialog that shows a list of SubApp items in a three-column grid, drawn over a
 * blurred capture of the host activity's content view. newInstance stores the list as JSON in the
 * arguments, and initContentView parses it back into MyAdapter, whose MyVH holders show each icon
 * and name. The content tree is built once and reused: createContentView inflates only when it is
 * not yet set, and onDestroyView detaches it so it can be attached again. Tapping an item hands
 * the app to SubAppBiz, clears its unread state when that call returns true, and then dismisses
 * the dialog.
 */
package ucux.mdl.subapp

import andme.core.AMCore
import andme.core.app.FullScreenDialogFragment
import andme.core.widget.recycler.ItemDecorationGrid

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.dip

import jp.wasabeef.blurry.Blurry

import ucux.app.R
import ucux.app.biz.SubAppBiz
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.common.SubApp
import ucux.lib.configs.ResConfig
import ucux.lib.convert.toJson
import ucux.lib.convert.toObjectList

/**
 * 应用文件夹详情
 *
 */
class SubAppFoldDetailUI : FullScreenDialogFragment() {

    /**
     * Target of the blurred capture made in onViewCreated.
     */
    private lateinit var mBackgroundImageView: ImageView
    /**
     * Assigned once in initContentView and kept after onDestroyView, so a recreated view gets the
     * same tree and adapter.
     */
    internal lateinit var mContentView: ViewGroup
    private lateinit var mExitBtn: View
    private lateinit var mGridAdapter: MyAdapter
    /**
     * Also read by the click listener to turn a clicked item view into an adapter position.
     */
    internal lateinit var mGridView: RecyclerView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Zero padding, a transparent decor background and match-parent size make the dialog cover
        // the whole window with only its own content visible.
        dialog?.apply {
            val win = window ?: return
            win.decorView.setPadding(0, 0, 0, 0)

            // Alpha 0 makes this colour fully transparent.
            val backgroundColor = Color.argb(0x00, 0x00, 0x00, 0x00)
            win.decorView.setBackgroundColor(backgroundColor)
            win.attributes = win.attributes.apply {
                width = MATCH_PARENT
                height = MATCH_PARENT
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The isInitialized check stops a second inflation when the view is recreated.
        if (!::mContentView.isInitialized) {
            initContentView(context, inflater, container)
        }
        return mContentView
    }

    override fun onDestroyView() {
        (mContentView.parent as? ViewGroup)?.removeView(mContentView)
        super.onDestroyView()
    }

    private fun initContentView(ctx: Context?, inflater: LayoutInflater, container: ViewGroup?) {
        // Without a context nothing is inflated or assigned.
        if (ctx == null) {
            return
        }

        mContentView = inflater.inflate(R.layout.sub_app_fragment_fold_detail, container, false) as ViewGroup
        mBackgroundImageView = mContentView.findViewById<View>(R.id.bgView) as ImageView
        mExitBtn = mContentView.findViewById<View>(com.ucuxin.ucuxin.R.id.closeBtn).apply {
            setOnClickListener {
                dismiss()
            }
        }
        mGridView = (mContentView.findViewById<View>(R.id.gridView) as RecyclerView).apply {
            layoutManager = GridLayoutManager(ctx, 3)
            // 32dp of spacing goes to the decoration between columns, and half of it becomes left
            // and right padding; at density 2 that is 64px between items and 32px at each edge.
            val space = context.dip(32)
            setPadding(space / 2, paddingTop, space / 2, paddingBottom)
            addItemDecoration(ItemDecorationGrid.Builder()
                    .setSpanCount(3).setSpaceSize(space)
                    .setDividerColor(0)
                    .build())
        }

        // This is the JSON string written by newInstance, parsed back into the SubApp list.
        val extraData = arguments!!.getString("extra_data")
        mGridAdapter = MyAdapter(ctx, extraData.toObjectList(SubApp::class.java)!!, View.OnClickListener {
            try {
                // getChildAdapterPosition maps the clicked item view to its index in the adapter's
                // data.
                val app = mGridAdapter.getItem(mGridView.getChildAdapterPosition(it))
                // Unread is cleared only when onSubAppClick reports true, but the dialog is
                // dismissed either way.
                if (SubAppBiz.onSubAppClick(context, app)) {
                    SubAppBiz.clearSubAppUnread(app)
                }
                dismiss()
            } catch (e: Throwable) {
                // Any failure in lookup, click handling or dismissal is passed to the UI exception
                // handler instead of propagating.
                AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
            }
        })
        mGridView.adapter = mGridAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the try so the catch can decide whether to print the stack trace.
        val isDebug = AMCore.isDebuggable()
        try {
            activity
                    ?.findViewById<View>(android.R.id.content)
                    ?.let {
                        // Captures the activity's content view downsampled by 3 with blur radius
                        // 20 and puts the result into the background image.
                        Blurry.with(it.context)
                                .sampling(3)
                                .radius(20)
                                .capture(it)
                                .into(mBackgroundImageView)

                    }
        } catch (e: Throwable) {
            if (isDebug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    private class MyVH(itemView: View, onClick: View.OnClickListener? = null) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById<View>(com.ucuxin.ucuxin.R.id.iconView) as ImageView
        private val nameView: TextView = itemView.findViewById<View>(R.id.nameView) as TextView
        private var mData: SubApp? = null

        init {
            itemView.setOnClickListener(onClick)
        }

        fun bindValue(data: SubApp) {
            mData = data

            // DEF_SUB_APP is passed as the default image for the icon load.
            iconView.loadImageUrl(data.icon, ResConfig.DEF_SUB_APP)
            nameView.text = data.name
        }
    }

    private class MyAdapter : QuickRecycleAdapter<SubApp, MyVH> {

        /**
         * The same listener is given to every holder this adapter creates.
         */
        private var onItemViewClick: View.OnClickListener? = null

        constructor(ctx: Context, onItemViewClick: View.OnClickListener? = null) : super(ctx) {
            this.onItemViewClick = onItemViewClick
        }

        constructor(ctx: Context, datas: List<SubApp>, onItemViewClick: View.OnClickListener? = null) : super(ctx, datas) {
            this.onItemViewClick = onItemViewClick
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVH {
            //这里的parent是RecyclerView，所以不用attach，也会被设置LayoutParams
            val itemView = (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.adapter_sub_app_fold_item, parent, false)
            // MyVH sets the listener on the whole item view.
            return MyVH(itemView, onItemViewClick)
        }

        override fun onBindViewHolder(holder: MyVH, position: Int) {
            holder.bindValue(getItem(position))
        }
    }

    companion object {

        /**
         * 创建本对话框
         */
        @JvmStatic
        fun newInstance(subApps: List<SubApp>): SubAppFoldDetailUI {
            return SubAppFoldDetailUI().apply {
                arguments = Bundle().apply {
                    // The list travels as a JSON string in the Bundle and is read back under the
                    // same key in initContentView.
                    putString("extra_data", subApps.toJson())
                }
            }
        }
    }
}
