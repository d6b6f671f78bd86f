/*
 * Supplies item views and positions for a list of ImageVoice entries to an ImgVoiceScalableView.
 * getView picks a layout from voiceType: a plain voice view, a picture tag sized from base
 * dimensions and PhotoScale, or an unknown placeholder. Positions come from each entry's "x,y"
 * coordinate string. insert and remove change the list first, then notify the view.
 */
package ucux.app.dns.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ucux.app.R
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.entity.content.ImgVoiceContent

internal class AudioAdapter(var context: Context, var data: MutableList<ImgVoiceContent.ImageVoice> = ArrayList()) : ImgVoiceScalableView.Adapter<ImgVoiceContent.ImageVoice>() {

    private val inflater = LayoutInflater.from(context)

    override fun getView(pos: Int, parent: ViewGroup): View {
        val content = data[pos]

        // voiceType 0 uses the voice layout as inflated, with nothing bound to it.
        if (content.voiceType == 0) {
            return inflater.inflate(R.layout.adapter_dns_editor_voice, parent, false)
        } else if (content.voiceType == 2) {

            val v = inflater.inflate(R.layout.adapter_dns_editor_imgvoice_pic_tag, parent, false)
            val ivImage = v.findViewById<ImageView>(R.id.ivImage)

            // A PhotoTag starting with "http" is loaded remotely. Any other tag is mapped to a
            // local drawable by AudioPicManager.
            if (content.PhotoTag.startsWith("http")) {
                ImageLoader.load(ivImage, content.PhotoTag)
            } else {
                ivImage.setImageResource(AudioPicManager.getLocalPicTagResource(content))
            }
            // The base size is reset on every call, so the scale always applies to the base and
            // never to a size scaled earlier.
            val layoutParams = ivImage.layoutParams
            layoutParams.width = AudioPicManager.PHOTO_TAG_BASE_WIDTH
            layoutParams.height = AudioPicManager.PHOTO_TAG_BASE_HEIGHT

            // A PhotoScale of 0 or less keeps the base size. For example, a scale of 1.5 on a base
            // width of 100 gives (150.0).toInt() = 150, and fractions are truncated.
            if (content.PhotoScale > 0) {
                layoutParams.width = (layoutParams.width * content.PhotoScale).toInt()
                layoutParams.height = (layoutParams.height * content.PhotoScale).toInt()
            }
            ivImage.layoutParams = layoutParams
            return v
        } else {
            val v = inflater.inflate(R.layout.adapter_dns_editor_imgvoice_pic_tag, parent, false)
            val ivImage = v.findViewById<ImageView>(R.id.ivImage)
            ivImage.setImageResource(R.drawable.homework_unknown)
            return v
        }
    }

    /**
     * An out-of-range position returns null instead of throwing. On an empty list the range is
     * 0..-1, so every position gives null.
     */
    override fun getItem(pos: Int): ImgVoiceContent.ImageVoice? = if (pos in 0..(data.size - 1)) {
        data[pos]
    } else null

    override fun getCoordinateX(pos: Int): Float {
        // The coordinate must be "x,y". For example, "0.25,0.6" gives X = 0.25. Text that is not a
        // number throws NumberFormatException.
        val coordinate = data[pos].coordinate
        val ss = coordinate.split(",")
        return ss[0].toFloat()
    }

    override fun getCoordinateY(pos: Int): Float {
        val coordinate = data[pos].coordinate
        val ss = coordinate.split(",")
        // A coordinate with no comma makes ss[1] throw IndexOutOfBoundsException.
        return ss[1].toFloat()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun insert(item: ImgVoiceContent.ImageVoice) {
        data.add(item)
        // The item is added before notifying, so lastIndex is the new item's position.
        notifyInserted(data.lastIndex)
    }

    fun remove(pos: Int) {
        data.removeAt(pos)
        // The item is removed before notifying. A position out of range throws before any
        // notification is sent.
        notifyRemoved(pos)
    }
}
