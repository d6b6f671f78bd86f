/*
 * Lets the user pick a subject name from a stored list and returns it as an activity result.
 * onCreate binds the navigation bar and then builds the list in initDatas. initDatas loads
 * subjects from CommonSupport.dao, seeding them from a string array when none are stored. Tapping
 * a row returns its text under "extra_string". Swiping a row offers a delete action that removes
 * the row from both the adapter and the dao. The add button opens RequestStringActivity, and the
 * name it returns is inserted at the top of the list and persisted, so the adapter and the stored
 * list are kept in step by hand.
 */
package ucux.mdl.common.ui

import andme.core.AMCore
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.TextView
import com.supluo.refreshswip.swiplistview.SwipeMenu
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator
import com.supluo.refreshswip.swiplistview.SwipeMenuItem
import com.supluo.refreshswip.swiplistview.SwipeMenuListView
import halo.common.android.dip
import ucux.entity.common.StringTable
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.mdl.common.CommonSupport
import ucux.mdl.common.R
import ucux.mdl.common.adapter.SingleLineAdapter

class RequestSubjectActivity : BaseActivityWithSkin(), View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    internal lateinit var mListView: SwipeMenuListView
        private set

    /**
     * Built lazily by getSwipeMenu on first use and then shared by every row.
     */
    internal var menu: SwipeMenu? = null

    internal lateinit var adapter: SingleLineAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_swiplistview_morebtn)
            applyThemeColorStatusBar()

            findViews()

            initDatas()
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, ex)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun findViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        (findViewById<View>(R.id.navTitle) as TextView).text = "选择科目"
        val btnNavMore = findViewById<View>(R.id.navMore) as ImageButton
        btnNavMore.setImageResource(R.drawable.slt_ic_nav_add)
        btnNavMore.setOnClickListener(this)
    }

    private fun initDatas() {
        mListView = findViewById<View>(R.id.listView) as SwipeMenuListView

        mListView.setMenuCreator(this)
        mListView.setOnItemClickListener(this)
        mListView.setOnMenuItemClickListener(this)

        // The stored list is copied into a mutable list so that defaults can be appended and the
        // adapter can later insert and remove rows.
        val sts = CommonSupport.dao.querySubjectList()?.toMutableList()
        // When the store has no subjects, it is seeded from the subjects string array, each entry
        // becoming a StringTable of type 100. The seeded list is saved back before the adapter is
        // built.
        if (sts == null || sts.size == 0) {
            val subjects = resources.getStringArray(R.array.subjects)
            for (k in subjects) {
                sts!!.add(StringTable(null, 100, k))
            }
            CommonSupport.dao.insertOrReplaceSubjectList(sts)
        }
        adapter = SingleLineAdapter(this, sts)
        mListView.setAdapter(adapter)
    }

    /**
     * Returns the tapped subject's text under "extra_string", the same key RequestStringActivity
     * uses, so resolveData can read either result.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        try {
            val subjectName = adapter.getItemString(position)
            val result = Intent()
            result.putExtra("extra_string", subjectName)
            setResult(Activity.RESULT_OK, result)
            finish()
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, ex)
        }

    }

    override fun onClick(v: View) {
        try {
            if (v.id == R.id.navBack) {
                finish()
            } else if (v.id == R.id.navMore) {
                val intent = RequestStringActivity.newIntent(this,
                        "添加科目", "科目名", "请输入科目名称")
                // The entered name comes back through onActivityResult with this request code.
                startActivityForResult(intent, _REQUEST_CODE_ADD_SUBJECT)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, ex)
        }

    }

    /**
     * One cached menu with a single delete item (id 1) is returned for every position, matching
     * the single view type reported by the two methods below.
     */
    override fun getSwipeMenu(context: Context, position: Int): SwipeMenu {
        if (menu == null) {
            menu = SwipeMenu(this)
            // set item background
            val deleteItem = SwipeMenuItem(
                    this)
            deleteItem.setBackground(ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)))
            // set item width
            deleteItem.setWidth(dip(90))
            // set item title
            deleteItem.setTitle("删除")
            deleteItem.setId(1)
            // set item title fontsize
            deleteItem.setTitleSize(14)
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE)
            // add to menu
            menu!!.addMenuItem(deleteItem)
        }

        return menu as SwipeMenu
    }

    override fun getMenuItemViewType(position: Int): Int {
        return 0
    }

    override fun getMenuViewTypeCount(): Int {
        return 1
    }

    /**
     * Any menu item index deletes the row, since the menu holds only the delete item. The row is
     * removed from the adapter before the stored record is deleted. Failures print a stack trace
     * only in debuggable builds and then go to the catch-exception handler.
     */
    override fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int): Boolean {
        val withTrace = AMCore.isDebuggable()
        try {
            val sub = adapter.getItem(position) as StringTable
            adapter.removeAt(position)
            CommonSupport.dao.deleteSubject(sub)
        } catch (ex: Throwable) {
            if (withTrace) {
                ex.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }

        return true
    }

    /**
     * Only a RESULT_OK answer to the add-subject request is handled; cancelling the text screen
     * returns here with nothing added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == _REQUEST_CODE_ADD_SUBJECT && data != null) {
            try {
                val subjectName = data.getStringExtra("extra_string")
                val subject = StringTable()
                subject.setType(100)
                subject.setVal(subjectName)
                // The new subject goes to the top of the adapter's list. notifyDataSetChanged is
                // needed because the list is changed directly. The subject is then persisted with
                // type 100, like the seeded entries.
                adapter.datas.add(0, subject)
                adapter.notifyDataSetChanged()
                CommonSupport.dao.insertOrReplaceSubject(subject)
            } catch (ex: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this, ex)
            }

        }

    }

    companion object {

        private const val _REQUEST_CODE_ADD_SUBJECT = 1

        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, RequestSubjectActivity::class.java)
        }

        /**
         * Reads the chosen subject from a result intent and yields null when the intent is null or
         * lacks the "extra_string" extra.
         */
        fun resolveData(data: Intent?): String? {
            var subject: String? = null

            if (data != null) {
                subject = data.getStringExtra("extra_string")
            }
            return subject
        }
    }
}
