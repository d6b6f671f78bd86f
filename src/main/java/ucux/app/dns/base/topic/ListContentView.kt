/*
 * A vertical list that shows content items through its own ListContentAdapter, with 8dp
 * transparent gaps between rows. Callers bind a plain list, a full ListContent, or a shortened
 * form that shows only the first child plus a more row. Touch handling can report events as
 * unconsumed, so an enclosing view can handle them.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import andme.core.widget.recycler.ItemDecorationLinearColor

import halo.common.android.dip

import ucux.app.R
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ListContent
import ucux.entity.content.MoreContent

class ListContentView:RecyclerView {
    /**
     * These are the view-type ids the adapters return. They must stay distinct, because
     * RecyclerView pools holders per view type.
     */
    companion object {
        const val VT_UNKNOW = 0
        const val VT_CONTENT_MORE = 10
        const val VT_CONTENT_TEXT = 11
        const val VT_CONTENT_IMAGE = 12
        const val VT_CONTENT_IMGVOICE = 13
        const val VT_CONTENT_PUZZLE = 14
        const val VT_CONTENT_VIDEO = 15
        const val VT_CONTENT_VOICE = 16
        const val VT_CONTENT_FILE = 17
        const val VT_CONTENT_WEBPAGE = 18
        const val VT_CONTENT_GRID_IMAGE = 19
        const val VT_CONTENT_INFOCONTENT = 101

        const val VT_CONTENT_INNER_COMMENT = 1101
    }
    @JvmField
    var shouldInterceptTouchEvent = true

    constructor(context: Context) : super(context){
        // All three constructors repeat this setup. recycleChildrenOnDetach makes the layout
        // manager recycle its children when the list is detached from its window.
        layoutManager = LinearLayoutManager(context).apply { recycleChildrenOnDetach = true }
        adapter = mAdapter
        addItemDecoration(ItemDecorationLinearColor(context.dip(8), context.resources.getColor(R.color.transparent)))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        layoutManager = LinearLayoutManager(context).apply { recycleChildrenOnDetach = true }
        adapter = mAdapter
        addItemDecoration(ItemDecorationLinearColor(context.dip(8), context.resources.getColor(R.color.transparent)))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context,attrs,defStyle){
        layoutManager = LinearLayoutManager(context).apply { recycleChildrenOnDetach = true }
        adapter = mAdapter

        addItemDecoration(ItemDecorationLinearColor(context.dip(8), context.resources.getColor(R.color.transparent)))
    }

    /**
     * Created on first use, which happens inside the constructor where it is set as the adapter.
     */
    val mAdapter: ListContentAdapter by lazy { ListContentAdapter(context) }

    private var customImageClick: ((ImageContent) -> Unit)? = null

    fun setCustomImageClickListener(onCustomImageClick: ((ImageContent) -> Unit)?) {
        customImageClick = onCustomImageClick
        // Forwarded to the adapter, which applies it to image rows on their next bind.
        mAdapter.setCustomImageClickListener(onCustomImageClick)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (shouldInterceptTouchEvent) {
            // super still runs, so the list sees the event, but returning false tells the parent
            // that the event was not consumed.
            super.onTouchEvent(e)
            return false
        }

        return super.onTouchEvent(e)
    }

    fun bindData(contents: List<BaseContent>?) {
        if (contents == null || contents.isEmpty())
            mAdapter.clear()
        else
            mAdapter.replaceAll(contents)
    }

    fun bindDataWithMoreValue(content: BaseContent){
        when(content){
            is ListContent ->{
                val contBeans = content.contBeans
                if(contBeans==null||contBeans.isEmpty()){
                    bindData(contBeans)
                }else if(contBeans.size>1) {
                    bindData(listOf(contBeans.first(), MoreContent))
                }else{
                    bindData(contBeans)
                }
            }
            else ->bindData(listOf(content))
        }
    }

    fun bindDataFullValue(content: BaseContent){
        when(content){
            is ListContent ->{
                bindData(content.contBeans)
            }
            else ->bindData(listOf(content))
        }
    }
}
