package ucux.app.homework

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter

/**
 * Checkbox list that allows one selection at a time by default; enableMultiSelect switches it to
 * toggling any number of rows.
 */
class ChooseAdapter<T>(var context: Context) : BaseRecyclerAdapter<T, ChooseAdapter<T>.Holder>() {
    private var MODE_SINGLE = 0
    private var MODE_MULTI = 1
    private var selectMode: Int = 0
    // 记录选中的项的下标
    private var selectMap: MutableMap<Int, Boolean> = LinkedHashMap()

    init {
        selectMode = MODE_SINGLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseAdapter<T>.Holder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_item_choose, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(holder: ChooseAdapter<T>.Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Throws if data has not been set, because of the non-null assertion.
        holder.bindValue(data!![position].toString(), position)
    }

    val selectItems: MutableList<T> get() {
        val indexRanges = LinkedHashMap<Int, Boolean>()
        for ((key, value) in selectMap) {
            if (value) indexRanges[key] = value
        }
        // Unchecked entries are skipped, and results follow the order positions were first
        // selected since the last clear, not list order. Selecting 3, then 1, gives [data[3],
        // data[1]].
        return indexRanges.map { data!![it.key] }.toMutableList()
    }

    fun enableMultiSelect() {
        selectMode = MODE_MULTI
    }

    fun clearAllSelected() {
        selectMap.clear()
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val chooseItem: CheckBox = itemView.findViewById(R.id.cbChoice) as CheckBox

        fun bindValue(title: String, position: Int) {
            chooseItem.text = title
            // Positions never clicked have no entry and read as unchecked, so a recycled view
            // always shows its own position's state.
            chooseItem.isChecked = selectMap[position] ?: false
            // In single mode the map is cleared before the flip, so a click always selects its
            // row, even one already checked. Multi mode toggles it.
            chooseItem.setOnClickListener(View.OnClickListener {
                // 单选操作
                if (selectMode == MODE_SINGLE) selectMap.clear()
                // 设置当前的反向选中状态
                selectMap[position] = !(selectMap[position] ?: false)
                if (onItemClickListener != null) onItemClickListener!!.onItemClick(itemView, position, itemViewType)
                // Redraws every row so rows cleared in single mode lose their tick.
                notifyDataSetChanged()
            })
        }
    }
}
