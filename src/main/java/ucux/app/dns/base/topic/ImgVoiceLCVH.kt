/*
 * Shows image-with-voice content in a list row through the R.id.audioPic view, which the item view
 * must contain; other content hides it.
 */
package ucux.app.dns.base.topic

import android.view.View

import ucux.app.R
import ucux.app.dns.editor.ImgVoiceScalableView
import ucux.entity.content.BaseContent
import ucux.entity.content.ImgVoiceContent

class ImgVoiceLCVH(itemView: View) : BaseContentVH(itemView) {

    private val audioPicView: ImgVoiceScalableView = itemView.findViewById(R.id.audioPic)

    override fun bindContent(data: BaseContent) {
        if (data is ImgVoiceContent) {
            audioPicView.visibility = View.VISIBLE
            audioPicView.bindData(data)
        } else {
            audioPicView.visibility = View.GONE
        }
    }

}
