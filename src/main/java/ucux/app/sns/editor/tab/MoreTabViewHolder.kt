/*
 * Fills one row's icon and name. A PluginTab gets its icon from ImageLoader through a callback,
 * and the host's skin is reapplied once the drawable arrives; any other tab shows its drawable
 * resource at once.
 */
package ucux.app.sns.editor.tab

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.frame.activity.base.BaseActivityWithSkin

class MoreTabViewHolder(val ctx: BaseActivityWithSkin, val view: View) : RecyclerView.ViewHolder(view) {

    val ivIcon: ImageView = view.findViewById(R.id.iv_icon) as ImageView
    val tvPluginName: TextView = view.findViewById(R.id.tv_plugin_name) as TextView

    fun bindValue(data: Tab) {
        if (data is PluginTab) {
            // tryApplySkinView runs after setImageDrawable, so it acts on the newly loaded
            // drawable rather than on the previous one.
            ImageLoader.load(ctx, data.drawableId, data.icon, object : ImageLoader.DrawableListener() {
                override fun onDrawableLoaded(drawable: Drawable) {
                    ivIcon.setImageDrawable(drawable)
                    ctx.tryApplySkinView(ivIcon)
                }
            })
        } else {
            ivIcon.setImageResource(data.drawableId)
        }

        tvPluginName.text = data.name
    }
}
