/*
 * Shows the user's subscribed accounts in a pull-to-refresh list, grouped by the first character
 * of each account's py, with a side index bar that scrolls the list to a letter. On create it
 * reads the locally stored accounts and sends the API request only when none are found; every
 * resume reloads the local list if it is non-empty. Both paths pass through setUiValues, which
 * hands the accounts to MPAdapter and then gives the adapter's section letters to the index bar.
 * Tapping a row opens a chat scene for that account's ID, and the nav add button opens the join
 * screen.
 */
package ucux.app.activitys

import andme.core.AMCore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.SectionIndexer
import android.widget.TextView

import com.handmark.pulltorefresh.library.PullToRefreshListView

import self.lucio.component.ui.widgets.IIndexBarFilter
import self.lucio.component.ui.widgets.IndexBarView

import ms.view.RoundImageView

import ucux.app.R
import ucux.app.biz.MPBiz
import ucux.app.hxchat.ChatScene
import ucux.app.utils.IntentUtil
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.mp.MPAccount
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber

class MPSubscriptionList : BaseActivityWithSkin(), View.OnClickListener, AdapterView.OnItemClickListener, IIndexBarFilter {
    private lateinit var mForheader: TextView
    private lateinit var mListView: PullToRefreshListView
    private lateinit var indexBar: IndexBarView
    private lateinit var mGroupNumAdapter: MPAdapter

    /**
     * Any exception from setup goes to the UI exception handler instead of crashing the activity.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_subscription_mp_list)
            applyThemeColorStatusBar()
            initViews()

            // Must run after initViews, because setUiValues reads the lateinit adapter and index
            // bar; reversing the two would throw UninitializedPropertyAccessException, which the
            // catch would then handle.
            initValues()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)

        (findViewById(ucux.bl.R.id.navTitle) as TextView).text = "订阅号"
        val navMore = findViewById(R.id.navMore) as ImageButton
        navMore.setImageResource(R.drawable.ic_nav_add)
        navMore.setOnClickListener(this)

        mForheader = findViewById(R.id.floating_header) as TextView
        mListView = findViewById(ucux.live.R.id.listView) as PullToRefreshListView
        mListView.setOnItemClickListener(this)

        // The adapter starts with an empty list, so the list view can be bound before any data
        // arrives.
        mGroupNumAdapter = MPAdapter(this!!)
        mListView.setAdapter(mGroupNumAdapter)

        indexBar = findViewById(R.id.index_bar) as IndexBarView
        indexBar.setBackgroundResource(R.color.transparent)
        indexBar.setIndexBarFilter(this)

    }

    private fun initValues() {
        //先加载本地数据
        var localAccounts = MPBiz.getMyMpAccountsLocal()

        // An empty local list is treated the same as null, and both fall back to the request.
        if (localAccounts == null || localAccounts.isEmpty()) {
            //在从服务器拿
            requestMPAccountList()
        } else {
            setUiValues(localAccounts)
        }
    }

    /**
     * setDatas must run first, because it rebuilds the section letters that getSections returns.
     * distinct drops a letter that occurs in more than one run, and null sections give the index
     * bar null.
     */
    private fun setUiValues(datas: List<MPAccount>?) {
        mGroupNumAdapter.setDatas(datas)

        val sections = mGroupNumAdapter.getSections()
        val newData = sections?.distinct()?.toList()
        indexBar.setData(newData)
    }


    private fun requestMPAccountList() {
        apiScheduler(ucux.mdl.uxchat.pushchat.MPBiz.updateAllMPAccountAndSDFromServerRequest())
                .subscribe(object : ApiSubscriber<List<MPAccountSDAndAppSD>>() {
                    override fun onStart() {
                        asShowLoading(mActivity!!, "正在获取数据，请稍后...")
                    }

                    override fun onError(e: Throwable) {
                        asToErrorDialog(e)
                    }

                    // Each MPAccountSDAndAppSD is reduced to its mpAccount. A null list maps to
                    // null, which setDatas treats as empty and clears the rows.
                    override fun onNext(datas: List<MPAccountSDAndAppSD>?) {
                        asHideDialog()
                        val newData = datas?.map { it.mpAccount }
                        setUiValues(newData)
                    }
                })
    }

    /**
     * Unlike initValues, an empty local result sends no request and leaves the current rows as
     * they are.
     */
    private fun refreshLocalData() {
        val localAccounts = MPBiz.getMyMpAccountsLocal()

        if (localAccounts != null && localAccounts.isNotEmpty()) {
            setUiValues(localAccounts)
        }
    }

    override fun onResume() {
        // Read before the try block so the catch can use it even if super.onResume throws.
        val isDebug = AMCore.isDebuggable()
        try {
            super.onResume()

            refreshLocalData()
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                ucux.bl.R.id.navBack -> finish()
                R.id.navMore -> {//订阅
                    val intent = ucux.app.contact.addmanager.JoinMPActivity.newIntent()
                    startActivity(intent)
                }
            }

        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            val headerCount = mListView.getHeaderViewsCount()
            // The row position counts the list's header views, so they are subtracted first. With
            // one header, position 3 maps to adapter item 2.
            val pos = position - headerCount

            val account = mGroupNumAdapter.getItem(pos)
            val scene = ChatScene.createChatScene(account.accountID, ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID)

            IntentUtil.startChat(this, scene, false)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    override fun filterList(sideIndexY: Float, sideIndexX: Int, previewText: String?, sectionChanged: Boolean) {
        val isDebug = AMCore.isDebuggable()
        try {
            // Finds the first row whose py starts with previewText, or 0 when no row matches, then
            // offsets that row by the header count. A null previewText moves the list to row 0,
            // and the !! below then throws into the catch block.
            val pos = mGroupNumAdapter.getPositionForSection(previewText)
            val refreshableView = mListView.refreshableView
            refreshableView.setSelection(mListView.headerViewsCount + pos)

            var nextText = previewText!!.trim()

            // The floating header shows the letter only when the text is not blank and the section
            // has changed; otherwise it is hidden with INVISIBLE, which keeps its layout space.
            if (nextText != "" && sectionChanged) {
                mForheader.text = nextText
                mForheader.visibility = View.VISIBLE
            } else {
                mForheader.visibility = View.INVISIBLE
            }

        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }


    //------------------
    class MPAdapter(internal var ctx: Context, val accounts: MutableList<MPAccount>

                    = ArrayList()) : BaseAdapter(), SectionIndexer {
        internal var mInflater: LayoutInflater
        /**
         * Parallel arrays: element k holds the start position and the letter of the k-th section.
         * Both stay null until setDatas first runs.
         */
        private var mSectionIndices: IntArray? = null

        private var mSectionLetters: Array<String>? = null

        init {
            mInflater = LayoutInflater.from(ctx)
        }

        fun getPositionForSection(str: String?): Int {
            // Linear scan of the sorted rows. An account with an empty py makes get(0) throw.
            val count = accounts!!.size
            for (i in 0..count - 1) {
                if (accounts!![i].py.get(0).toString().equals(str)) {
                    return i
                }
            }
            return 0
        }


        fun setDatas(datas: List<MPAccount>?) {
            // The adapter keeps its own list, so the caller's list is not sorted or changed; the
            // references are copied into it with addAll.
            accounts!!.clear()
            if (datas == null || datas!!.isEmpty()) {
                mSectionIndices = IntArray(0)
                mSectionLetters = arrayOf()
                notifyDataSetChanged()
                return
            }

            accounts!!.addAll(datas!!)

            //对集合进行排序
            accounts!!.sortWith(Comparator { member: MPAccount, friend: MPAccount ->
                when {
                    // Accounts whose py is exactly "组" go to the end, and all others use
                    // String.compareTo. For example, py values b, 组, a sort to a, b, 组.
                    member.py == "组" -> if (friend.py == "组") 0 else 1
                    friend.py == "组" -> -1
                    else -> member.py.compareTo(friend.py)
                }
            })

            val letterIndice = ArrayList<Int>()

            val sectionLetters = ArrayList<String>()

            var lastSectionChar: Char? = null
            // A new section starts wherever the first character differs from the previous row's.
            // For example, py values a1, a2, b1 give indices [0, 2] and letters ["a", "b"].
            accounts!!.forEachIndexed { i, account ->
                val curSectionChar = account.py[0]
                if (lastSectionChar == null || curSectionChar != lastSectionChar) {
                    lastSectionChar = curSectionChar
                    letterIndice.add(i)
                    sectionLetters.add(curSectionChar.toString())
                }
            }

            mSectionIndices = letterIndice.toIntArray()
            mSectionLetters = sectionLetters.toTypedArray()


            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return accounts!!.size
        }

        override fun getItem(position: Int): MPAccount {
            return accounts!!.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses convertView and its ViewHolder tag, so findViewById runs only when a row view is
         * first inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: MPAdapter.ViewHolder
            var retView: View
            if (convertView == null) {
                holder = MPAdapter.ViewHolder()
                retView = mInflater.inflate(R.layout.adapter_subscription_item, parent, false)
                holder.tv_name = retView.findViewById(R.id.tv_name) as TextView
                holder.header = retView.findViewById(R.id.header) as TextView
                holder.riv_head_pic = retView.findViewById(R.id.riv_head_pic) as RoundImageView
                retView.tag = holder
            } else {
                retView = convertView
                holder = retView.tag as MPAdapter.ViewHolder
            }

            val item = accounts!!.get(position)

            val curChar = item.py[0].toString()

            var isSameAsPre = false

            // A letter header is shown only on the first row of a run of equal first characters.
            // In the sequence a1, a2, b1, rows 0 and 2 show a header and row 1 does not.
            if (position != 0) {

                var account: MPAccount = getItem(position - 1)
                isSameAsPre = curChar.equals(account.py?.get(0)?.toString())

            }

            if (position == 0 || !isSameAsPre) {
                if (curChar == "") {
                    holder.header.visibility = View.GONE
                } else {
                    holder.header.visibility = View.VISIBLE
                    holder.header.text = curChar[0].toString()
                }
            } else {
                holder.header.visibility = View.GONE
            }

            holder.tv_name.text = item.name
            // The default image resource is passed to ImageLoader along with the account's pic.
            ImageLoader.load(item.pic, holder.riv_head_pic, R.drawable.default_dingyue)

            return retView
        }

        class ViewHolder {
            internal lateinit var riv_head_pic: RoundImageView
            internal lateinit var tv_name: TextView
            internal lateinit var header: TextView
        }

        /**
         * Returns null before the first setDatas call, and an empty array after an empty or null
         * data set.
         */
        override fun getSections(): Array<String>? {
            return mSectionLetters
        }

        override fun getPositionForSection(section: Int): Int {
            // Index bar jumps go through the String overload above, not through this method.
            return 0
        }

        override fun getSectionForPosition(position: Int): Int {
            // Returns the index of the first section that starts after the position, minus one.
            // With indices [0, 2, 5], position 3 stops at i = 2 and returns 1. Positions at or
            // after the last start return the last section. Empty indices return -1, and calling
            // this before setDatas throws on the !!.
            val curIndices = mSectionIndices!!
            val indicesLen = curIndices.size
            for (i in 0..indicesLen - 1) {
                if (position < curIndices[i]) {
                    return i - 1
                }
            }

            return curIndices.size - 1
        }

    }


}
