/*
 * Edits and submits homework content for one info item, picking a teacher or student editor by
 * whether the current user owns the item. onCreate copies the item, group and owner ids from the
 * arguments into fields. That must happen before editorSupport is first read, because the lazy
 * editor captures those fields. execContentSend hands the edited contents to the editor's
 * uploadContent. The editor reports back through editorCtx, whose onContentUploadSuccess marks the
 * send as done, sets RESULT_OK and finishes the host activity.
 */
package ucux.app.info.detail.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlin.jvm.JvmStatic
import ucux.app.sns.editor.BaseEditorFragment
import ucux.arch.exception.UxException
import ucux.entity.content.BaseContent
import ucux.mgr.cache.AppDataCache

class HomeworkEditFragment : BaseEditorFragment() {
    /**
     * Stays 0 when the argument is absent, as do gid and infoUid.
     */
    private var infoId: Long = 0

    private var gid: Long = 0

    private var infoUid: Long = 0

    /**
     * Set only by onContentUploadSuccess; once true, canFinishPageDirectly lets the activity close
     * without the discard prompt.
     */
    private var isSendSuccess = false



    /**
     * Example: infoUid 42 and current uid 42 gives the teacher editor with the receiver id from
     * the arguments (0 if absent); any other uid gives the student editor, which takes no receiver
     * id.
     */
    override val editorSupport: HomeworkEditor by lazy {
        if (infoUid == AppDataCache.instance().uid){
            val rcvUID = arguments?.getLong(HomeworkEditFragment.EXTRA_RCV_UID, 0L) ?: 0L
            HomeworkEditorTeacher(editorCtx, infoId, gid,rcvUID)
        }else {
            HomeworkEditorStudent(editorCtx, infoId, gid)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extra = arguments
        if (extra != null) {
            infoId = extra.getLong(EXTRA_INFO_ID, 0)
            gid = extra.getLong(EXTRA_GID, 0)
            infoUid = extra.getLong(EXTRA_INFO_UID, 0)
        }
    }


    /**
     * The local copy of the inherited contents allows the null smart cast; null or empty contents
     * throw UxException and nothing reaches the editor.
     */
    fun execContentSend() {
        val contents = contents
        if (contents == null || contents.isEmpty()) {
            throw UxException("内容不能为空，快去编辑吧！")
        }
        upload(contents)
    }

    private fun upload(contents: List<BaseContent>) {
        if (contents.isEmpty()) {
            throw IllegalArgumentException("内容不能为null")
        }
        editorSupport.uploadContent(contents)
    }

    override fun canFinishPageDirectly(): Boolean {
        return super.canFinishPageDirectly() || isSendSuccess
    }

    /**
     * Created with the fragment, but each method reads activity at call time; getCtx throws when
     * the fragment is detached, while onContentUploadSuccess simply skips finishing.
     */
    private val editorCtx: HomeworkEditorContext = object : HomeworkEditorContext {

        override fun getFragmentActivityContext(): FragmentActivity? {
            return activity
        }

        override fun getFragmentContext(): Fragment {
            return this@HomeworkEditFragment
        }

        override fun getEditorFragmentManager(): FragmentManager {
            return childFragmentManager
        }
        override fun getCtx(): Context = activity!!

        override fun startActivityForResult(it: Intent, requestCode: Int) {
            this@HomeworkEditFragment.startActivityForResult(it, requestCode)
        }

        override fun onContentUploadSuccess() {
            // Set before activity.finish so the activity's overridden finish sees
            // canFinishPageDirectly as true and does not prompt.
            isSendSuccess = true
            val activity = activity
            if (activity!=null){
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }

    companion object {
        const val EXTRA_INFO_ID = "EXTRA_INFO_ID"

        const val EXTRA_GID = "EXTRA_GID"

        const val EXTRA_INFO_UID = "EXTRA_INFO_UID"

        const val EXTRA_RCV_UID = "EXTRA_RCV_UID"


        @JvmStatic
        fun newInstance(infoId: Long, gid: Long, infoUid: Long,rvUID:Long): HomeworkEditFragment {
            val args = Bundle().also {
                it.putLong(EXTRA_INFO_ID, infoId)
                it.putLong(EXTRA_GID, gid)
                it.putLong(EXTRA_INFO_UID, infoUid)
                it.putLong(EXTRA_RCV_UID, rvUID)
            }
            return newInstance(args)
        }

        @JvmStatic
        internal fun newInstance(data: Bundle): HomeworkEditFragment {
            val fragment = HomeworkEditFragment()
            // Kept as arguments rather than fields so the values survive fragment recreation and
            // are read again in onCreate.
            fragment.arguments = data
            return fragment
        }
    }

}
