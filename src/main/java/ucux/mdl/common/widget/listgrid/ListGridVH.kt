/*
 * View holder for a list grid item with an image, a heading and a description. Either constructor
 * hands the item view to RecyclerView.ViewHolder, and init then finds the three child views by id,
 * so any view passed in must contain them. bindData fills them from a ListGridData, decorate hands
 * them to a ListGridDecoration, and the click setters return the holder for chaining.
 */
package ucux.mdl.common.widget.listgrid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.common.R

open class ListGridVH : RecyclerView.ViewHolder {

	lateinit var shareListImage: ImageView
		private set
	lateinit var shareListHeading: TextView
		private set
	lateinit var shareListDesc: TextView
		private set

	init {
		shareListImage = itemView.findViewById<View>(R.id.shareListImage) as ImageView
		shareListHeading = itemView.findViewById<View>(R.id.shareListHeading) as TextView
		shareListDesc = itemView.findViewById<View>(R.id.shareListDesc) as TextView
	}

	constructor(view: View) : super(view)
	/**
	 * Without a parent, the view is inflated detached and given match-parent width and
	 * wrap-content height.
	 */
	constructor(ctx: Context, parent: ViewGroup? = null) : super(createListGridView(ctx, parent))

	open fun setOnClickListener(onClick: View.OnClickListener?): ListGridVH {
		itemView.setOnClickListener(onClick)
		return this
	}

	open fun setOnClickListener(onClick: ((View) -> Unit)): ListGridVH {
		itemView.setOnClickListener(onClick)
		return this
	}

	open fun setOnLongClickListener(onLongClick: View.OnLongClickListener): ListGridVH {
		itemView.setOnLongClickListener(onLongClick)
		return this
	}

	open fun setOnLongClickListener(onLongClick: ((View) -> Boolean)): ListGridVH {
		itemView.setOnLongClickListener(onLongClick)
		return this
	}

	open fun decorate(decoration: ListGridDecoration) {
		decoration.decorateListTitleImage(shareListImage)
		decoration.decorateListTitleHeading(shareListHeading)
		decoration.decorateListTitleDesc(shareListDesc)
	}

	open fun bindData(data: ListGridData) {
		shareListImage.loadImageUrl(data.listTitleImageUrl, data.listTitleDefaultImage)
		shareListHeading.text = data.listTitleHeading
		val desc = data.listTitleDesc
		// A null or empty description hides the view, and a non-empty one shows it again, which a
		// recycled holder needs after an earlier empty bind.
		if (desc.isNullOrEmpty()) {
			shareListDesc.visibility = View.GONE
		} else {
			shareListDesc.visibility = View.VISIBLE
			shareListDesc.text = desc
		}
	}
}
