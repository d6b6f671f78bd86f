/*
 * Inflates a layout holding a title and a three-column image grid, then fills it from an
 * InfoCmtContent. setContent shows the description with emoji applied and hides the grid container
 * when there are no images. Otherwise it sizes the container to one, two or three rows from the
 * image count and makes a tapped image open the image browser at that position.
 */
package ucux.app.views.widgets

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import ucux.app.R
import ucux.core.content.applyEmojiText
import ucux.core.v2.Core
import ucux.entity.content.InfoCmtContent

class InfoCmtContentView @JvmOverloads constructor(ctx: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0
                                                ) :LinearLayout(ctx, attrs, defStyleAttr){

    private val titleTv: TextView
    private val gridView: GridView
    private val ll_content: LinearLayout
    private var mPicsAdapter: PicsAdapter? = null
    /**
     * This is the height of one grid row. It is read from the inflated layout's own height on the
     * first setContent and used as the unit for the taller layouts.
     */
    private var mGridLayoutHeight = 0

    init {
        val mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.core_content_view_info_cmt_content, this)
        titleTv=findViewById(R.id.info_cmt_id_title)
        gridView=findViewById(R.id.info_cmt_id_grid)
        ll_content = findViewById(R.id.ll_content)
    }

    fun setContent(cont:InfoCmtContent?){
        // Null content returns early and leaves whatever the previous call displayed.
        if(cont==null)return

        titleTv.applyEmojiText(cont.desc)
        val images = cont.imageList
        val i: Int =if(images==null) 0 else images.size
        if (i == 0) {
            ll_content.visibility = View.GONE
        } else
            ll_content.visibility = View.VISIBLE

        if (mPicsAdapter == null) {
            mPicsAdapter = PicsAdapter(context)
        }

        mPicsAdapter!!.setPicurl(images)
        val layoutParams = ll_content.layoutParams as LinearLayout.LayoutParams
        gridView.numColumns = 3
        // The row height is captured only once, because later calls overwrite layoutParams.height;
        // reading it again would multiply an already multiplied height. For example, with a 100px
        // layout height, 2 images give 100, 5 give 200, and 8 or more give 300.
        if (mGridLayoutHeight == 0) {
            mGridLayoutHeight = layoutParams.height
        }
        if (i <= 3) {
            layoutParams.height = mGridLayoutHeight
            ll_content.layoutParams = layoutParams
        }

        if (i > 3 && i <= 6) {
            layoutParams.height = mGridLayoutHeight * 2
            ll_content.layoutParams = layoutParams
        } else if (i > 6) {
            layoutParams.height = mGridLayoutHeight * 3
            ll_content.layoutParams = layoutParams
        }
        gridView.adapter = mPicsAdapter


        // The listener is replaced on each call, so it captures the current images list; when i is
        // 0 the container is hidden and no item can be tapped.
        gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val intent = Core.Intents.newImageBrowserIntent(context,
                                images!!, position, false)
                    context.startActivity(intent)
                }catch (ex:Throwable){
                    AMCore.exceptionHandlerAM.handleUIException(context,ex)
                }

            }
        }
    }
}
