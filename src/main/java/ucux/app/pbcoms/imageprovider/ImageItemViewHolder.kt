/*
 * Binds one image cell of the picker grid. It loads the picture and then, depending on the type
 * the listener reports for the position, either hides all choice UI or shows a selection badge and
 * a dimming overlay. The listener owns the selection: onClick reports whether the cell is
 * currently chosen and receives the new choice index, and bindValue asks for that index on every
 * bind. choicePosition is -1 when the item is not chosen; a value of 0 or more is its order in the
 * selection.
 */
package ucux.app.pbcoms.imageprovider

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.frame.util.AppUtil

class ImageItemViewHolder(itemView: View,
                          lParams: ViewGroup.LayoutParams,
                          fParams: ViewGroup.LayoutParams,
                          internal var mListener: OnImageItemViewHolderListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    internal var viewType = 0

    var ivContent: ImageView
    var tvChoiceText: TextView
    var ivChoiceTag: ImageView
    var grpChoice: FrameLayout
    var vOverlay: View
    internal var choicePosition = -1

    init {

        itemView.run {
            // lParams sizes the whole cell, and fParams is shared by the image and the overlay so
            // that both cover the same area.
            layoutParams = lParams
        }

        ivContent = itemView.findViewById<ImageView>(R.id.img_content).apply {
            layoutParams = fParams
        }

        tvChoiceText = itemView.findViewById(R.id.iv_choice_text)

        ivChoiceTag = itemView.findViewById(R.id.iv_choice_tag)

        grpChoice = itemView.findViewById<FrameLayout>(R.id.grp_choice).apply {
            setOnClickListener(this@ImageItemViewHolder)
        }

        vOverlay = itemView.findViewById<View>(R.id.v_overlay).apply {
            layoutParams = fParams
        }

        ivChoiceTag.visibility = View.GONE//隐藏非文字的图标

    }

    override fun onClick(v: View) {
        try {
            // The listener gets the state before the tap (chosen when choicePosition >= 0) and
            // returns the index to show; a negative result leaves the cell unselected.
            setChoicePosition(mListener.onImageItemChoiceChanged(adapterPosition, choicePosition >= 0))
            // Other cells are refreshed only after an unselect in text mode, because their shown
            // numbers may depend on this one.
            if (choicePosition < 0 && viewType == HOLDER_TYPE_CHOICE_TEXT) mListener.refreshOtherChoiceTags()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(v.context, e)
        }
    }

    fun bindValue(item: ImageItem) {
        ImageLoader.loadLocalNoAnim(item.Path, ivContent, R.drawable.ph_square_img)

        // The type is fetched on every bind, so a recycled holder can switch between plain and
        // selectable cells.
        viewType = mListener.getViewHolderType(adapterPosition)
        if (viewType != HOLDER_TYPE_IMAGE) {
            grpChoice.visibility = View.VISIBLE
            setChoicePosition(mListener.getImageItemChoicePosition(adapterPosition))
        } else {
            choicePosition = -1
            vOverlay.visibility = View.GONE
            grpChoice.visibility = View.GONE
        }
    }

    fun setChoicePosition(choicePosition: Int) {
        this.choicePosition = choicePosition
        setChoiceState()
    }

    private fun setChoiceState() {
        when (viewType) {
            HOLDER_TYPE_CHOICE_IMAGE -> {
                tvChoiceText.visibility = View.GONE
                ivChoiceTag.visibility = View.VISIBLE
            }
            else -> {
                tvChoiceText.visibility = View.VISIBLE
                ivChoiceTag.visibility = View.GONE
            }
        }
        if (this.choicePosition >= 0) {
            vOverlay.visibility = View.VISIBLE
            ivChoiceTag.isEnabled = true
            tvChoiceText.isEnabled = true
            // Shown 1-based: a choicePosition of 0 displays "1", and 2 displays "3".
            tvChoiceText.text = (this.choicePosition + 1).toString()
        } else {
            vOverlay.visibility = View.GONE
            tvChoiceText.isEnabled = false
            ivChoiceTag.isEnabled = false
            tvChoiceText.text = ""
        }

    }

    companion object {

        const val HOLDER_TYPE_IMAGE = 0
        const val HOLDER_TYPE_CHOICE_IMAGE = 1
        const val HOLDER_TYPE_CHOICE_TEXT = 2
    }

    interface OnImageItemViewHolderListener {

        @Throws(Exception::class)
        fun onImageItemChoiceChanged(position: Int, isChoice: Boolean): Int
        fun refreshOtherChoiceTags()
        fun getViewHolderType(position: Int): Int
        fun getImageItemChoicePosition(position: Int): Int
    }

}
