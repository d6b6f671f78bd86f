/*
 * Runs a course's study screen: a catalogue list of units and chapters, a header for the chapter
 * now playing, and a child player fragment. Course data comes from the activity-scoped
 * CourseInfoViewModel through onDataResultEvent, and bindData then starts the current chapter and
 * fills the adapter. Catalogue taps either play a chapter or expand and collapse a unit.
 * Full-screen playback follows the shared UxMediaPlayerViewModel events, which put the player view
 * into mFullScreenLayout or hide it, and a back press leaves full screen first. Hiding or showing
 * this fragment is passed on to the child player.
 */
package ucux.app.v4.infoflow.course

import andme.core.AMCore

import quateria.frame.ui.AMBackPressedDispatcher

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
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

import ucux.app.R
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.ui.base.BaseFragment
import ucux.core.ui.base.UXMultiStateView
import ucux.mdl.media.player.ux.UxMediaPlayerViewModel
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseDetailApiModel

class CourseStudyFragment : BaseFragment() {

    private lateinit var multiStateView: UXMultiStateView
    private lateinit var mRecycler: RecyclerView

    private lateinit var currentPlayTitle: TextView
    private lateinit var currentLectureNameView: TextView
    private lateinit var currentLectureImageView: ImageView
    private lateinit var mFullScreenLayout: ViewGroup
    /**
     * Built on first use in initViews, so requireContext is safe there; each row click is sent to
     * onItemClick.
     */
    private val mAdapter: CSCtlAdapter by lazy {
        CSCtlAdapter(requireContext()).apply {
            setOnItemClick(::onItemClick)
        }
    }

    /**
     * Each read makes a new provider, but with the activity as owner it returns the same instance,
     * so state is shared with the hosting activity.
     */
    private val activityViewModel: CourseInfoViewModel
        get() = ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))[CourseInfoViewModel::class.java]

    private val mediaPlayerViewModel: UxMediaPlayerViewModel
        get() = ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))[UxMediaPlayerViewModel::class.java]

    /**
     * Hands the multi-state view to whatever action the view model posts; a null action is
     * ignored, and multiStateView must already be set by initViews.
     */
    private val multiStateActionObserver = Observer<((PigMultiState) -> Unit)?> {
        it?.invoke(multiStateView)
    }
    /**
     * Puts the posted player view into the full-screen container and shows it; a null view or a
     * detached fragment is ignored, and a failed addView is reported as a UI exception.
     */
    private val onFullScreenPlay = Observer<View?> {
        val ctx = context ?: return@Observer
        if (it == null) return@Observer

        try {
            mFullScreenLayout.addView(it)
            mFullScreenLayout.visibility = View.VISIBLE
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    /**
     * Only hides the full-screen container; the payload is not used.
     */
    private val onCutScreenPlay = Observer<Any?> {
        val isDbg = AMCore.isDebuggable()
        try {
            mFullScreenLayout.visibility = View.GONE
        } catch (ex: Throwable) {
            if (isDbg) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.ygxy_course_play_fragment, container, false)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        mFullScreenLayout = view.findViewById(R.id.fullScreenLayout)
        multiStateView = view.findViewById(com.ucuxin.ucuxin.R.id.multiStateView)
        currentPlayTitle = view.findViewById(R.id.curTitle)
        currentLectureNameView = view.findViewById(R.id.lectureLabel)
        currentLectureImageView = view.findViewById(R.id.lectureImage)

        view.findViewById<View?>(R.id.fake_status_bar)?.setBackgroundColor(Color.TRANSPARENT)
        view.findViewById<View?>(ucux.bl.R.id.navBar)?.setBackgroundColor(Color.TRANSPARENT)
        // The title bar's back arrow goes to the activity view model rather than to this
        // fragment's own back handling.
        view.findViewById<View?>(ucux.bl.R.id.navBack)?.setOnClickListener { activityViewModel.onBackPressed() }

        val catalogueRecycler = view.findViewById<RecyclerView>(R.id.catalogueRecycler)
        catalogueRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(CourseStudyCatelogItemDecoration(requireContext(), mAdapter))
            adapter = mAdapter
        }
        mRecycler = catalogueRecycler

        // Removing and then observing again keeps one registration of each observer even when
        // initViews runs again.
        activityViewModel.multiStateActionEvent.run {
            removeObserver(multiStateActionObserver)
            observe(this@CourseStudyFragment, multiStateActionObserver)
        }
        mediaPlayerViewModel.onShowFullScreenViewEvent.run {
            removeObserver(onFullScreenPlay)
            observe(this@CourseStudyFragment, onFullScreenPlay)
        }
        mediaPlayerViewModel.onHideFullScreenViewEvent.run {
            removeObserver(onCutScreenPlay)
            observe(this@CourseStudyFragment, onCutScreenPlay)
        }

        // removeObservers is needed here because each call makes a new lambda, which
        // removeObserver could not match.
        activityViewModel.onDataResultEvent.run {
            removeObservers(this@CourseStudyFragment)
            observe(this@CourseStudyFragment, Observer {
                val ctx = context ?: return@Observer
                try {
                    // A null payload throws at the non-null assertion and is reported like any
                    // other binding error.
                    bindData(it!!)
                } catch (ex: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(ctx, ex)
                }
            })
        }
        // Data is requested only once, so a re-created view reuses what the view model already
        // holds.
        if (!activityViewModel.isDataPrepared()) activityViewModel.initRequest(activityViewModel.courseId)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("CourseStudyFragment", "onHiddenChanged=$hidden")
        if (hidden) {
            stopMediaPlayerByHidden()
        } else {
            startMediaPlayerByShow()
        }
    }

    override fun onBackPressedIntercept(dispatcher: AMBackPressedDispatcher): Boolean {
        // leave full screen playback before handing the back press on
        if (mFullScreenLayout.visibility == View.VISIBLE && mediaPlayerFragment != null) {
            // Turns the player back from full-screen orientation and hides the container, and
            // returning true consumes the press.
            mediaPlayerFragment?.togglePlayerOrientation()
            mFullScreenLayout.visibility = View.GONE
            return true
        }
        return super.onBackPressedIntercept(dispatcher)
    }

    /**
     * Looked up by tag on every read; null when no player has been added yet or the tag holds
     * another type.
     */
    private val mediaPlayerFragment: CourseStudyPlayerFragment?
        get() {
            val fragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MEDIA_PLAYER)
            return if (fragment is CourseStudyPlayerFragment) fragment else null
        }

    /**
     * Errors are swallowed and reported, and the stack trace is printed only in debuggable builds;
     * startMediaPlayerByShow works the same way.
     */
    private fun stopMediaPlayerByHidden() {
        val isDbg = AMCore.isDebuggable()
        try {
            mediaPlayerFragment?.stopMediaPlayerByHidden()
        } catch (ex: Throwable) {
            if (isDbg) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    private fun startMediaPlayerByShow() {
        val isDbg = AMCore.isDebuggable()
        try {
            mediaPlayerFragment?.startMediaPlayerByShow()
        } catch (ex: Throwable) {
            if (isDbg) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    /**
     * Only the multi-state observer is removed here; the other observers are bound to this
     * fragment's lifecycle through observe.
     */
    override fun onDetach() {
        super.onDetach()
        val isDbg = AMCore.isDebuggable()
        try {
            activityViewModel.multiStateActionEvent.apply {
                removeObserver(multiStateActionObserver)
            }
        } catch (ex: Throwable) {
            if (isDbg) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    /**
     * first carries the course detail with CurChapterID, and second holds the units with their
     * optional chapter lists; playback starts before the list is filled.
     */
    private fun bindData(apiModel: Pair<CourseDetailApiModel, List<Pair<CourseUnitData, List<CourseChapterData>?>>>) {
        startPlay(apiModel.first.CurChapterID)
        mAdapter.bindData(apiModel.second, apiModel.first.CurChapterID)
    }

    /**
     * Marks the chapter in the adapter and then resolves it through the view model, which may hand
     * back another chapter or none.
     */
    private fun startPlay(chapterId: Long) {
        mAdapter.setCurrentPlayChapterId(chapterId)
        val data = activityViewModel.getPlayChapterOrDefault(chapterId)
        val courseChapterDetail = data?.data

        // index is zero-based: index 4 gives the prefix "05 ", and a missing chapter gives -1 + 1
        // = 0, which prints as "00 ".
        currentPlayTitle.text = "${String.format("%02d ", (data?.index ?: -1) + 1)}${data?.content}"
        currentLectureNameView.text = "主讲老师：" + (courseChapterDetail?.LecturerName ?: "")
        currentLectureImageView.loadImageUrl(courseChapterDetail?.LecturerPic, Ygxy.avatarPlaceholder)

        // Reuses a player that is already there; otherwise it adds one under the tag so that later
        // lookups find it. If no chapter detail was resolved, the assertion throws.
        val fragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MEDIA_PLAYER)
        if (fragment != null && fragment is CourseStudyPlayerFragment) {
            fragment.startPlayByData(courseChapterDetail!!)
        } else childFragmentManager.beginTransaction().apply {
            replace(R.id.cutScreenPlayerLayout, CourseStudyPlayerFragment.newInstance(courseChapterDetail!!), FRAGMENT_TAG_MEDIA_PLAYER)
        }.commit()
    }

    /**
     * Public so it can be passed as a function reference; chapter rows start playback, and any
     * other row toggles its expansion by id, with errors reported.
     */
    fun onItemClick(view: View) {
        val ctx = context ?: return
        try {
            val adapterPos = mRecycler.getChildAdapterPosition(view)
            val viewType = mAdapter.getItem(adapterPos)
            if (viewType is CourseChapterData) {
                startPlay(viewType.id)
            } else {
                mAdapter.toggleExpand(viewType.id)
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, ex)
        }
    }

    companion object {

        /**
         * The one tag that connects startPlay, mediaPlayerFragment and the back handling to the
         * child player.
         */
        private const val FRAGMENT_TAG_MEDIA_PLAYER = "FRAGMENT_TAG_MEDIA_PLAYER"

        @JvmStatic
        fun newInstance() = CourseStudyFragment()

        @JvmStatic
        fun newIntent(ctx: Context, courseId: Long): Intent {
            return CourseInfoActivity.newPlayIntent(ctx, courseId)
        }
    }
}
