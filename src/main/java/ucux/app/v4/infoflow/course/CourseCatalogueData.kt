/*
 * Builds the rows of a course catalogue, where each row holds an id, a type code, display text and
 * the model it came from. The factories wrap unit and chapter models and turn a null title into an
 * empty string.
 */
package ucux.app.v4.infoflow.course

import kotlin.jvm.JvmStatic
import ucux.mdl.ygxy.model.CourseChapterDetailApiModel
import ucux.mdl.ygxy.model.CourseUnitDetailApiModel

open class CourseCatalogueData(val id: Long, val type: Int, val content: String, open val data: Any) {

    companion object {
        /**
         * Type codes that tell unit rows from chapter rows; CourseChapterData always passes the
         * chapter code.
         */
        const val COURSE_DETAIL_CTL_UNIT = 1    //单元
        const val COURSE_DETAIL_CTL_CHAPTER = 2 //章节

        @JvmStatic
        fun newUnit(id: Long, title: String?, any: CourseUnitDetailApiModel): CourseUnitData {
            return CourseUnitData(id, title ?: "", any)
        }

        @JvmStatic
        fun newChapter(index:Int,unitId:Long, id: Long, title: String?, any: CourseChapterDetailApiModel): CourseChapterData {
            return CourseChapterData(index,unitId, id, title ?: "", any)
        }

        @JvmStatic
        fun newInstance(index:Int,unitId:Long,data: CourseChapterDetailApiModel): CourseChapterData {
            // Takes the id and title from the model itself, so a model with ChapterID 7 and a null
            // Title gives a row with id 7 and content "".
            return newChapter(index,unitId, data.ChapterID, data.Title, data)
        }

    }
}
