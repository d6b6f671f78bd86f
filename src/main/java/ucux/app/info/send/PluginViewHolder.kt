/*
 * Holds the icon and name views of one plugin item and fills them from a PluginData. The name is
 * set directly, while the icon is set only from the ImageLoader callback.
 */
package ucux.app.info.send

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.frame.activity.base.BaseActivityWithSkin

class PluginViewHolder(val ctx : BaseActivityWithSkin, val view: View) : RecyclerView.ViewHolder(view) {

    val ivIcon : ImageView
    val tvPluginName : TextView

    init {
        ivIcon = view.findViewById(R.id.iv_icon) as ImageView
        tvPluginName = view.findViewById(R.id.tv_plugin_name) as TextView


    }

    fun bindValue(data : PluginData) {
        // placeHolder and icon go to the loader. When a drawable arrives, the activity's skin is
        // reapplied to the icon view after the drawable is set.
        ImageLoader.load(ctx, data.placeHolder, data.icon, object : ImageLoader.DrawableListener() {
            override fun onDrawableLoaded(drawable: Drawable) {
                ivIcon.setImageDrawable(drawable)
                ctx.tryApplySkinView(ivIcon)
            }
        })
        tvPluginName.text = data.name
    }
}
