/*
 * Adapts a CourseSubSeriesDetail to the ThumbTextVTemplate2VM template. Title and aspect ratio
 * come from the data, and each course is wrapped in an InfoFlowVItem2VMShell. Action and subtitle
 * are always null.
 */
package ucux.mdl.ygxy.study.course

import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem2VM
import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem2VMShell
import ucux.app.v4.infoflow.viewmodel.ThumbTextVTemplate2VM
import ucux.mdl.ygxy.model.CourseSubSeriesDetail

class CourseSubSeriesDetailVM (val data: CourseSubSeriesDetail): ThumbTextVTemplate2VM{
    override val vmTitle: String?
        get() = data.Title
    override val vmAction: String?
        get() = null
    override val vmSubTitle: String?
        get() = null
    override val vmItems: List<InfoFlowVItem2VM>?
    override val vmTemplateType: Int
        get() = 10
    override val vmRatioWidth: Int = data.Width
    override val vmRatioHeight: Int = data.Height

    init {
        // Built once at construction. A null Courses leaves vmItems null rather than empty.
        vmItems = data.Courses?.let {
            it.map { InfoFlowVItem2VMShell(it) }
        }
    }

}
