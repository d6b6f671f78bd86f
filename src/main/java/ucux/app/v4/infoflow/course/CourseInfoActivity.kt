/*
 * Hosts the course pages. It reads the course id from the intent, stores it on the shared view
 * model and shows either the detail fragment or the study fragment, depending on the play-directly
 * flag. Both fragments go into the same container and are found by tag, so an existing instance is
 * reused instead of added again. When the view model emits onStartStudyEvent, the study fragment
 * is shown in a back-stack transaction, so pressing back undoes that show. Exceptions during
 * creation go to the shared UI exception handler.
 */
package ucux.app.v4.infoflow.course

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import halo.android.logD
import kotlin.jvm.JvmStatic
import me.jessyan.autosize.internal.CancelAdapt
import ucux.app.R
import ucux.core.ui.base.BaseActivity

/**
 * <ul>
 *     课程详情页面
 *     显示详情信息
 *</ul>
 */
class CourseInfoActivity : BaseActivity<CourseInfoViewModel>(), CancelAdapt {
    companion object {
        /**
         * The tags used to look up each fragment in the shared container.
         */
        private const val FRAGMENT_TAG_COURSE_DETAIL = "COURSE_DETAIL"
        private const val FRAGMENT_TAG_COURSE_STUDY = "COURSE_STUDY"
        private const val EXTRA_PLAY_DIRECTLY = "EXTRA_PLAY_DIRECTLY"

        /**
         * 外部跳转详情页面
         */
        @JvmStatic
        fun newDetailIntent(ctx: Context, courseId: Long): Intent {
            return Intent(ctx, CourseInfoActivity::class.java).putExtras(newArgs(courseId, false))
        }

        @JvmStatic
        fun newIntent(ctx: Context, courseId: Long): Intent {
            return newDetailIntent(ctx, courseId)
        }

        @JvmStatic
        fun newPlayIntent(ctx: Context, courseId: Long): Intent {
            return Intent(ctx, CourseInfoActivity::class.java).putExtras(newArgs(courseId, true))
        }


        //region 内部跳转

        private fun newArgs(courseId: Long, showPlayDirectly: Boolean = false): Bundle {
            return Bundle().apply {
                putLong("extra_data", courseId)
                putBoolean(EXTRA_PLAY_DIRECTLY, showPlayDirectly)
            }
        }
        //endregion 内部跳转

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.share_layout_only_group_item)

            setStatusBarTransparentInFragment()
            setStatusBarLightMode()

            viewModel.courseId = intent.getLongExtra("extra_data", 0)
            // A missing extra reads as 0, so it fails this check in the same way as a negative id.
            if (viewModel.courseId <= 0) {
                throw IllegalArgumentException("未找到相关课程信息（id不可用） 。")
            }
            if (intent.getBooleanExtra(EXTRA_PLAY_DIRECTLY, false)) {
                // Opening straight into study adds no back-stack entry, because there is no detail
                // page beneath it.
                showCourseStudyFragment(false)
            } else {
                showCourseDetailFragment()
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }

    }

    override fun registerViewModelEvent() {
        super.registerViewModelEvent()
        // Old observers are removed first, so a second call does not add a second observer.
        viewModel.onStartStudyEvent.removeObservers(this)
        viewModel.onStartStudyEvent.observe(this, Observer {
            showCourseStudyFragment(true)
        })

    }


    private fun showCourseDetailFragment() {
        //查找详情fragment，不存在时创建并添加
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_COURSE_DETAIL) == null) {
            // commitNow adds the fragment at once, and the tag check above keeps it from being
            // added twice.
            val fragment = CourseDetailFragment.newInstance(viewModel.courseId)
            supportFragmentManager.beginTransaction()
                    .add(R.id.guidContent, fragment, FRAGMENT_TAG_COURSE_DETAIL).show(fragment)
                    .commitNow()
        }

    }

    private fun showCourseStudyFragment(addToBackStack: Boolean) {
        //查找学习fragment，存在则显示，不存在创建并添加、显示
        var inTran = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_COURSE_STUDY)
        if (inTran == null) {
            logD("showCourseStudyFragment", "CreateStudyFragment")
            inTran = CourseStudyFragment.newInstance()

            supportFragmentManager.beginTransaction().apply {
                add(R.id.guidContent, inTran, FRAGMENT_TAG_COURSE_STUDY)
                // This commit is asynchronous, but it is queued before the show transaction below,
                // so the add runs first.
                commit()
            }
        } else {
            logD("showCourseStudyFragment", "Not Null")
            // The fragment was found by tag but is not attached, so it is added again before it is
            // shown.
            if (!inTran.isAdded) {
                //没有添加上时
                logD("showCourseStudyFragment", "Not Null:add")
                supportFragmentManager.beginTransaction().add(R.id.guidContent, inTran, FRAGMENT_TAG_COURSE_STUDY).commit()
            }

        }
        // The show gets its own transaction, so with addToBackStack only the show is undone on
        // back and the fragment stays added.
        supportFragmentManager.beginTransaction().apply {
            show(inTran)

            if (addToBackStack) {
                addToBackStack(null)
            }
            commit()
        }
    }

}
