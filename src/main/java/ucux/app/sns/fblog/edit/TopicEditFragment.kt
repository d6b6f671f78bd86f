/*
 * A fragment that edits and publishes a topic: it reads the Topic from its arguments, seeds the
 * editor with the topic's existing content, and on send uploads image and voice attachments before
 * writing the list content into the topic and posting it. editorCtx gives the lazily built
 * TopicEditorPresenter the fragment's activity, child fragment manager and result launching. That
 * presenter reads topic, so onCreate must run before editorSupport is first used. A successful
 * send sets isSendSuccess, fires TopicEvent and shows a dialog whose button finishes the activity.
 */
package ucux.app.sns.fblog.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ucux.app.sns.editor.BaseEditorFragment
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.presenter.EditorPresenter
import ucux.app.sns.editor.support.EditorSupport
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.TopicEvent
import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.arch.content.toSuccess
import ucux.arch.exception.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ListContent
import ucux.entity.content.TextContent
import ucux.enums.Scence
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.lib.convert.toObject
import ucux.model.sns.fblog.Topic
import self.lucio.component.sweetdialog.SweetAlertDialog

/**
 *发布话题
 */
class TopicEditFragment : BaseEditorFragment() {
    /**
     * Set in onCreate from the "extra_data" argument; reading it earlier throws.
     */
    private lateinit var topic: Topic

    /**
     * Set only in onNext of a send, after which canFinishPageDirectly always returns true.
     */
    private var isSendSuccess: Boolean = false

    private val sceneName: String = Scence.Fblog.name

    /**
     * getCtx uses activity!!, so it throws on a detached fragment, while
     * getFragmentActivityContext returns null instead.
     */
    private val editorCtx = object : EditorContext {
        override fun getFragmentActivityContext(): FragmentActivity? {
            return activity
        }

        override fun getFragmentContext(): Fragment {
            return this@TopicEditFragment
        }

        override fun getEditorFragmentManager(): FragmentManager {
            return childFragmentManager
        }

        override fun getCtx(): Context {
            return activity!!
        }

        override fun startActivityForResult(it: Intent, requestCode: Int) {
            this@TopicEditFragment.startActivityForResult(it, requestCode)
        }
    }

    override val editorSupport: EditorSupport by lazy {
        val editorSupport = TopicEditorPresenter(topic.RoomID, editorCtx)
        // Falls back to the activity's content view when the fragment's view is not created yet;
        // activity!! throws if the fragment is detached at that point.
        val view = view ?: activity!!.window.decorView.findViewById<View>(android.R.id.content)
        editorSupport.setVoiceAnchorView(view)
        editorSupport
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the bundle and the parcelable are required; every companion newInstance stores the
        // topic under this key.
        topic = arguments!!.getParcelable<Topic>("extra_data")!!
    }

    override fun getInitContents(): MutableList<BaseContent> {
        return try {
            // A parse exception, a null list or an empty list all fall back to the base editor's
            // initial contents.
            if (topic.cont.isNullOrEmpty()) {
                super.getInitContents()
            } else {
                val list = toObject(topic.cont, ListContent::class.java)?.contBeans?.toMutableList()
                if (list == null || list.isEmpty()) super.getInitContents()
                else {
                    // Makes the list end with a text block, for example [image] becomes [image,
                    // text], while a list already ending in text is kept as is.
                    if (list.last() !is TextContent) {
                        list.add(TextContent())
                    }
                    list
                }
            }
        } catch (ex: Exception) {
            super.getInitContents()
        }
    }

    fun execContentSend() {
        val contents = this.contents
        // Throws UxException for the caller to show, and nothing is uploaded.
        if (contents == null || contents.isEmpty()) throw UxException("内容不能为空，快去编辑吧！")
        upload(topic, contents)
    }

    fun getEditorSupport(): EditorSupport {
        return editorSupport
    }

    override fun canFinishPageDirectly(): Boolean {
        return super.canFinishPageDirectly() || isSendSuccess
    }

    private fun upload(topic: Topic, contents: List<BaseContent>) {
        if (contents.isEmpty()) throw IllegalArgumentException("内容不能为null")

        // The flatMap runs only after the attachment upload task emits, so the list content is
        // built, written into the topic and posted only after the upload succeeds.
        val task = EditorPresenter.createUploadImageAndVoiceTask(contents, sceneName).flatMap {
            val listContent = ContentSupport.newListContent(contents)
            FblogBiz.setTopicContent(topic, listContent)
            FBlogApi.addTopic(topic)
        }

        apiScheduler(task).subscribe(object : ApiSubscriber<Topic>() {
            // Built when the subscriber is created, which needs an attached activity; onStart
            // shows it, and onError or onNext turn it into an error or success state.
            private val loading = AlertBuilder.buildLoadingAlert(activity!!, "正在发送，请稍后...")

            override fun onError(e: Throwable) {
                super.onError(e)
                loading.toError(e)
            }

            override fun onNext(t: Topic?) {
                super.onNext(t)
                isSendSuccess = true

                // Uses the topic the server returned, or the local topic when that is null.
                TopicEvent.notifyTopicSendSuccess(t ?: topic)

                // Confirming the dialog dismisses it if it is still showing and finishes the host
                // activity, if any.
                loading.toSuccess("发送成功", false, "确定" to { parent: SweetAlertDialog ->
                    if (parent.isShowing) parent.dismiss()
                    activity?.finish()
                })
            }

            override fun onStart() {
                super.onStart()
                loading.show()
            }
        })
    }

    companion object {
        /**
         * Builds a fresh topic for the room through FblogBiz and wraps it the same way as an
         * existing topic.
         */
        @JvmStatic
        fun newInstance(roomId: Long): TopicEditFragment = newInstance(FblogBiz.newTopicInstance(roomId))

        @JvmStatic
        fun newInstance(topic: Topic): TopicEditFragment {
            val data = Bundle().apply {
                putParcelable("extra_data", topic)
            }
            return newInstance(data)
        }

        @JvmStatic
        internal fun newInstance(data: Bundle) = TopicEditFragment().apply { arguments = data }
    }

}
