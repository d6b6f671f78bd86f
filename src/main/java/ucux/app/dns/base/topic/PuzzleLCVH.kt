/*
 * Shows puzzle content in a list row through the R.id.puzzle view, which the item view must
 * contain. Other content types hide that view but keep the row.
 */
package ucux.app.dns.base.topic

import android.view.View

import ucux.app.R
import ucux.app.dns.editor.PuzzleView
import ucux.entity.content.BaseContent
import ucux.entity.content.PuzzleContent

class PuzzleLCVH(itemView: View) : BaseContentVH(itemView) {

    private val puzzleView: PuzzleView = itemView.findViewById(R.id.puzzle)

    override fun bindContent(data: BaseContent) {
        if (data is PuzzleContent) {
            puzzleView.visibility = View.VISIBLE
            puzzleView.binData(data)
        } else {
            puzzleView.visibility = View.GONE
        }
    }
}
