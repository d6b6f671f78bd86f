/*
 * Lets the user pick a visibility option and groups, then hands both back to the calling activity.
 * initViews binds the two lists and starts loading the user's joined groups, with a loading dialog
 * shown while the request runs. Rows of VisibilityAdapter write the chosen option into the
 * visibility field. confirm reads that field together with the groups selected in GroupsAdapter
 * and returns them as the activity result.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.core.ui.base.BaseFragment
import ucux.entity.dns.UserGroup
import ucux.frame.api.DNSApi
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

class EditSettingFragment : BaseFragment() {

    /**
     * The adapter is lazy so it is built on first use in initViews, once the fragment has a
     * context; context!! throws if it is reached while detached.
     */
    private val groupsAdapter: GroupsAdapter by lazy {
        GroupsAdapter(context!!, GroupsAdapter.MODE_SELECTABLE_SINGLE)
    }

    private var loadingDialog: Dialog? = null

    /**
     * Holds one value from VISIBILITY_TYPE and starts at 1, so the first row is checked until the
     * user picks another.
     */
    internal var visibility = 1

    private lateinit var recyclerVisibility: RecyclerView

    private lateinit var recyclerGroups: RecyclerView

    private lateinit var layoutSelectGroup: View

    companion object {

        /**
         * VISIBILITY_TYPE and VISIBILITIES are parallel arrays and must keep the same length and
         * order: row 1 shows the second label and stores 2.
         */
        val VISIBILITY_TYPE = intArrayOf(1, 2)
        private val VISIBILITIES = arrayOf("仅好友可见", "仅自己可见")

        fun newInstance(): EditSettingFragment {
            val fragment = EditSettingFragment()

            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews(v: View, savedInstanceState: Bundle?) {
        recyclerVisibility = v.findViewById(R.id.recycler_visibility)
        recyclerGroups = v.findViewById(R.id.recycler_groups)
        layoutSelectGroup = v.findViewById(R.id.layout_select_group)

        recyclerVisibility.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerVisibility.adapter = VisibilityAdapter(context!!)

        recyclerGroups.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerGroups.adapter = groupsAdapter
        loadUserJoinGroups()
    }

    private fun loadUserJoinGroups() {
        // The fetch runs on the io scheduler while callbacks run on the main thread, which onNext
        // needs because it touches views and the adapter.
        addSubscription(DNSApi.getUserJoinGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<UserGroup>>() {
                    // onStart runs synchronously inside subscribe, here called from initViews, so
                    // the dialog is up before the request starts.
                    override fun onStart() {
                        super.onStart()
                        showLoading()
                    }

                    override fun onCompleted() {
                    }

                    // The section for choosing groups is hidden when the returned list leaves the
                    // adapter empty.
                    override fun onNext(t: List<UserGroup>) {
                        hideLoading()
                        groupsAdapter.refreshList(t)
                        when (groupsAdapter.isEmpty) {
                            true -> layoutSelectGroup.visibility = View.GONE
                            else -> layoutSelectGroup.visibility = View.VISIBLE
                        }
                    }

                    // The dialog is closed on failure too, so it never stays open after a failed
                    // load.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        AppUtil.showExceptionMsg(context, e?.getFriendlyMessage())
                    }

                }))
    }

    private fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = null
    }

    /**
     * The null check stops a second dialog being stacked on top of one already showing;
     * hideLoading clears the field so a later load can show it again.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AppUtil.showLoading(context, "")
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dns_editor_setting, container, false)
    }

    inner class VisibilityAdapter(context: Context) : RecyclerView.Adapter<VisibilityAdapter.Holder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(inflater.inflate(R.layout.adapter_dns_editor_visibility, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.labelVisibility.text = VISIBILITIES[position]
            // Only the row whose type equals the current visibility shows the check mark.
            holder.icCheck.visibility = if (visibility == VISIBILITY_TYPE[position]) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                // adapterPosition is read at click time because the position captured at bind time
                // can be stale. A full refresh redraws both rows so the old check clears.
                visibility = VISIBILITY_TYPE[holder.adapterPosition]
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return VISIBILITY_TYPE.size
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val labelVisibility = itemView.findViewById<TextView>(R.id.label_visibility)
            val icCheck = itemView.findViewById<ImageView>(R.id.ic_check)
        }
    }

    /**
     * Called by the host activity's done action. Groups go under "extra_result_data" and the
     * visibility int goes under "extra_result_data2". If the fragment is detached, activity is
     * null and no result is set.
     */
    fun confirm() {
        val groups = groupsAdapter.getSelectedGroups()
        val intent = Intent()
        intent.putParcelableArrayListExtra("extra_result_data", groups)
        intent.putExtra("extra_result_data2", visibility)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }
}
