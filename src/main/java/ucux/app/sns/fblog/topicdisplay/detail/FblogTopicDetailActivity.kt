/*
 * Shows one round-table topic with three switchable reply lists, each a TopicDetailListFragment
 * stored under its own tag and reused by hiding and showing it rather than replacing it. The topic
 * arrives as a Parcelable intent extra and stays in mTopic. Replies typed in the quick input bar
 * go through SubTopicSendPresenter, and a successful send raises the main post's comment count.
 * Event-bus subscribers keep mTopic and every list fragment up to date. When the screen finishes,
 * the current topic is broadcast.
 */
package ucux.app.sns.fblog.topicdisplay.detail

import andme.core.AMCore

import quateria.core.util.hideSoftInput
import quateria.core.util.showSoftInput

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import halo.common.android.autoHide

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.dns.base.topic.TopicQuickSendHelper
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.sns.fblog.TopicEvent
import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicSendPresenter
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicSendView
import ucux.core.content.registerEventBus
import ucux.core.content.unregisterEventBus
import ucux.entity.content.InfoContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.view.QuickInputLayout
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

/**
 * 圆桌话题详情页面
 */
class FblogTopicDetailActivity : BaseActivityWithSkin(), View.OnClickListener, RadioGroup.OnCheckedChangeListener, SubTopicDetailInteraction, SubTopicSendView {

    companion object {

        private const val FRAGMENT_TAG_FLOOR_HOST = "FLOOR_HOST"
        private const val FRAGMENT_TAG_REVERSE = "REVERSE"
        private const val FRAGMENT_TAG_NORMAL = "NORMAL"

        @JvmStatic
        fun newIntent(ctx: Context, topic: Topic): Intent {
            val intent = Intent(ctx, FblogTopicDetailActivity::class.java)
            // The cast picks the Parcelable overload of putExtra; initExtra reads the topic back
            // under the same "extra_data" key.
            intent.putExtra("extra_data", topic as Parcelable)
            return intent
        }
    }

    /**
     * finish checks isInitialized on this field because onCreate can fail before initExtra assigns
     * it.
     */
    private lateinit var mTopic: Topic

    private lateinit var navBar: View
    private lateinit var quickInputLayout: QuickInputLayout
    private lateinit var mQuickSendHelper: TopicQuickSendHelper
    private lateinit var tabGroup: RadioGroup

    /**
     * An empty string means no tab fragment has been shown yet, so showFragment has nothing to
     * hide the first time.
     */
    private var currentFragmentTag: String = ""
    /**
     * Created on first use, which is the first reply send.
     */
    private val mPresenter: SubTopicSendPresenter by lazy { SubTopicSendPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any failure during setup goes to the UI exception handler. In that case registerEventBus
        // is skipped if an earlier step threw.
        try {
            super.onCreate(savedInstanceState)
            initExtra()
            setContentView(R.layout.activity_sns_sub_topic_list)
            applyThemeColorStatusBar()
            initViews()
            registerEventBus(this)
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initExtra() {
        mTopic = intent.getParcelableExtra("extra_data")
    }

    private fun initViews() {
        navBar = this.findViewById(ucux.bl.R.id.navBar)
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)

        quickInputLayout = findViewById(R.id.lot_quick_input)
        quickInputLayout.setMaxImageCount(8)
        quickInputLayout.setImageColumnCount(4)

        // sendContent is passed as the send callback, so the helper hands it the composed
        // InfoContent.
        mQuickSendHelper = TopicQuickSendHelper(this, ::sendContent, null, null)
        mQuickSendHelper.attachView(quickInputLayout)

        tabGroup = findViewById(R.id.tab_group)
        initRadioGroup()
    }

    private fun initRadioGroup() {
        // The all tab is checked before the listener is attached, so no onCheckedChanged call
        // happens here. The normal list is therefore shown explicitly on the next lines.
        tabGroup.check(R.id.all_tab)
        tabGroup.setOnCheckedChangeListener(this)
        showFragment(FRAGMENT_TAG_NORMAL, 1)
    }

    private fun showFragment(tag: String, type: Int) {
        // The previous tag is passed to autoHide only when a different tab was showing;
        // reselecting the same tag hides nothing.
        if (currentFragmentTag.isNotEmpty() && currentFragmentTag != tag) {
            this.autoHide(currentFragmentTag)
        }

        val args = TopicDetailListFragment.newArgs(mTopic, type)

        val manager = supportFragmentManager
        val f = manager.findFragmentByTag(tag)

        // An existing fragment is reused and shown only if it is hidden. If it is not added, the
        // add is committed at once and a new transaction is started for the show, because a
        // committed transaction cannot be reused.
        if (f is TopicDetailListFragment) {
            if (f.isHidden) {
                var transaction = manager.beginTransaction()
                if (!f.isAdded) {
                    transaction.add(R.id.fl_content, f, tag).commitNow()
                    transaction = manager.beginTransaction()
                }
                transaction.show(f)
                transaction.commit()
            }
        } else {
            // The add is committed synchronously so that findFragmentByTag finds this fragment on
            // the next switch instead of creating a duplicate.
            val fragment = Fragment.instantiate(this, TopicDetailListFragment::class.java.name, args)
            manager.beginTransaction().add(R.id.fl_content, fragment, tag).commitNow()
            manager.beginTransaction().show(fragment).commit()
        }

        currentFragmentTag = tag
    }

    /**
     * Tabs map to a tag and a list type: all gives NORMAL and 1, reverse gives REVERSE and 2,
     * sender gives FLOOR_HOST and 3. Other ids change nothing.
     */
    override fun onCheckedChanged(group: RadioGroup?, @IdRes checkedId: Int) {
        try {
            when (checkedId) {
                R.id.all_tab -> showFragment(FRAGMENT_TAG_NORMAL, 1)
                R.id.reverse_tab -> showFragment(FRAGMENT_TAG_REVERSE, 2)
                R.id.sender_tab -> showFragment(FRAGMENT_TAG_FLOOR_HOST, 3)
            }
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }
    }

    /**
     * Playback is stopped and its listener removed whenever the screen leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        val isDebug = AMCore.isDebuggable()
        try {
            AudioPlayerHelper.stop()
            AudioPlayerHelper.unregisterListener()
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }

    }

    /**
     * The current topic, including any comment-count changes made here, is wrapped and announced
     * through TopicEvent so other screens can refresh.
     */
    override fun finish() {
        super.finish()
        val isDebug = AMCore.isDebuggable()
        try {
            if (this::mTopic.isInitialized) {
                TopicEvent.notifyTopicChanged(FblogTopicDisplay(mTopic))
            }
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }

    }

    /**
     * 更新主楼的评论数
     */
    @Subscriber(tag = "EVENT_UPDATE_TOPIC_COMMENT_COUNT")
    fun updateMainTopicCommentCount(state: FblogTopicCommentCountState?) {
        val isDebug = AMCore.isDebuggable()
        try {
            state?.apply {
                // Only events for this topic apply. For example, with CmtCnt 10 and cmtCntDiff -1,
                // the count becomes 9.
                if (topicPid == mTopic.TopicID) {
                    updateTopicCmtCount(cmtCntDiff)
                }
            }
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
    }

    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    fun updateMainTopicFavor(data: TopicDisplay?) {
        val isDebug = AMCore.isDebuggable()
        try {
            // A matching update replaces mTopic entirely, and each list fragment then receives the
            // new data.
            if (data != null && data is FblogTopicDisplay) {
                val topicId = data.data.TopicID
                if (topicId == mTopic.TopicID) {
                    mTopic = data.data
                    mFragments?.forEach {
                        it.updateMainTopic(FblogTopicDisplay(mTopic))
                    }
                }
            }
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
    }

    /**
     * 点击主楼的评论按钮
     */
    override fun onMainTopicCommentButtonClick() {
        val isDebug = AMCore.isDebuggable()
        try {
            this.showSoftInput(quickInputLayout.inputEditText)
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val isDebug = AMCore.isDebuggable()
        try {
            // When the helper reports the touch as its own, navBar is passed along as well. The
            // action is turned into ACTION_CANCEL before super dispatches it, so the views below
            // see a cancel instead of the gesture.
            if (ev != null && mQuickSendHelper.dispatchTouchEvent(ev, navBar)) {
                ev.action = MotionEvent.ACTION_CANCEL
            }
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Every result is forwarded to the quick send helper after the base class has handled
            // it.
            mQuickSendHelper.onActivityResult(requestCode, resultCode, data)
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }

    }


    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                ucux.bl.R.id.navBack -> finish()
            }
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        val isDebug = AMCore.isDebuggable()
        try {
            mQuickSendHelper.detach()
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }

        // Kept outside the try so the subscriber is removed even if detach throws.
        unregisterEventBus(this)
    }

    /**
     * Called by the quick send helper. The presenter posts the content as a reply to mTopic and
     * later reports back through onSubTopicSendSuccess.
     */
    private fun sendContent(infoContent : InfoContent)
    {
              mPresenter.execTopicSend(mTopic, infoContent)
    }

    /**
     * Clears the input and keyboard first, then counts the new reply. Each part has its own try,
     * so a failure in one does not stop the other or the fragment notifications.
     */
    override fun onSubTopicSendSuccess(topic: TopicDisplay) {
        val isDebug = AMCore.isDebuggable()
        try {
            //清空输入数据
            mQuickSendHelper.clearContent()
            this.hideSoftInput()
        } catch (e: Throwable) {
            if (isDebug) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }

        topic?.apply {
            try {
                // A new reply always adds exactly one to the main post's count.
                updateTopicCmtCount(1)
            } catch (e: Throwable) {
                if (isDebug) e.printStackTrace()
                AMCore.exceptionHandlerAM.handleCatchException(e)
            }
            mFragments?.forEach {
                it.onSubTopicSendSuccess(this)
            }
        }
    }

    /**
     * 更新主楼的回复数
     */
    private fun updateTopicCmtCount(diff: Int) {
        // The count is changed in place, for example from 5 to 6 with diff 1, and every list
        // fragment then gets a fresh FblogTopicDisplay of the same topic.
        mTopic.apply {
            CmtCnt += diff
            mFragments?.forEach {
                it.updateMainTopic(FblogTopicDisplay(mTopic))
            }

        }
    }

    /**
     * The list is rebuilt from the fragment manager on each read, so it includes every tab
     * fragment created so far, whether hidden or shown.
     */
    private val mFragments: List<TopicDetailListFragment>?
        get() = supportFragmentManager.fragments?.filterIsInstance<TopicDetailListFragment>()

}
