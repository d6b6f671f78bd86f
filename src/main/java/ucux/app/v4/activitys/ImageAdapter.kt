/*
 * Shows a list of image URLs as fixed-size, center-cropped ImageViews built in code, and
 * ImageLoader loads each one on bind. setImgList replaces the whole list and redraws every item;
 * passing null empties the list.
 */
package ucux.app.v4.activitys

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ucux.core.integration.imageloader.v2.ImageLoader

/**
 * Horizontal row of image urls (the screenshots of a new version on the download screens).
 */
class ImageAdapter(private val context: Context) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    private var imgList: List<String> = emptyList()

    fun setImgList(list: List<String>?) {
        imgList = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = imgList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = context.resources.displayMetrics.density
        val iv = ImageView(context)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        // The sizes are in dp scaled by density. At density 2.0, each image is 270 by 480 pixels
        // with a 16-pixel right margin.
        val lp = RecyclerView.LayoutParams((135 * density).toInt(), (240 * density).toInt())
        lp.rightMargin = (8 * density).toInt()
        iv.layoutParams = lp
        return Holder(iv)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageLoader.load(holder.imageView, imgList[position])
    }

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
