/*
 * Extends InfoContentView so that, after the base binding, the voice and attachment contents are
 * drawn into attachContainer, one child view per item. Voices are added before attachments. Each
 * item is mapped by its runtime type to a FileContentView, VideoContentView or VoiceContentView.
 * The companion factory builds an instance with margin layout params and a top margin.
 */
package ucux.app.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import halo.common.android.dip
import ucux.app.R
import ucux.app.views.widgets.FileContentView
import ucux.app.views.widgets.VideoContentView
import ucux.app.views.widgets.VoiceContentView
import ucux.core.widget.contentview.info.InfoContentView
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.impl.InfoContentViewData

class UXInfoContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : InfoContentView(context, attrs, defStyleAttr) {

    override fun bindDataInternal(data : InfoContentViewData) {
        super.bindDataInternal(data)

        // The same view can be bound again, so old children are removed first; otherwise items
        // from earlier data would pile up.
        attachContainer.removeAllViews()
        val voicesAndAttachs = arrayListOf<BaseContent>()
        // A null or empty list adds nothing, and voices are added first so they appear above
        // attachments.
        data.voiceContents?.run { if(isNotEmpty()) voicesAndAttachs.addAll(this) }
        data.attachContents?.run { if(isNotEmpty()) voicesAndAttachs.addAll(this) }

        if (voicesAndAttachs.isEmpty()) {
            attachContainer.visibility = View.GONE
        } else {
            // A BaseContent of any other type matches no branch and adds no view.
            voicesAndAttachs.forEach { content ->
                when(content) {
                    is FileContent ->  attachContainer.addView(FileContentView(attachContainer.context).apply {
                        applyDefaultGrayBackgroundColor()
                        bindValue(content)
                    })
                    is VideoContent -> attachContainer.addView(VideoContentView(attachContainer.context).apply {
                        bindValue(content)
                    })
                    is VoiceContent -> attachContainer.addView(VoiceContentView(attachContainer.context).apply {
                        setBackgroundResource(R.drawable.bg_conner_light_gray)
                        bindValue(content)
                    })
                }
            }
            // Visibility is set only when a child was actually added. If every item had an
            // unmatched type, the container keeps whatever visibility it had before.
            if (attachContainer.childCount > 0) {
                attachContainer.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstanceWithTopMargin(ctx: Context, topMarginDp: Int = 8) : UXInfoContentView {
            return UXInfoContentView(ctx).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // dip converts dp to pixels for this context, so the default of 8 gives an 8dp
                    // top margin.
                    topMargin = context.dip(topMarginDp)
                }
            }
        }
    }
}
