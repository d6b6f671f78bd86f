package ucux.app.homework

import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.HomeworkPage

/**
 * One mark on a homework picture, centred on fractional coordinates of the picture. Its type picks the view
 * (see MarkView.Type.createType): 0 to 5 are check points (right or wrong, complained or redressed), 6 and 8
 * the teacher's text and voice explanations, 7 and 9 the student's text and voice questions, 10 the
 * placeholder of a mark being added. data is the Checkpoint or the Explain the mark shows.
 */
class Mark(var type: Int) {

    /** The type the mark was built with; restore() goes back to it. */
    val initType: Int = type

    var data: Any? = null

    var coordinateX: Double = 0.0

    var coordinateY: Double = 0.0

    /** True once the type differs from the one the mark was built with. */
    val isChanged: Boolean
        get() = type != initType

    companion object {

        /** The check points of a page: right ones 0, wrong ones 3, plus 1 when complained, 2 when redressed. */
        fun convertToMarkList(page: HomeworkPage?): List<Mark> {
            val checkpoints = page?.checkpointlist ?: return emptyList()
            return checkpoints.map {
                val complaint = if (it.complaint in 1..2) it.complaint else 0
                val mark = Mark((if (it.isright == 0) 3 else 0) + complaint)
                mark.data = it
                mark.setCoordinate(it.coordinate)
                mark
            }
        }

        /** The explanations of a check point: text 6 or voice 8 from the teacher, 7 or 9 asked by the student. */
        fun convertToMarkList(detail: ExplainDetail?): List<Mark> {
            val explains = detail?.explainlist ?: return emptyList()
            return explains.map {
                val voice = it.type == 2
                val type = if (it.roleid == 3) (if (voice) 9 else 7) else (if (voice) 8 else 6)
                val mark = Mark(type)
                mark.data = it
                mark.setCoordinate(it.coordinate)
                mark
            }
        }

        /** "x,y" as written by MarkViewContainer.getAddingCoordinate; a missing or bad value leaves 0,0. */
        private fun Mark.setCoordinate(coordinate: String?) {
            val parts = coordinate?.split(",") ?: return
            if (parts.size == 2) {
                coordinateX = parts[0].trim().toDoubleOrNull() ?: 0.0
                coordinateY = parts[1].trim().toDoubleOrNull() ?: 0.0
            }
        }
    }
}
