/*
 * Screen where the user picks interests, grouped by category, and saves them. Start-up loads the
 * categories through the presenter, and renderLoadResult fills the adapter. Each checkbox toggle
 * comes back through onItemCheckCountChanged, which enables the confirm button and updates its
 * label. Confirm sends the selected interest IDs to the presenter, and renderSaveSuccess closes
 * the activity. The companion object also keeps a per-user flag in UserCache.
 */
package ucux.mdl.personal.ui.interest

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.core.widget.recycler.ItemDecorationLinearColor
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.common.android.dimen
import ucux.frame.activity.FragmentContainerActivity
import ucux.mdl.common.widget.refresh.ListStateFragment
import ucux.mdl.personal.R
import ucux.mdl.personal.model.UserInterestCatg
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache

class UserInterestSelectFragment : ListStateFragment(), UserInterestSelectView {

    /**
     * Lazy, so context!! is only read on first use, which happens once the fragment has a context
     * and the list is being set up.
     */
    private val mAdapter by lazy { UserInterestSelectAdapter(context!!, ::onItemCheckCountChanged) }

    private val mPresenter by lazy { UserInterestSelectPresenter(this) }

    private lateinit var mConfirmButton: Button

    /**
     * Drives the confirm button from the count. At 0 the button is disabled with the plain label.
     * At 3 it is enabled and the count is appended to the label.
     */
    fun onItemCheckCountChanged(selectedCount: Int) {
        mConfirmButton.isEnabled = selectedCount > 0
        if (selectedCount > 0) {
            mConfirmButton.isEnabled = true
            mConfirmButton.text = "确定(已选择$selectedCount)"
        } else {
            mConfirmButton.isEnabled = false
            mConfirmButton.text = "确定"
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_interest_select_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Assigned first, because the lateinit field must be set before onItemCheckCountChanged or
        // renderLoadResult touch it.
        mConfirmButton = view.findViewById(R.id.confirmBtn)
        super.initViews(view, savedInstanceState)
        view.findViewById<View>(R.id.fake_status_bar)?.setBackgroundResource(R.color.white)
        view.findViewById<TextView>(R.id.navBack).setOnClickListener(this::onViewClick)
        mConfirmButton.setOnClickListener(this::onViewClick)
        // Starts in the disabled, zero-selection state until the loaded data reports its own
        // count.
        onItemCheckCountChanged(0)
        // Registered through addSubscription, so the request is tied to this fragment's
        // subscription handling.
        addSubscription(mPresenter.request())
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val hMargin = recyclerView.dimen(R.dimen.activity_horizontal_margin)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(hMargin, 0))
        recyclerView.adapter = mAdapter
    }

    /**
     * Runs only while attached to a context. Any exception from finishing or saving goes to the
     * shared UI exception handler instead of escaping the click.
     */
    private fun onViewClick(v: View) {
        context?.apply {
            try {
                when (v.id) {
                    R.id.navBack -> {
                        activity?.finish()
                    }
                    R.id.confirmBtn -> {
                        onConfirmClick()
                    }
                }
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this, e)
            }
        }
    }

    /**
     * Sends IDs only. The empty check still toasts and returns when nothing is selected, even
     * though the button is normally disabled at zero.
     */
    private fun onConfirmClick() {
        val list = mAdapter.fetchSelectedItems().map { it.InterestID }
        if (list.isEmpty()) {
            ToastAM.toast(this, "请选择")
            return
        }
        addSubscription(mPresenter.saveRequest(list))
    }

    /**
     * The count is taken again after loading, because loaded interests can already have IsSelect
     * set.
     */
    override fun renderLoadResult(results: List<UserInterestCatg>) {
        mAdapter.replaceAll(results)
        onItemCheckCountChanged(mAdapter.calSelectedCount())
    }

    /**
     * Finishes the activity first, then shows the toast through the fragment.
     */
    override fun renderSaveSuccess() {
        activity?.finish()
        ToastAM.toast(this, "已保存")
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context): Intent {
            return FragmentContainerActivity.newIntent(ctx, UserInterestSelectFragment::class.java)
        }

        /**
         * Stored per user, keyed by the current uid. It defaults to true when nothing has been
         * saved for that user.
         */
        @JvmStatic
        var autoShowFlag: Boolean
            get() = UserCache.getBoolean(AppDataCache.instance().uid, "auto_show_user_interest", true)
            set(value) {
                UserCache.putBoolean(AppDataCache.instance().uid, "auto_show_user_interest", value)
            }

    }
}
