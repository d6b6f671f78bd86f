/*
 * Shows a task tree for the group and task named in the launching URI, plus a four-cell bottom row
 * that counts subtasks by apple condition. Each time the screen starts, it shows the refresh
 * spinner and asks TreePresenter for the tree after a short delay. The presenter answers through
 * renderTaskTree, which refreshes the tree view and rebuilds the count adapter, and through
 * hideLoading, which stops the spinner. The presenter is attached in onCreate and detached in
 * onDestroy, and its callbacks reach the activity through TreeMvpView.
 */
package ucux.app.dns.tree

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_tree.*
import ucux.app.R
import ucux.app.managers.uri.UriResolver
import ucux.app.views.widgets.MultiSwipeRefreshLayout
import ucux.entity.dns.TaskTreeDetail
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.lib.util.ViewUtil
import ucux.mgr.cache.AppDataCache

class TreeActivity : BaseActivityWithSkin(), TreeMvpView, SwipeRefreshLayout.OnRefreshListener {



    /**
     * Created on first access; attached to this view in onCreate and detached in onDestroy.
     */
    private val presenter: TreePresenter by lazy { TreePresenter() }
    /**
     * Parsed from the URI in onCreate; both ids go to the presenter on each refresh and into the
     * switch URL.
     */
    private var gid: Long = -1
    private var taskId: Long = -1

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tree)
        applyThemeColorStatusBar()
        // A launch without a data URI fails here; a missing gid or taskid parameter falls back to
        // 0, while a non-numeric one makes toLong throw.
        if(intent.data == null) throw IllegalStateException("协议参数有误")
        gid = intent.data?.getQueryParameter("gid")?.toLong() ?: 0
        taskId = intent.data?.getQueryParameter("taskid")?.toLong() ?: 0
        val recyclerView = findViewById<RecyclerView>(R.id.appleContainer)
        // Four columns, so the four count cells of BottomLayoutAdapter fill one row.
        recyclerView.layoutManager = GridLayoutManager(this, 4)

        presenter.attachView(this)
        ViewUtil.setColorSchemeResources(swipeLayout)
        // The scroll-up check is delegated to the task tree view, so whether the swipe gesture
        // starts depends on that view's scroll position.
        swipeLayout.setOnChildScrollUpListener(object  :MultiSwipeRefreshLayout.OnChildScrollUpListener{
            override fun canChildScrollUp(): Boolean {
                return findViewById<TaskTreeView>(R.id.taskTree).canChildScrollUp()
            }
        })
        val navMore = findViewById<View>(R.id.navMore) as TextView
        val navBack = findViewById<View>(ucux.bl.R.id.navBack) as TextView
        val navTitle = findViewById<View>(ucux.bl.R.id.navTitle) as TextView
        navMore.text = "切换"
        navTitle.text= "任务树"
        navMore.setOnClickListener {
            val dnsTaskDetailUrl = AppDataCache.instance().dnsTaskDetailUrl
            // Fills the {gid} and {taskid} placeholders of the cached template, so gid 12 and
            // taskid 34 turn ".../{gid}/{taskid}" into ".../12/34", then opens the result through
            // UriResolver.
            val url = dnsTaskDetailUrl.replace("{gid}",gid.toString()).replace("{taskid}",taskId.toString())
            UriResolver.resolver(context(),url)
        }
        navBack.setOnClickListener {
            finish()
        }
    }
    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen reloads the tree.
        autoRefresh()
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        applyThemeColorStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
    private fun autoRefresh() {
        swipeLayout.setOnRefreshListener(this)
        // After 300 ms the spinner is shown and the load starts by calling onRefresh directly,
        // which is the same path a pull gesture takes through the listener set above.
        swipeLayout.postDelayed({
            swipeLayout.setRefreshing(true)
            onRefresh()
        }, 300)
    }
    override fun onRefresh() {
        presenter.getTaskTreeDetailTree(gid,taskId)
    }

    /**
     * Counts every subtask of every task by condition into a to d (red, yellow, green, black);
     * other conditions are not counted, and a null list gives all zeros. For example, subtasks
     * [red, green] and [red, other] give [2, 0, 1, 0].
     */
    override fun renderTaskTree(tasks: List<TaskTreeDetail>?) {
        findViewById<TaskTreeView>(R.id.taskTree).refresh(tasks)
        findViewById<TaskTreeView>(R.id.taskTree).setGid(gid)
        var a = 0
        var b = 0
        var c = 0
        var d = 0
        tasks?.forEach {
            it.subTasks?.forEach {
                if(it.condition == AppleLeafAdapter.TYPE_APPLE_RED){
                    a++
                }
                else if(it.condition == AppleLeafAdapter.TYPE_APPLE_YELLOW){
                    b++
                }
                else if(it.condition == AppleLeafAdapter.TYPE_APPLE_GREEN){
                    c++
                }
                else if(it.condition == AppleLeafAdapter.TYPE_APPLE_BLACK){
                    d++
                }
            }
        }
        // Sets a new adapter on each render; the order a, b, c, d must match appleResArray and the
        // color cases in bindValue.
        findViewById<RecyclerView>(R.id.appleContainer).adapter = BottomLayoutAdapter(this, intArrayOf(a, b ,c, d))
    }
    /**
     * Always shows four cells, one per apple condition; numbers must hold at least four entries
     * because the item count is fixed.
     */
    class BottomLayoutAdapter(private val context: Context, private val numbers: IntArray) : RecyclerView.Adapter<BottomLayoutAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_tree_apple, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindValue(position)
        }

        override fun getItemCount(): Int {
            return 4
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivApple: ImageButton = itemView.findViewById<View>(R.id.ivApple) as ImageButton
            private val tvAppleCount: TextView = itemView.findViewById<View>(R.id.tvAppleCount) as TextView
            private val appleResArray = intArrayOf(
                R.drawable.tree_apple_red,
                R.drawable.tree_apple_yellow,
                R.drawable.tree_apple_green,
                R.drawable.tree_apple_black
            )

            /**
             * position runs from 0 to 3 and indexes both the drawable array and numbers; it also
             * picks a fixed text color for each condition.
             */
            fun bindValue(position: Int) {
                ivApple.setImageResource(appleResArray[position])
                tvAppleCount.text = numbers[position].toString()
                when (position) {
                    0 -> tvAppleCount.setTextColor(Color.parseColor("#FFDF3B40"))
                    1 -> tvAppleCount.setTextColor(Color.parseColor("#FFDBAC34"))
                    2 -> tvAppleCount.setTextColor(Color.parseColor("#FF77DA33"))
                    3 -> tvAppleCount.setTextColor(Color.parseColor("#FF1F0A0A"))
                }
            }
        }
    }

    override fun showLoading(content: String?) {
    }

    override fun hideLoading() {
        // Clears the spinner 500 ms later, so it stays visible briefly even after a fast load.
        swipeLayout.postDelayed({
            swipeLayout.setRefreshing(false)
        }, 500)
    }

    override fun showError(error: String) {
        AppUtil.showExceptionMsg(this, error)
    }

    /**
     * Gives the presenter and the switch button this activity as their Context.
     */
    override fun context(): Context {
        return this
    }

}
