/*
 * Content view holder that renders voice content in a full-width VoiceContentView it either
 * creates from a Context or receives as its item view. Any content that is not a VoiceContent is
 * bound as null.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ucux.app.R
import ucux.app.views.widgets.VoiceContentView
import ucux.entity.content.BaseContent
import ucux.entity.content.VoiceContent

class VoiceLCVH : BaseContentVH {
    private val voiceContentView: VoiceContentView

    constructor(ctx: Context) : this(VoiceContentView(ctx))

    /**
     * The cast throws a ClassCastException if the given view is not a VoiceContentView.
     */
    constructor(view: View) : super(view) {
        voiceContentView = view as VoiceContentView
        voiceContentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.WRAP_CONTENT)
        voiceContentView.setBackgroundResource(R.color.background_color)
    }

    override fun bindContent(data: BaseContent) {
        // The safe cast turns non-voice content into null instead of throwing.
        voiceContentView.bindValue(data as? VoiceContent)
    }
}
