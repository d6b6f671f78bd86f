/*
 * Provides the screen for writing either a new forum question or a reply to an existing forum
 * entry; reply mode applies when a parent Forum can be parsed from the arguments. onCreate reads
 * the parent and module, and initViews then shows either an editable title field or the parent's
 * fixed title. The publish button calls uploadContent, whose validation throws UxException;
 * onViewClick catches it and passes it to the UI exception handler. execContentUpload uploads
 * media first, then posts a Forum record and finishes the activity with RESULT_OK on success.
 */
package ucux.mdl.ygxy.forum.ui.edit

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ucux.app.R
import ucux.app.sns.editor.BaseEditorFragment
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.presenter.EditorPresenter
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.arch.exception.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.TextContent
import ucux.enums.Scence
import ucux.frame.api.base.ApiSubscriber
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.model.Forum

class ForumEditFragment : BaseEditorFragment(), EditorContext {

    override fun getFragmentActivityContext(): FragmentActivity? {
        return activity
    }
    override fun getFragmentContext(): Fragment { return this }
    override fun getEditorFragmentManager(): FragmentManager {
        return childFragmentManager
    }
    override fun getCtx(): Context {
        return activity!!
    }

    private var mParent: Forum? = null
    private var mModule: Int = 0

    /**
     * Reply mode depends only on mParent, so if parsing fails in onCreate the screen falls back to
     * question mode.
     */
    private val isReply: Boolean get() = mParent != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val debuggable = AMCore.isDebuggable
        try {
            // The parent arrives as JSON under "extra_data"; when the key is absent, mParent stays
            // null.
            mParent = arguments?.getString("extra_data")?.let { toObject(it, Forum::class.java) }
            // If no module extra was passed, MdlForum.MODULE_RECOMMEND is used.
            mModule = getExtraInt("EXTRA_MODULE", MdlForum.MODULE_RECOMMEND)
        } catch(e: Throwable) {
            // Any parsing failure is logged and reported but does not stop the fragment from being
            // created.
            if (debuggable) e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_forum_edit_fragment, container, false)
    }
    override fun initViews(v: View, savedInstanceState: Bundle?) {
        super.initViews(v, savedInstanceState)
        v.findViewById<View>(ucux.bl.R.id.navBar)?.setBackgroundResource(easy.R.color.white)
        v.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(::onViewClick)
        v.findViewById<TextView>(ucux.bl.R.id.navTitle)?.let { view ->
            view.setTextColor(view.context.resources.getColor(skin.def.R.color.black_text))
            // In reply mode the nav title is hidden because the parent's title is shown in the
            // body instead.
            if (isReply) view.visibility = View.GONE else view.apply { visibility = View.VISIBLE; text = "提问题" }
        }
        v.findViewById<TextView>(ucux.bl.R.id.navMore).let {
            it.text = "发布"
            it.setOnClickListener(::onViewClick)
            it.setTextColor(it.context.resources.getColor(ucux.bl.R.color.skin_color_primary)) }

        contentAdapter.editTextHint = if (isReply) "添加回答详情" else "添加问题描述(选填)"

        if (isReply) {
            v.findViewById<EditText>(R.id.editTitleEdit).visibility = View.GONE
            v.findViewById<TextView>(R.id.editTitleText).let{
                it.visibility = View.VISIBLE
                it.text = mParent?.Title
            }
        } else {
            v.findViewById<EditText>(R.id.editTitleEdit).let {
                it.visibility = View.VISIBLE
            }
            v.findViewById<TextView>(R.id.editTitleText).visibility = View.GONE
        }
    }


    private fun onViewClick(v: View) {
        val context = this.context
        // Clicks that arrive after the fragment has detached are ignored.
        if (context == null) return
        try{
            when(v.id) {
                ucux.bl.R.id.navBack -> activity?.finish()
                ucux.bl.R.id.navMore -> uploadContent()
            }
        } catch(e: Throwable) {
            // Validation messages thrown as UxException by uploadContent reach the user through
            // this handler.
            AMCore.exceptionHandlerAM.handleUIException(context, e)
        }
    }

    private fun uploadContent() {
        val details = contents
        if (isReply) {
            if (details.isNullOrEmpty()) throw UxException("内容不能为空，快去编辑吧！")
            // A reply needs at least one TextContent, so a reply made only of images is rejected.
            if (!details.any { it is TextContent }) throw UxException("请输入回答详情!")
            val parent = mParent ?: throw UxException("当前界面数据异常")
            // A parent with a null ForumID is posted with PID 0, the same value that question mode
            // uses.
            execContentUpload(parent.ForumID ?: 0L, "", details)
        } else {
            val title = view?.findViewById<EditText>(R.id.editTitleEdit)?.text?.toString()
            if (title.isNullOrEmpty()) throw UxException("请输入问题")
            // The title must be 8 to 30 characters long: 7 characters is rejected, while 8 and 30
            // are accepted.
            if (title!!.length < 8) throw UxException("问题描述过短（8-30字）")
            if (title.length > 30) throw UxException("问题描述过长（8-30字）")
            execContentUpload(0, title, details)
        }
    }

    private fun execContentUpload(pid: Long, title: String, contents: List<BaseContent>) {
        // The Forum is built inside flatMap, so it is created and posted only after the image and
        // voice upload task emits.
        val observable = EditorPresenter.createUploadImageAndVoiceTask(contents, Scence.Forum.name)
                .flatMap {
                    val content = ContentSupport.newListContent(contents)
                    val forum = Forum()
                    forum.Module = mModule
                    forum.PID = pid
                    forum.Title = title
                    forum.Cont = toJson(content)
                    // Type 2 marks a reply and Type 1 marks a question; PID links a reply to its
                    // parent.
                    forum.Type = if(isReply) 2 else 1
                    GtaApi.addForumOrReply(forum)
        }

        observable.apiScheduler().subscribe(object: ApiSubscriber<Any>() {
            // The dialog is built when the subscriber is created, and activity!! throws if the
            // fragment has already detached.
            val _dialog = AlertBuilder.buildLoadingAlert(activity!!, "正在发送，请稍后...")
            override fun onStart() {
                super.onStart()
                _dialog.show()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure the dialog is handed the error instead of being dismissed here.
                _dialog.toError(e)
            }

            override fun onNext(data: Any) {
                super.onNext(data)
                if (_dialog != null && _dialog.isShowing) _dialog.dismiss()
                ToastAM.toast(this@ForumEditFragment, "发送成功")
                activity?.let {
                    // RESULT_OK tells the calling activity that a post was published.
                    it.setResult(Activity.RESULT_OK)
                    it.finish()
                }
            }
        })

    }

    /**
     * The presenter is created lazily and uses this fragment as its EditorContext.
     */
    override val editorSupport: ForumEditPresenter by lazy {
        ForumEditPresenter(this@ForumEditFragment)
    }
}
