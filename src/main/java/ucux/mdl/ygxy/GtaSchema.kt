/*
 * Turns in-app URIs into screen launches and builds such URIs. Each resolver first compares the
 * lowercased host with its own host, then matches the lowercased path. A matching path starts the
 * target intent through startSafely and returns true; a wrong host, a null path or an unknown path
 * returns false. The gen… helpers build URIs with UriBiz.genUriString from a host, a path and
 * query pairs, and the fetch… helpers read those query values back.
 */
package ucux.mdl.ygxy

import quateria.core.content.startSafely
import android.content.Context
import android.net.Uri
import java.util.Locale
import ucux.app.v4.infoflow.InfoFlowFragment
import ucux.app.v4.infoflow.course.CourseDetailFragment
import ucux.app.v4.infoflow.course.CourseStudyFragment
import ucux.core.ui.TodoFragment
import ucux.frame.activity.FragmentContainerActivity
import ucux.frame.activity.FragmentContainerInAppBarActivity
import ucux.frame.manager.uri.UriBiz
import ucux.mdl.personal.ui.interest.UserInterestSelectFragment
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyDetailFragment
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.ui.user.MineFocusListFragment
import ucux.mdl.ygxy.forum.ui.user.MineQuestionListFragment
import ucux.mdl.ygxy.forum.ui.user.MineReplyListFragment
import ucux.mdl.ygxy.mine.study.MineStudyCourseFragment
import ucux.mdl.ygxy.study.course.CourseListFragment
import ucux.mdl.ygxy.study.course.CourseSearchFragment
import ucux.mdl.ygxy.study.course.CourseSeriesDetailFragment
import ucux.mdl.ygxy.study.course.CourseSeriesDetailFragmentV2
import ucux.mdl.ygxy.study.home.StudyHomeGrowTabFragment

object GtaSchema {

    const val INFO_FLOW_HOST = "infoflow"
    @Deprecated("界面已改")
    const val INFO_FLOW_PATH_COURSE = "/course"//课程
    const val INFO_FLOW_PATH_COURSE_SERIES = "/courseseries"//课程、天天学、每日话、读书会、支招
    /**
     * Some branches read query ids in ways that throw on bad input, and those exceptions reach the
     * caller instead of a false result.
     */
    fun resolveInfoFlowSchema(ctx: Context, data: Uri): Boolean {

        if (data.host?.lowercase(Locale.getDefault()) != INFO_FLOW_HOST) {
            return false
        }
        when (data.path?.lowercase(Locale.getDefault())) {

            "/growup" -> {//成长tab
                startSafely(FragmentContainerInAppBarActivity.newIntent(ctx, "成长系列", StudyHomeGrowTabFragment::class.java), ctx)
                return true
            }


            "/search" -> {
                // A missing key is passed on as null.
                val strKey = data.getQueryParameter("key")
                startSafely(CourseSearchFragment.newIntent(ctx, strKey), ctx)
                return true
            }
            "/interestes" -> {//课程兴趣
                startSafely(FragmentContainerActivity.newIntent(ctx, UserInterestSelectFragment::class.java), ctx)
                return true
            }
            "/study" -> {//我的学习
                startSafely(FragmentContainerInAppBarActivity.newIntent(ctx, "我的学习", MineStudyCourseFragment::class.java), ctx)
                return true
            }

            "/courseseries" -> {//课程、天天学、每日话、读书会、支招系列
                // The whole URI string is handed over, so the series screen reads its own query
                // parameters.
                val uri = data.toString()
                startSafely(CourseSeriesDetailFragmentV2.newIntent(ctx, uri), ctx)
                return true

            }
            "/main" -> {//首页list
                // A missing or non-numeric id falls back to 0. For example, "id=abc" opens the
                // home list with id 0.
                val id = (data.getQueryParameter("id")?.toLongOrNull()) ?: 0L
                startSafely(FragmentContainerInAppBarActivity.newIntent(ctx, "首页",
                        InfoFlowFragment::class.java,
                        InfoFlowFragment.newArgs(id)
                ), ctx)
                return true
            }
            "/course" -> {//课程系列列表
                val id = data.getQueryParameter("id")
                // With no id, or an empty one, the course list opens. Otherwise toLong is used, so
                // "id=x" throws NumberFormatException.
                if (id.isNullOrEmpty()) {
                    startSafely(FragmentContainerActivity.newIntent(ctx, CourseListFragment::class.java), ctx)
                    return true
                }

                startSafely(CourseSeriesDetailFragment.newIntent(ctx, id.toLong()), ctx)
                return true
            }


            "/courseinfo" -> {//课程详情
                // Because of the 0 fallback, a missing id, a non-numeric id and an explicit "id=0"
                // all end in the IllegalArgumentException below.
                val id = (data.getQueryParameter("id")?.toLongOrNull()) ?: 0L
                if (id == 0L) {
                    throw IllegalArgumentException("course info id is invalidate.")
                }

                startSafely(CourseDetailFragment.newIntent(ctx, id), ctx)
                return true
            }


            "/coursestudy" -> {//课程学习，试听
                // Uses the same id rule as /courseinfo, but opens the study screen.
                val id = (data.getQueryParameter("id")?.toLongOrNull()) ?: 0L
                if (id == 0L) {
                    throw IllegalArgumentException("course info id is invalidate.")
                }

                startSafely(CourseStudyFragment.newIntent(ctx, id), ctx)
                return true
            }


            "/developing" -> {
                startSafely(TodoFragment.newIntent(ctx), ctx)
                return true
            }
        }
        return false
    }

    //课程|->每日话,支招,读书会,微课
    fun genCourseSeriesDetailAction(id: String, type: String): String {
        // The URI uses the "/course" path. Resolving it with a non-empty id opens
        // CourseSeriesDetailFragment from that id alone; that branch does not read type.
        return UriBiz.genUriString(INFO_FLOW_HOST, INFO_FLOW_PATH_COURSE,
                Pair("id", id), Pair("type", type))
    }

    //课程
    @Deprecated("不存在的界面")
    @Suppress("unused")
    fun genCourseSeriesAction(id: Long): String {
        return UriBiz.genUriString(INFO_FLOW_HOST, INFO_FLOW_PATH_COURSE,
                Pair("id", id.toString()))
    }


    const val HOST_FORUM = "forum"


    /**
     * Follows the same host check, path match and true/false contract as resolveInfoFlowSchema.
     */
    fun resolveForumSchema(ctx: Context, data: Uri): Boolean {
        if (data.host?.lowercase(Locale.getDefault()) != HOST_FORUM) {
            return false
        }
        when (data.path?.lowercase(Locale.getDefault())) {

            "/add" -> {
                startSafely(MdlForum.newForumAddIntent(ctx, MdlForum.MODULE_RECOMMEND), ctx)
                return true
            }
            "/main" -> {
                startSafely(MdlForum.newForumHomeIntent(ctx, MdlForum.MODULE_RECOMMEND), ctx)
                return true
            }
            "/reply" -> {

                // Both id and rid are required. A missing one throws NullPointerException, and a
                // non-numeric one throws NumberFormatException.
                val id = data.getQueryParameter("id")!!.toLong()
                val rid = data.getQueryParameter("rid")!!.toLong()

                startSafely(ForumReplyDetailFragment.newIntent(ctx, id, rid), ctx)

                return true
            }
            "/topics" -> {
                // A missing id throws NullPointerException, and a non-numeric one throws
                // NumberFormatException.
                val id = data.getQueryParameter("id")!!.toLong()

                startSafely(ForumReplyListFragment.newIntent(ctx, id), ctx)
                return true
            }
            "/follow" -> {
                startSafely(MineFocusListFragment.newIntent(ctx), ctx)
                return true
            }

            "/mytopic" -> {
                //无法获取Uid,Profile是当前
                startSafely(MineQuestionListFragment.newIntent(ctx), ctx)
                return true
            }

            "/myreply" -> {
                startSafely(MineReplyListFragment.newIntent(ctx), ctx)
                return true
            }

        }
        return false
    }


    fun genForumReplyDetailAction(id: Long, rid: Long): String {
        // Produces the "/reply" URI that resolveForumSchema opens and that the two fetch helpers
        // below read back.
        return UriBiz.genUriString(HOST_FORUM, "/reply",
                Pair("id", id.toString()), Pair("rid", rid.toString()))
    }

    fun fetchForumReplyDetailId(uri: Uri): Long {
        // A missing parameter gives 0, but a non-numeric one throws, because toLong is used rather
        // than toLongOrNull.
        return uri.getQueryParameter("id")?.toLong() ?: 0L
    }

    fun fetchForumReplyDetailRid(uri: Uri): Long {
        return uri.getQueryParameter("rid")?.toLong() ?: 0L
    }
}
