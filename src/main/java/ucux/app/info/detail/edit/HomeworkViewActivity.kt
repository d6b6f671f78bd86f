/*
 * Shows one homework item as pages in a ViewPager, with the page set chosen from the launching
 * intent's extras. onCreate reads the extras into a Scene. A teacher with no group or receiver id
 * gets a single united-rectify page with the tab strip hidden; any other teacher gets two tabs,
 * and a student gets two tabs whose second page depends on the united flag. Each page is a
 * HomeworkViewFragment whose Bundle carries one of the FRAGMENT_* tags, and createContentTask
 * turns such a tag into the matching InfoApi request. scene must be assigned in onCreate before
 * createContentTask or the title read it.
 */
package ucux.app.info.detail.edit

import andme.core.AMCore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import io.reactivex.Observable

import kotlin.properties.Delegates

import ucux.app.R
import ucux.app.info.InfoApi
import ucux.entity.content.BaseContent
import ucux.frame.activity.base.BaseActivityWithSkin

/**
 * 作业查看
 * 老师：统一批改、作业详情和批改详情
 * 学生：作业和批改详情
 */
class HomeworkViewActivity : BaseActivityWithSkin(), HomeworkViewFragment.Interaction {

    /**
     * The FRAGMENT_* values are the same strings passed to newArgument and matched in
     * createContentTask's when, so renaming one side alone changes which request a page makes.
     */
    companion object {
        //intent extra
        private val EXTRA_IS_TEACHER = "EXTRA_IS_TEACHER"
        private val EXTRA_POSITION = "EXTRA_POSITION"
        /**
         * Read only when the scene is a student scene.
         */
        private val EXTRA_UNITED = "EXTRA_UNITED" //true:学生查看老师统一批改
        private val EXTRA_INFO_ID = "EXTRA_INFO_ID"
        private val EXTRA_GID = "EXTRA_GID"
        private val EXTRA_RV_UID = "EXTRA_RV_UID"

        //fragment
        private val FRAGMENT_TEACHER_UNITED = "FRAGMENT_TEACHER_UNITED"
        private val FRAGMENT_TEACHER_RECTIFY = "FRAGMENT_TEACHER_RECTIFY"
        private val FRAGMENT_STUDENT = "FRAGMENT_STUDENT"

        @JvmStatic
        fun newIntent(ctx: Context, isTeacher: Boolean, infoId: Long, gid: Long = 0, rvUid: Long = 0, tabIndex: Int = 0, isUnited: Boolean = false): Intent {
            return Intent(ctx, HomeworkViewActivity::class.java).apply {
                putExtra(EXTRA_IS_TEACHER, isTeacher)
                putExtra(EXTRA_POSITION, tabIndex)
                putExtra(EXTRA_INFO_ID, infoId)
                putExtra(EXTRA_GID, gid)
                putExtra(EXTRA_RV_UID, rvUid)
                putExtra(EXTRA_UNITED, isUnited)
            }
        }
    }

    /**
     * Any tag other than the two teacher tags, FRAGMENT_STUDENT included, falls through to the
     * feedback request, and every branch converts the response's ContType and Cont into a concrete
     * BaseContent.
     */
    override fun createContentTask(dataTag: String): Observable<BaseContent> {
        return when (dataTag) {
            // The united request is keyed by infoId alone, while the other two also pass gID and
            // rvUID.
            FRAGMENT_TEACHER_UNITED -> InfoApi.getHomeworkUnitedRectify(scene.infoId).map { it.data?.run { BaseContent.toRealContent(ContType, Cont) } }
            FRAGMENT_TEACHER_RECTIFY -> InfoApi.getHomeworkSingleRectify(scene.infoId, scene.gID, scene.rvUID).map { it.data?.run { BaseContent.toRealContent(ContType, Cont) } }
            else -> InfoApi.getHomeworkFeedback(scene.infoId, scene.gID, scene.rvUID).map { it.data?.run { BaseContent.toRealContent(ContType, Cont) } }
        }
    }

    /**
     * Reading scene before onCreate assigns it throws IllegalStateException from the notNull
     * delegate.
     */
    private var scene: Scene by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Everything, super.onCreate included, is wrapped so a failure is passed to the AMCore UI
        // exception handler.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.info_detail_homework_view_activity)
            applyThemeColorStatusBar()
            // Missing extras fall back to 0 or false, so an intent without EXTRA_IS_TEACHER opens
            // the student scene.
            val tabIndex = intent.getIntExtra(EXTRA_POSITION, 0)
            val isTeacher = intent.getBooleanExtra(EXTRA_IS_TEACHER, false)
            val infoId = intent.getLongExtra(EXTRA_INFO_ID, 0L)
            val gid = intent.getLongExtra(EXTRA_GID, 0L)
            val rvUid = intent.getLongExtra(EXTRA_RV_UID, 0L)
            scene = if (isTeacher) {
                TeacherScene(infoId, gid, rvUid)
            } else {
                val isUnited = intent.getBooleanExtra(EXTRA_UNITED, false)
                StudentScene(isUnited, infoId, gid, rvUid)
            }

            scene.initViews(findViewById(R.id.tab), findViewById(R.id.viewPager), tabIndex);
            findViewById<View>(R.id.navBack).setOnClickListener { finish() }
            findViewById<TextView>(R.id.navTitle).text = scene.title
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

//region scene
    private abstract inner class Scene constructor(val infoId: Long, val gID: Long = 0, val rvUID: Long = 0) {
        abstract val title: String
        abstract fun initViews(tab: TabLayout, viewPager: ViewPager, tabIndex: Int)
    }

    private inner class TeacherScene constructor(infoId: Long, gID: Long = 0, rvUID: Long = 0) : Scene(infoId, gID, rvUID) {
        /**
         * Both ids must be at most 0: newIntent(ctx, true, 5) gives the united scene, while gid =
         * 3 and rvUid = 7 gives the two-tab scene.
         */
        private fun isTeacherScene() = gID <= 0 && rvUID <= 0
        override val title: String
            get() {
                return if (isTeacherScene()) {
                    "统一批改"
                } else {
                    "查看作业"
                }
            }

        override fun initViews(tab: TabLayout, viewPager: ViewPager, tabIndex: Int) {
            if (isTeacherScene()) {//老师：仅显示统一批改，不显示Tab
                // With a single page the tab strip is hidden, setupWithViewPager is skipped and
                // tabIndex is ignored.
                tab.visibility = View.GONE
                val titles = listOf("统一批改")
                val arguments = listOf(HomeworkViewFragment.newArgument("还未提交作业统一讲解", FRAGMENT_TEACHER_UNITED))
                viewPager.adapter = MyAdapter(titles, arguments, supportFragmentManager)
            } else {//老师：作业和批改详情，不显示统一批改
                val titles = listOf("作业详情", "批改详情")
                // The first tab uses the student tag, so a teacher's homework-detail page loads
                // through getHomeworkFeedback with this student's gID and rvUID.
                val arguments = listOf(HomeworkViewFragment.newArgument("学生还未提交作业", FRAGMENT_STUDENT), HomeworkViewFragment.newArgument("您还未批改", FRAGMENT_TEACHER_RECTIFY))
                viewPager.adapter = MyAdapter(titles, arguments, supportFragmentManager)
                tab.visibility = View.VISIBLE
                // Called after the adapter is set so the tabs take their labels from getPageTitle.
                tab.setupWithViewPager(viewPager)
                // ViewPager clamps the index to the page range, so tabIndex 5 selects page 1.
                viewPager.setCurrentItem(tabIndex)
            }
        }
    }

    private inner class StudentScene constructor(val isUnited: Boolean, infoId: Long, gID: Long = 0, rvUID: Long = 0) : Scene(infoId, gID, rvUID) {
        override fun initViews(tab: TabLayout, viewPager: ViewPager, tabIndex: Int) {
            val teacherTabTitle = if (isUnited) "统一批改" else "批改详情"
            // isUnited swaps only the second page between the united tag and the single-rectify
            // tag; the first page is always the student's homework.
            val teacherArgument = if (isUnited) HomeworkViewFragment.newArgument("老师未提交统一讲解", FRAGMENT_TEACHER_UNITED) else HomeworkViewFragment.newArgument("老师还未批改", FRAGMENT_TEACHER_RECTIFY)
            val titles = listOf<String>("作业详情", teacherTabTitle)
            val arguments = listOf<Bundle>(HomeworkViewFragment.newArgument("您还未提交作业", FRAGMENT_STUDENT), teacherArgument)
            viewPager.adapter = MyAdapter(titles, arguments, supportFragmentManager)
            tab.visibility = View.VISIBLE
            tab.setupWithViewPager(viewPager)
            viewPager.setCurrentItem(tabIndex)
        }

        override val title: String
            get() {
                return "查看作业"
            }
    }
    //endregion

//region viewPager
    private class MyAdapter : FragmentPagerAdapter {
        val tabTitles: List<String>
        val arguments: List<Bundle>

        constructor(tabTitles: List<String>, arguments: List<Bundle>, fm: FragmentManager) : super(fm) {
            this.tabTitles = tabTitles
            this.arguments = arguments
        }

        override fun getCount(): Int = arguments.size

        override fun getItem(position: Int): Fragment {
            val result = HomeworkViewFragment()
            // Each new fragment gets the Bundle stored at its position, which carries its
            // empty-state text and data tag.
            result.arguments = arguments[position]
            return result
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }
//endregion
}
