/*
 * Shows a course's detail page: cover, summary, lecturer, a catalogue list of units and their
 * chapters, and a start button. All its data and actions go through the CourseInfoViewModel scoped
 * to the host activity, so it shares that state with the activity. initViews registers the
 * observers and then calls initRequest with the course id from the arguments. Each result pair of
 * course detail and unit/chapter lists fills the header and is flattened into one list for the
 * adapter. Clicks are passed to the view model, and any exception goes to the shared UI exception
 * handler.
 */
package ucux.app.v4.infoflow.course

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halo.android.pig.ui.multistate.PigMultiState
import kotlin.jvm.JvmStatic
import ms.view.CircleImageView
import ucux.app.R
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.ui.base.BaseFragment
import ucux.mdl.common.widget.applyScale16To9ByWidthLayoutParams
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseDetailApiModel

class CourseDetailFragment : BaseFragment(), View.OnClickListener {
    /**
     * Read under the same "extra_data" key that newArgs writes; it is 0 when there are no
     * arguments or no such key.
     */
    private val courseId: Long by lazy { arguments?.getLong("extra_data") ?: 0 }

    /**
     * Set in initViews before the multi-state observer is registered, so actions sent by the view
     * model find it assigned.
     */
    lateinit var multiStateView: PigMultiState
    private lateinit var startBtn: TextView

    private val catalogueAdapter by lazy { CDCtlAdapter(requireContext()) }


    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, courseId: Long): Intent {
            return CourseInfoActivity.newIntent(ctx, courseId)
        }

        @JvmStatic
        fun newArgs(courseId: Long): Bundle {
            return Bundle().apply {
                putLong("extra_data", courseId)
            }
        }

        @JvmStatic
        fun newInstance(courseId: Long): CourseDetailFragment {
            return CourseDetailFragment().apply {
                arguments = newArgs(courseId)
            }
        }
    }


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_detail_fragment, container, false)
    }

    /**
     * Uses the activity as the owner, so each call returns the same view model instance the host
     * activity and its other fragments share.
     */
    private fun getActivityViewModel(): CourseInfoViewModel {
        return ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(CourseInfoViewModel::class.java)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        multiStateView = view.findViewById(com.ucuxin.ucuxin.R.id.multiStateView)

        view.findViewById<View>(R.id.fake_status_bar).setBackgroundResource(R.color.transparent)

        view.findViewById<View>(ucux.bl.R.id.navBar).setBackgroundResource(R.color.transparent)
        view.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)

        startBtn = view.findViewById(R.id.startBtn)
        startBtn.setOnClickListener(this)

        view.findViewById<RecyclerView>(R.id.catalogueRecycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = catalogueAdapter
        }


        //MultiStateView事件处理
        getActivityViewModel().multiStateActionEvent.observe(this, multiStateActionObserver)

        getActivityViewModel().onDataResultEvent.observe(this, Observer<Pair<CourseDetailApiModel, List<Pair<CourseUnitData, List<CourseChapterData>?>>>> {
            // No context means the fragment is detached, so the result is dropped instead of
            // rendered.
            context?.let { ctx ->
                try {
                    renderCourseDetail(it)
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
                }
            }
        })
        getActivityViewModel().onIsUserLearnChangedEvent.observe(this, Observer {
            context?.let { ctx ->
                try {
                    updateStartButtonText()
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
                }
            }
        })
        // The request is sent only after every observer above is attached.
        getActivityViewModel().initRequest(courseId)
    }

    private val multiStateActionObserver = Observer<((PigMultiState) -> Unit)?> {
        it?.invoke(multiStateView)
    }

    private fun updateStartButtonText() {
        // Picks the label from the view model's learn state: "立即学习" when the user already learns
        // the course, "加入学习" otherwise.
        if (getActivityViewModel().isUserLearn()) startBtn.text = "立即学习" else startBtn.text = "加入学习"
    }

    private fun renderCourseDetail(apiModel: Pair<CourseDetailApiModel, List<Pair<CourseUnitData, List<CourseChapterData>?>>>) {
        val data = apiModel.first
        //Course Detail
        view?.let {
            // Sizes the cover from the full screen width before the image is loaded into it.
            it.findViewById<ImageView>(R.id.coverImage).applyScale16To9ByWidthLayoutParams(AMCore.getMApp().resources.displayMetrics.widthPixels)
            it.findViewById<ImageView>(R.id.coverImage).loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)
            it.findViewById<TextView>(R.id.abstractCount).text = data.ChapterCnts
            it.findViewById<TextView>(R.id.abstractTitle).text = data.Title
            it.findViewById<TextView>(R.id.abstractDesc).text = data.Summary
            it.findViewById<CircleImageView>(R.id.teacherHead).loadImageUrl(data.LecturerPic, Ygxy.avatarPlaceholder)
            it.findViewById<TextView>(R.id.teacherName).text = data.LecturerName
            it.findViewById<TextView>(R.id.teacherSub).text = data.LecturerTitle
            it.findViewById<TextView>(R.id.teacherDesc).text = data.LecturerDesc
        }


        //Course Unit and Chapter
        apiModel.second.let { unitAndChapters ->
            val ctlList = arrayListOf<CourseCatalogueData>()
            // Each unit is followed by its chapters, and units whose chapter list is null or empty
            // are left out. For example, A with two chapters, B with null and C with one give [A,
            // a1, a2, C, c1].
            for (item in unitAndChapters) {
                //有章
                if (item.second != null && item.second!!.isNotEmpty()) {
                    ctlList.add(item.first)
                    ctlList.addAll(item.second!!)
                }
            }
            catalogueAdapter.replaceAll(ctlList)


        }
        //Button Text
        updateStartButtonText()
    }

    override fun onClick(v: View) {
        // Clicks are ignored while the fragment is detached.
        context?.let { ctx ->
            try {
                when (v.id) {
                    ucux.bl.R.id.navBack -> {
                        getActivityViewModel().onBackPressed()
                    }
                    R.id.startBtn -> {
                        getActivityViewModel().onTryStartLearn(v.context)
                    }
                }
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
            }
        }
    }
}
