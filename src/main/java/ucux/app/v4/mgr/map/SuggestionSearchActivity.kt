/*
 * Lets the user type a keyword and lists Baidu place suggestions near a center point within a
 * city. Both values come from the extras that newIntent sets. Tapping a suggestion returns it to
 * the caller as a LocationContent extra with RESULT_OK and closes the screen. onCreate creates the
 * SuggestionSearch and registers this activity as its listener. Each text change sends a request,
 * and onGetSuggestionResult refills the list. The search object is released in onDestroy.
 */
package ucux.app.v4.mgr.map

import andme.core.AMCore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption

import easy.skin.SkinManager
import easy.widget.StatusBarCompat

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.entity.content.LocationContent
import ucux.lib.util.SkinUtil

class SuggestionSearchActivity : FragmentActivity(), OnGetSuggestionResultListener {

    companion object {

        private const val ARG_CENTER = "ARG_CENTER"
        private const val ARG_CITY = "ARG_CITY"

        /**
         * Both extras are required. Without them, mCenter or mCity stays null and no request is
         * ever sent.
         */
        fun newIntent(context: Context, center: LatLng, city: String): Intent {
            return Intent(context, SuggestionSearchActivity::class.java)
                .putExtra(ARG_CENTER, center)
                .putExtra(ARG_CITY, city)
        }
    }

    private var mCenter: LatLng? = null
    private var mCity: String? = null
    /**
     * Created in onCreate and destroyed in onDestroy, so it must not be used outside that span.
     */
    private lateinit var mSuggestionSearch: SuggestionSearch
    private lateinit var edtSearch: EditText
    private lateinit var tvCancel: TextView
    private lateinit var mRecyclerSuggestion: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_location_suggestion)
        applyThemeColorStatusBar()
        // The listener is registered before initView, so it is in place before any request can be
        // sent.
        mSuggestionSearch = SuggestionSearch.newInstance()
        mSuggestionSearch.setOnGetSuggestionResultListener(this)
        mCenter = intent?.getParcelableExtra(ARG_CENTER)
        mCity = intent?.getStringExtra(ARG_CITY)
        initView()
    }

    /**
     * Looks up the skin color by the resource's entry name rather than its id, so the status bar
     * follows the active skin.
     */
    fun applyThemeColorStatusBar() {
        val resourceName = SkinUtil.getResourceEntryName(this, R.color.skin_color_primary)
        val int = SkinManager.getInstance().resourceManager.getColor(resourceName)
        StatusBarCompat.setStatusBarColor(this, int)
    }

    private fun initView() {
        edtSearch = findViewById(R.id.edt_search)
        tvCancel = findViewById(R.id.tv_cancel)
        // Cancel behaves like back. No result is set, so the caller receives RESULT_CANCELED.
        tvCancel.setOnClickListener { onBackPressed() }
        mRecyclerSuggestion = findViewById(R.id.recycler_suggestion)
        mRecyclerSuggestion.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty and is filled only by onGetSuggestionResult.
        val adapter = LocationAdapter(this)
        mRecyclerSuggestion.adapter = adapter
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change to non-empty text sends a request. Clearing the field sends nothing
                // and leaves the previous list visible.
                if (!s.isNullOrEmpty() && mCenter != null && mCity != null) {
                    mSuggestionSearch.requestSuggestion(
                        SuggestionSearchOption().keyword(s.toString()).location(mCenter)
                            .city(mCity)
                    )
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mSuggestionSearch.destroy()
    }

    /**
     * Each delivered result replaces the whole list. A null result or null suggestion list leaves
     * the list as it was.
     */
    override fun onGetSuggestionResult(result: SuggestionResult?) {
        //处理sug检索结果
        val debug = AMCore.isDebuggable()
        try {
            if (result?.allSuggestions == null) return
            val adapter = mRecyclerSuggestion.adapter as LocationAdapter
            // Suggestions without a point are dropped, because LocationContent needs latitude and
            // longitude. Three suggestions with one missing its point produce two rows.
            adapter.refreshList(result.allSuggestions.filter { it.pt != null }
                .map { LocationContent(it.key, it.address, it.pt.latitude, it.pt.longitude) })
            // The click listener is reassigned on each result. It reads the item at tap time, so
            // it returns the row that is currently shown.
            adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener { override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                val item = adapter.getItem(position)
                setResult(Activity.RESULT_OK, Intent().putExtra("extra_result_data", item))
                finish()
            } }

        } catch (e: Throwable) {
            // The stack trace is printed only in debuggable builds, but every error goes to the
            // app's exception handler.
            if (debug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }
}
