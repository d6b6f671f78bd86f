/*
 * Lists the user's recent chat sessions in one of two modes, chosen by the integer in extra_type:
 * forwarding a piece of content, or starting a chat. The companion's factory methods set that mode
 * and, for forwarding, put the content as JSON in extra_extra. initViews reads the mode and parses
 * the content, and onResume reloads the sessions into the adapter. A tap on a session opens a
 * chat, carrying the content in forward mode. A tap on the header opens a contact chooser, and any
 * RESULT_OK that comes back closes this screen.
 */
package ucux.app.v4.activitys.chat

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import ucux.app.R
import ucux.app.biz.SDBiz
import ucux.app.hxchat.ChatScene
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.content.MSessionBuilder
import ucux.app.v4.content.MSessionListAdapter
import ucux.entity.content.BaseContent
import ucux.entity.session.sd.AppSD
import ucux.enums.SDType
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.lib.convert.toJson

/**
 * 功能说明：我的单聊
 */
class MyPMSessionListActivity : BaseActivityWithSkin(), View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set only in forward mode, then passed both to the contact chooser and to each chat scene
     * opened from the list.
     */
    private var baseContent: BaseContent? = null

    lateinit var emptyView: TextView

    /**
     * Replaced on every onResume, so the list reflects sessions changed while another screen was
     * on top.
     */
    internal var appSDs: List<AppSD>? = null

    /**
     * Any value other than TYPE_FORWORD_TO_PM takes the start-chat branches throughout.
     */
    internal var type: Int = 0

    lateinit var latlySds: TextView

    /**
     * Created lazily on first use in initViews, which runs after setContentView.
     */
    internal val sessionAdapter: MSessionListAdapter by lazy {
        MSessionBuilder.createListAdapter(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_my_pm_listview)

            applyThemeColorStatusBar()

            // Must be read before initViews, because that method branches on the mode.
            type = intent.getIntExtra("extra_type", TYPE_SEND_PMSESSION)

            initViews()
        } catch (e: Exception) {
            AppUtil.screenLoadError(this, e)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun finish() {
        super.finish()
        // Dropped after super.finish() so the parsed content is not held once the screen closes.
        baseContent = null
    }

    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)
        val navTitle = findViewById<TextView>(ucux.bl.R.id.navTitle) as TextView
        emptyView = findViewById<View>(R.id.empty_view) as TextView
        emptyView.text = "无最近聊天记录"

        val headerView = layoutInflater.inflate(R.layout.layout_my_pm_list_header, null)
        headerView.findViewById<TextView>(R.id.tv_new_pm).setOnClickListener(this)

        if (type == TYPE_FORWORD_TO_PM) {
            navTitle.text = "选择"
            (headerView.findViewById<View>(R.id.tv_new_pm) as TextView).text = "创建新聊天"
            val debug: Boolean = AMCore.isDebuggable()
            try {
                // If parsing fails, the error is reported and baseContent stays null, yet the
                // screen still opens in forward mode.
                baseContent = BaseContent.toRealContent(
                        intent.getStringExtra("extra_extra"))
            } catch (e: Throwable) {
                if (debug)
                    e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        } else {
            (headerView.findViewById<View>(R.id.tv_new_pm) as TextView).text = "创建新聊天"
            navTitle.text = "发起聊天"
        }

        latlySds = headerView.findViewById<View>(R.id.section_text) as TextView
        latlySds.text = "最近聊天"

        // Looked up as nullable, so a layout without this id leaves the header, adapter and click
        // listener unattached.
        val mListView: ListView? = findViewById(R.id.listView)
        mListView?.addHeaderView(headerView)
        mListView?.adapter = sessionAdapter
        mListView?.onItemClickListener = this

    }


    override fun onClick(v: View?) {
        try {
            if (v == null)
                return
            when (v.id) {
                ucux.bl.R.id.navBack -> finish()
                // This branch matches only when this id equals the R.id.tv_new_pm on the header
                // view.
                com.ucuxin.ucuxin.R.id.tv_new_pm ->
                    createSession()
            }

        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    private fun createSession() {
        if (type == TYPE_FORWORD_TO_PM) {
            // Forward mode uses request code 60417 and start-chat mode uses 60418, though
            // onActivityResult treats both the same.
            PMTargetChooseHelper.startContactChooseForForwardChatIntent(
                    this, baseContent, 60417)
        } else {
            PMTargetChooseHelper.startContactChooseForRaiseChatIntent(
                    this, REQUEST_CODE_CREATE_PM_SESSION)
        }
    }

    override fun onResume() {
        super.onResume()
        val debug: Boolean = AMCore.isDebuggable()
        try {
            appSDs = SDBiz.getPMGroupSdsWithoutMP()
            // A null result throws here and lands in the catch below, which skips the visibility
            // toggle.
            sessionAdapter.changeItems(appSDs!!)
            // A non-empty list shows the header section label and hides the empty-state text;
            // otherwise the reverse.
            if (appSDs != null && !appSDs!!.isEmpty()) {
                latlySds.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            } else {
                latlySds.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            }

        } catch (e: Throwable) {
            if (debug)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int,
                             id: Long) {
        try {
            val mListView = findViewById<View>(R.id.listView) as ListView
            // Header rows come first in the ListView. With one header, position 1 gives pos 0 (the
            // first session), while the header at position 0 gives -1 and returns.
            val pos = position - mListView.headerViewsCount
            if (pos < 0 || pos > sessionAdapter.count - 1)
                return
            val sds = sessionAdapter.getItem(pos) as AppSD
            // A public account chat opens by its MP account id, a private chat by its PMSID.
            val chatType = if (sds.sessionType === SDType.MP) ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID else ChatScene.ChatSceneIdType.TYPE_PMSID
            // Forward mode adds baseContent and a true flag to the chat scene; start-chat mode
            // passes only the id and its type.
            if (type == TYPE_FORWORD_TO_PM) {
                if (chatType == ChatScene.ChatSceneIdType.TYPE_PMSID) {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sds.bid, ChatScene.ChatSceneIdType.TYPE_PMSID, baseContent, true), true)
                } else {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sds.bid, ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID, baseContent, true), true)
                }
            } else {
                if (chatType == ChatScene.ChatSceneIdType.TYPE_PMSID) {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sds.bid, ChatScene.ChatSceneIdType.TYPE_PMSID), true)
                } else {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sds.bid, ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID), true)
                }
            }

        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code with RESULT_OK closes this list, so returning from either chooser
        // finishes it too.
        if (resultCode != RESULT_OK)
            return
        finish()
    }

    companion object {

        /**
         * Stored under extra_type by the two factory methods below and read back in onCreate.
         */
        private val TYPE_FORWORD_TO_PM = 1
        private val TYPE_SEND_PMSESSION = 2

        fun newIntentForShare(ctx: Context, bc: BaseContent): Intent {
            val intent = Intent(ctx, MyPMSessionListActivity::class.java)
            intent.putExtra("extra_type", TYPE_FORWORD_TO_PM)
            // Stored as JSON and parsed back by BaseContent.toRealContent in initViews.
            intent.putExtra("extra_extra", bc.toJson())
            return intent
        }

        fun newIntentForChat(ctx: Context): Intent {
            val intent = Intent(ctx, MyPMSessionListActivity::class.java)
            intent.putExtra("extra_type", TYPE_SEND_PMSESSION)
            return intent
        }

        private val REQUEST_CODE_CREATE_PM_SESSION = 60418
    }
}
