/*
 * Looks up a row's image and name views once, then sets them from a Tab's drawable resource and
 * name; the icon string is not used.
 */
package ucux.app.sns.editor.tab

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.R

class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val ivImg = itemView.findViewById(R.id.ivImg) as ImageView;
    private val tvName = itemView.findViewById(R.id.tvName) as TextView;

    fun bindValue(tab: Tab) {
        ivImg.setImageResource(tab.drawableId);
        tvName.text = tab.name
    }
}
