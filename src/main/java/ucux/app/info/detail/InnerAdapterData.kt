package ucux.app.info.detail

import android.view.View
import android.view.ViewGroup

import com.handmark.pulltorefresh.library.PullToRefreshBase

/**
 * 内项数据适配器逻辑
 */
abstract class InnerAdapterData<T> {
    @JvmField
    var isInitRequest: Boolean = false
    @JvmField
    var datas: MutableList<T> = ArrayList()
    @JvmField
    var refreshMode: PullToRefreshBase.Mode

    /** @see getItemViewType */
    companion object {
        /** [Praise]专有标示 */
        const val ITEM_VIEW_TYPE_PARSE = 1
        /** 课堂题 */
        const val ITEM_VIEW_TYPE_HOME_WORK = 2
        /** 课堂题头 */
        const val ITEM_VIEW_TYPE_HOME_HEADER = 3
        /** 评论 */
        const val ITEM_VIEW_TYPE_COMMENT = 0
        /** Item类型总数 */
        const val ITEM_VIEW_TYPE_COUNT = 4
    }

    /**
     * Subclasses may override this in their own init, which runs after this one.
     */
    init {
        this.refreshMode = PullToRefreshBase.Mode.BOTH
    }

    /**
     * 获取当前持有数据个数
     * @return
     */
    open fun getItemCount(): Int {
        return datas.size
    }

    /**
     * 获取指定位置的数据
     * @param position 位置
     * @return
     */
    open fun getItem(position: Int): T {
        return datas[position]
    }

    /**
     * 添加一条数据
     * @param data
     */
    open fun addData(data: T) {
        // New items go to the front; an empty list simply gets its first element. Subclasses may
        // reorder afterwards in onDataSequenceChanged.
        if (datas.size == 0) {
            datas.add(data)
        } else {
            datas.add(0, data)
        }

        onDataSequenceChanged()
    }

    /**
     * 替换所有数据

     * @param list 替换
     */
    open fun replaceDatas(list: List<T>?) {
        this.datas.clear()

        // Null or empty input leaves the list cleared, and the change is still reported.
        if (list != null && !list.isEmpty()) {
            this.datas.addAll(list)
        }

        onDataSequenceChanged()
    }

    /**
     * 添加到尾部

     * @param list [List]
     */
    open fun addDatas(list: List<T>?) {
        // Nothing to add means no change event.
        if (list == null || list.isEmpty()) {
            return
        }

        this.datas.addAll(list)

        onDataSequenceChanged()
    }


    /**
     * 移除满足条件的Item

     * @param predicate 条件
     * @return `true` ，成功移除
     */
    open fun removeAll(predicate: (t: T) -> Boolean): Boolean {
        // Removal does not call onDataSequenceChanged; the remaining order is kept. Returns true
        // only if at least one item matched.
        if (datas.size == 0) {
            return false
        }

        return datas.removeAll(predicate)
    }

    /** [datas]改变事件 */
    protected abstract fun onDataSequenceChanged()

    /**
     * 获取指定位置的View
     * @param position 位置
     * @param convertView 原View
     * @param parent 父View
     * @return
     */
    abstract fun getView(position: Int, convertView: View?, parent: ViewGroup): View

    abstract fun getItemViewType(position: Int): Int
}
