/*
 * Shows a list of strings in a RecyclerView, one text row per entry. Each row gets a background
 * tinted with the current skin's pressed-state colors. The tint is set once when the holder is
 * created, so a rebind only changes the text.
 */
package ucux.app.homework

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import easy.skin.SkinManager
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter

class ItemAdapter(var context: Context) : BaseRecyclerAdapter<String, ItemAdapter.Holder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.homework_pop_menu_item, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The base class's own binding runs first; then the string at this position is shown.
        holder.bindValue(data[position])
    }

    /**
     * Declared inner so it can use the adapter's context to load the background drawable.
     */
    inner class Holder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        private val itemText: TextView = itemView.findViewById(R.id.item)

        init {
            var colorStateList = SkinManager.getInstance().getResourceManager().getColorStateList(R.color.skin_primary_dark_to_bright_pressed)
            var drawable = ResourcesCompat.getDrawable(context.resources, ucux.app.R.drawable.slt_deep_theme_to_theme_blue, null)
            if (drawable != null) {
                // mutate gives this row its own drawable state, so tinting it does not change
                // other rows or other users of the same resource.
                drawable = drawable!!.mutate()
                var wrapDrawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTintList(wrapDrawable, colorStateList)
                // From API 16 the background property setter is used; older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemView.background = wrapDrawable
                } else {
                    itemView.setBackgroundDrawable(wrapDrawable)
                }
            }

        }

        fun bindValue(s: String) {
            itemText.text = s
        }
    }
}
