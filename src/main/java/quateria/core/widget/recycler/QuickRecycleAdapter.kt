package quateria.core.widget.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * 快捷Recyclerview适配器
 * @param ctx 上下文
 */
abstract class QuickRecycleAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {
    /**
     * 上下文
     */
    protected var mCtx: Context

    /**
     * 数据集合
     */
    protected var mDataList: MutableList<T>

    /**
     * item点击事件
     */
    private var mOnItemClick: ((View) -> Unit)? = null

    /**
     * item长按事件
     */
    private var mOnItemLongClick: ((View) -> Boolean)? = null

    /**
     * 构造函数
     * @param ctx 上下文
     */
    constructor(ctx: Context) {
        mCtx = ctx
        mDataList = mutableListOf()
    }

    /**
     * 构造函数
     * @param ctx 上下文
     * @param datas 数据集合
     */
    constructor(ctx: Context, datas: List<T>) {
        mCtx = ctx
        // toMutableList copies the input, so later changes to the caller's list and to this
        // adapter don't affect each other.
        mDataList = datas.toMutableList()
    }

    /**
     * 列表是否为空
     */
    fun isEmpty() = itemCount <= 0

    /**
     * 设置Item的点击事件
     * @param onItemClick
     */
    fun setOnItemClick(onItemClick: ((View) -> Unit)?): QuickRecycleAdapter<T, VH> {
        this.mOnItemClick = onItemClick
        return this
    }

    /**
     * 设置Item的长按事件
     * @param onItemLongClick
     */
    fun setOnItemLongClick(onItemLongClick: ((View) -> Boolean)?)
            : QuickRecycleAdapter<T, VH> {
        this.mOnItemLongClick = onItemLongClick
        return this
    }


    /**
     * 创建RecyclerView.ViewHolder对象
     * @param parent ViewGroup
     * @param viewType Int
     * @return VH
     */
    abstract fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): VH

    /**
     * 获取数据集合
     * @return List<T>
     */
    open fun getDataList(): List<T> {
        // Returns a snapshot copy, so callers can't change the backing list without a
        // notification.
        return mDataList.toList()
    }

    /**
     * 获得内容个数
     * @return Int
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * 获取对应位置的元素
     * @param position Int
     * @return T
     */
    open fun getItem(position: Int): T {
        return mDataList[position]
    }

    /**
     * 获取Item的Id，我们这里直接返回位置
     * @param position
     */
    override fun getItemId(position: Int): Long {
        // The id follows the position, so after an insert or removal the same element can carry a
        // different id.
        return position.toLong()
    }

    /**
     * 增加对象
     * @param elem T
     */
    open fun add(elem: T?) {
        if (elem == null) return
        mDataList.add(elem)
        notifyDataSetChanged()
    }

    /**
     * 增加对象
     * @param elem T
     */
    open fun add(elem: T?, index: Int) {
        if (elem == null) return
        mDataList.add(index, elem)
        notifyDataSetChanged()
    }

    /**
     * 插入对象
     * @param elem T
     * @param index Int
     */
    open fun addAndAnim(elem: T?, index: Int) {
        if (elem == null) return
        mDataList.add(index, elem)
        notifyItemInserted(index)
        // Rebinds the new item and every item after it, because their positions all shifted by
        // one. For example, inserting at 2 into 5 items gives 6 items and rebinds positions 2 to 5
        // (count 4).
        notifyItemRangeChanged(index, (mDataList.size - index))
    }

    /**
     * 增加对象
     * @param elem T
     */
    open fun addAndNotify(elem: T?) {
        if (elem == null) return
        mDataList.add(elem)
        // After appending, lastIndex is the new element's position.
        notifyItemInserted(mDataList.lastIndex)
    }

    /**
     * 增加集合
     * @param elems List<T>
     */
    open fun addAll(elems: List<T>?): Boolean {
        if (elems.isNullOrEmpty()) return false
        mDataList.addAll(elems)
        notifyDataSetChanged()
        return true
    }

    /**
     * 增加集合
     * @param elems List<T>
     */
    open fun addAllAndNotify(elems: List<T>?): Boolean {
        if (elems.isNullOrEmpty()) return false
        mDataList.addAll(elems)
        val size = elems.size
        // The start is the first appended position. For example, 3 existing items plus 2 new ones
        // give itemCount 5, so the start is 3 and the count is 2.
        notifyItemRangeInserted(itemCount - size, size)
        return true
    }

    /**
     * 设置对应元素
     * @param oldElem T
     * @param newElem T
     */
    open fun set(oldElem: T, newElem: T) {
        set(mDataList.indexOf(oldElem), newElem)
    }

    /**
     * 设置对应元素
     * @param index Int
     * @param elem T
     */
    open fun set(index: Int, elem: T) {
        // The index must be in 0 until itemCount. The element overload passes -1 when oldElem is
        // absent, and the assignment then throws.
        mDataList[index] = elem
        notifyDataSetChanged()
    }

    /**
     * 更新对应元素
     * @param elem T
     */
    open fun update(elem: T?) {
        if (elem == null) return
        // Matching uses equals, so the passed instance replaces the first equal element. Nothing
        // happens when no element is equal.
        val index = mDataList.indexOf(elem)
        if (index >= 0) {
            mDataList[index] = elem
            notifyDataSetChanged()
        }
    }

    /**
     * 删除对应元素内容
     * @param elem T
     */
    open fun remove(elem: T?): Boolean {
        if (elem == null) return false
        // Removes only the first equal occurrence.
        val ret = mDataList.remove(elem)
        if (ret) {
            notifyDataSetChanged()
        }
        return ret
    }

    /**
     * 移除符合条件的Item
     * @param predicate Function1<T, Boolean>
     */
    open fun removeAll(predicate: (T) -> Boolean): Boolean {
        if (mDataList.removeAll(predicate)) {
            notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * 删除对应元素内容
     * @param index Int
     */
    open fun remove(index: Int) {
        mDataList.removeAt(index)
        notifyDataSetChanged()
    }

    /**
     * 删除对应元素内容
     * @param index Int
     */
    open fun removeAndNotify(index: Int) {
        mDataList.removeAt(index)
        notifyItemRemoved(index)
        // When the last item was removed, itemCount - index is 0, and nothing is rebound.
        // For example, removing 1 from 4 items rebinds positions 1 and 2.
        if (itemCount - index > 0) notifyItemRangeChanged(index, (itemCount - index))
    }

    /**
     * 替换列表内容
     * @param elem List<T>
     */
    open fun replaceAll(elem: List<T>?) {
        // Clearing first means null or empty input leaves the adapter empty.
        mDataList.clear()
        if (!elem.isNullOrEmpty()) {
            mDataList.addAll(elem)
        }
        notifyDataSetChanged()
    }

    /**
     * 是否存储这个元素
     * @param elem T
     * @return Boolean
     */
    fun contains(elem: T?): Boolean {
        if (elem == null) return false
        return mDataList.contains(elem)
    }

    /**
     * 清空内容
     */
    open fun clear() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * onCreateViewHolder
     * @param parent ViewGroup
     * @param viewType Int
     * @return VH
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateViewHolderImpl(parent, viewType)
        // Listeners are attached only when a holder is created. Setting or clearing them later
        // does not reach holders that already exist.
        mOnItemClick?.also {
            holder.itemView.setOnClickListener(it)
        }
        mOnItemLongClick?.also {
            holder.itemView.setOnLongClickListener(it)
        }
        return holder
    }
}
