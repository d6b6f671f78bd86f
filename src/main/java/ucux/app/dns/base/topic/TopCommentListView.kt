/*
 * A vertical RecyclerView that lists a topic's comment lines. It takes its view pool and name-span
 * stack from the parent adapter context given to attach. attach must run before bindData or
 * clearData, because both use the adapter it creates.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ucux.impl.TopicCommentDisplay

class TopCommentListView : RecyclerView {


    lateinit var parentCtx: TopicAdapterContext
    lateinit var mAdapter: TopCommentAdapter

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layout = LinearLayoutManager(context)
        // Hands child views back to the shared pool when this list leaves the window, so sibling
        // comment lists can reuse them.
        layout.recycleChildrenOnDetach = true
        layoutManager = layout
    }

    fun attach(parentCtx: TopicAdapterContext) {
        this.parentCtx = parentCtx
        setRecycledViewPool(parentCtx.viewPool)
        mAdapter = TopCommentAdapter(context!!,parentCtx)
        adapter = mAdapter
    }

    fun bindData(datas: List<TopicCommentDisplay>?) {
        // A null list empties the view instead of leaving the previous topic's comments on screen.
        if(datas == null){
            clearData()
        }else{
            mAdapter.replaceAll(datas)
        }
    }

    fun clearData(){
        mAdapter.clear()
    }



}
