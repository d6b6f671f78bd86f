/*
 * Shows a group's detail rows in a RecyclerView, choosing one of three row layouts from each row's
 * upper-cased key. Every holder gets the current group, the row and a divider flag, and reports
 * clicks through the shared onItemClick lambda. refreshDatas sets the group and the row list
 * together. The divider flag comes from comparing each row's GSNO with the next row's.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ms.widget.rv.QuickRecycleAdapter

import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplayAdapter(var group: Groups,
                          ctx: Context,
                          val onItemClick: (GroupDisplay) -> Unit) : QuickRecycleAdapter<GroupDisplay, GroupDisplayBaseVH>(ctx) {
    val VIEW_TYPE_TEXT = 0
    val VIEW_TYPE_IMG = 1
    val VIEW_TYPE_SWITCH = 2

    //初始化刷新
    fun refreshDatas(group: Groups, list: List<GroupDisplay>) {
        // The group is stored before the list is swapped, so holders bound for the new rows read
        // this group.
        this.group = group
        replaceAll(list)
    }

    fun findGroupDisplayByKey(key:String):GroupDisplay?{
        return mDatas.firstOrNull {
            // Only the stored key is upper-cased, so a lower-case argument never matches, and rows
            // with a null key are never found.
            it.key?.toUpperCase() == key
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupDisplayBaseVH {
        if (viewType == VIEW_TYPE_IMG) {
            var view = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.adapter_group_detail_display_image, parent, false)
            return GroupDisplayImageVH(view, onItemClick)
        } else if (viewType == VIEW_TYPE_SWITCH) {
            var view = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.adapter_group_detail_display_switch, parent, false)
            return GroupDisplaySwitchVH(view, onItemClick)
        }else {
            var view = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.adapter_group_detail_display_text, parent, false)
            return GroupDisplayTextVH(view, onItemClick)
        }
    }

    override fun onBindViewHolder(holder: GroupDisplayBaseVH, position: Int) {
        // The last row always shows a divider. Any other row shows one only when the next row has
        // a different GSNO. For GSNO values 1, 1, 2, row 0 has no divider, while rows 1 and 2 do.
        val showDivider = if(position == (mDatas.size - 1)) true else {
            getItem(position).getGSNO() != getItem(position+1).getGSNO()
        }
        holder.bindValue(group, getItem(position), showDivider)
    }

    override fun getItemViewType(position: Int): Int {
        // A null key becomes an empty string, which falls through to the text layout.
        val key = getItem(position).key?.toUpperCase() ?: ""
        when (key) {
            GroupDisplayBiz.DGK_PIC -> {
                return VIEW_TYPE_IMG
            }
            GroupDisplayBiz.DGK_RECOMMEND -> {
                return VIEW_TYPE_SWITCH
            }
            else -> {
                return VIEW_TYPE_TEXT
            }
        }
    }
}
