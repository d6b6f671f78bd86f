/*
 * Shows a list of user groups in a RecyclerView. Its behaviour comes from a bit-flag mode that can
 * combine multi or single selection, a trailing add row and per-row delete icons. Selection is
 * kept as a set of group ids rather than row positions. selectGroups replaces that set and redraws
 * the list, and getSelectedGroups maps the ids back onto the current data. Each Holder reads the
 * mode when it is bound, and its click handlers change selectedSet and data directly.
 */
package ucux.app.dns.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.dns.UserGroup
import ucux.lib.util.SkinUtil

class GroupsAdapter : BaseRecyclerAdapter<UserGroup, RecyclerView.ViewHolder> {
    val context : Context
    private val inflater: LayoutInflater
    /**
     * Holds gid values, not positions. Ids with no matching group stay here, but getSelectedGroups
     * drops them.
     */
    internal val selectedSet = mutableSetOf<Long>()
    val mode :Int
    constructor(context : Context,mode : Int = MODE_DEFAULT) : super() {
        this.context = context
        this.inflater = LayoutInflater.from(context)
        this.mode = mode
    }
    private fun deletable(): Boolean = (mode and MODE_DELETABLE) != 0
    private fun addable(): Boolean = (mode and MODE_ADDABLE) != 0
    /**
     * Flags are tested by bit. For example, mode 9 (MULTI or DELETABLE) makes selectable and
     * deletable true and addable false, because 9 and 4 is 0.
     */
    private fun selectable(): Boolean = (mode and MODE_SELECTABLE_MULTI) != 0 || (mode and MODE_SELECTABLE_SINGLE) != 0
    /**
     * This is true even when MULTI is also set, and then the click handler behaves as single
     * select.
     */
    internal fun isSingleSelectable(): Boolean = (mode and MODE_SELECTABLE_SINGLE) != 0
    companion object {
        // 模式为位标志，可组合使用
        val MODE_DEFAULT = 0
        val MODE_SELECTABLE_MULTI = 1
        val MODE_SELECTABLE_SINGLE = 2
        val MODE_ADDABLE = 4
        val MODE_DELETABLE = 8
        val ITEM_TYPE_NORMAL = 0
        val ITEM_TYPE_ADD = 1
    }

    override fun getItemViewType(position: Int): Int {
        // The add row sits at index data.size, one past the last group, and exists only in addable
        // mode.
        if (addable() && position == data.size) {
            return ITEM_TYPE_ADD
        }
        return ITEM_TYPE_NORMAL
    }

    override fun getItemCount(): Int {
        // Addable mode adds exactly one row after the base count.
        return if (addable()) super.getItemCount() + 1 else super.getItemCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than normal gets the add layout.
        return if (viewType == ITEM_TYPE_NORMAL)
            Holder(inflater.inflate(R.layout.adapter_dns_groups, parent, false))
        else
            AddHolder(inflater.inflate(R.layout.adapter_dns_groups_add, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is Holder) {
            holder.bindValue(data[position])
        } else {
            (holder as AddHolder).bindText("选择社团")
        }
    }

    /**
     * Normal rows report their gid and the add row reports its position. The Holder reads gids
     * through this method.
     */
    override fun getItemId(position: Int): Long = if (getItemViewType(position) == ITEM_TYPE_NORMAL) data[position].gid else position.toLong()

    /**
     * In selectable mode this returns the groups whose gid is in selectedSet, in the set's
     * insertion order, and it is empty when nothing matches. Otherwise it returns every group.
     */
    fun getSelectedGroups(): ArrayList<UserGroup> {
        val result = arrayListOf<UserGroup>()
        if (selectable()) {
            // If two groups share a gid, toMap keeps the later one.
            val allGroupMap = data.map { groups -> groups.gid to groups }.toMap()
            selectedSet.mapNotNull { gid -> allGroupMap[gid] }.forEach { groups -> result.add(groups) }
        } else {
            data.forEach { group -> result.add(group) }
        }
        return result
    }

    /**
     * Replaces the whole previous selection, and duplicate ids collapse. A full redraw updates
     * every visible checkbox.
     */
    fun selectGroups(gids: List<Long>) {
        selectedSet.clear()
        gids.forEach { gid -> selectedSet.add(gid) }
        notifyDataSetChanged()
    }

    inner class Holder : RecyclerView.ViewHolder {
        internal val cbChoice: AppCompatCheckBox
        private val ivGroupAvatar: ImageView
        private val ivDel: ImageView
        private val tvGroupName: TextView

        constructor(view: View) : super(view) {
            cbChoice = view.findViewById(R.id.cb_choice)
            ivGroupAvatar = view.findViewById(R.id.iv_group_avatar)
            ivDel = view.findViewById(R.id.iv_del)
            tvGroupName = view.findViewById(R.id.tv_group_name)
        }

        fun bindValue(group: UserGroup) {
            if (selectable()) {
                cbChoice.visibility = View.VISIBLE
                // The checked state is set from the set on every bind, because recycled views keep
                // their old state.
                cbChoice.isChecked = selectedSet.contains(this@GroupsAdapter.getItemId(adapterPosition))
                // The gid is read from adapterPosition at click time, so the handler follows rows
                // that moved after binding.
                cbChoice.setOnClickListener {
                    val gid = this@GroupsAdapter.getItemId(adapterPosition)
                    // The box has already toggled when this listener runs, so isChecked is the new
                    // state.
                    if (cbChoice.isChecked) {
                        // 单选时先清除其它已选项
                        if (isSingleSelectable()) {
                            selectedSet.clear()
                        }
                        selectedSet.add(gid)
                    } else {
                        selectedSet.remove(gid)
                    }
                    // In single mode the previously checked row must be redrawn to clear it. In
                    // multi mode only the clicked box changes, and it already shows its state.
                    if (isSingleSelectable()) {
                        notifyDataSetChanged()
                    }
                }
            } else {
                cbChoice.visibility = View.GONE
            }

            if (deletable()) {
                ivDel.visibility = View.VISIBLE
                ivDel.setOnClickListener {
                    val position = adapterPosition
                    // Rejects NO_POSITION (-1) and the add row's index.
                    if (position >= 0 && position < data.size) {
                        // The id is read before removeAt, because getItemId looks it up in
                        // data[position].
                        selectedSet.remove(this@GroupsAdapter.getItemId(position))
                        data.removeAt(position)
                        notifyItemRemoved(position)
                    }
                }
            } else {
                ivDel.visibility = View.GONE
            }

            // Drops any load still pending from this view's previous binding, so an old avatar
            // does not arrive late.
            ImageLoader.cancel(ivGroupAvatar)
            ImageLoader.load(group.gPic, ivGroupAvatar, SkinUtil.getDrawable(context, R.drawable.skin_ph_avatar))
            // A null name shows as blank.
            tvGroupName.text = group.gName ?: ""
        }
    }

    /**
     * The add layout's root view must be a TextView for the cast in bindText.
     */
    inner class AddHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindText(text: String) {
            (view as TextView).text = text
        }
    }

}
