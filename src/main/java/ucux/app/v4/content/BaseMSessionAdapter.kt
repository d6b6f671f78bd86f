/*
 * Shared session-list behaviour written as interface default methods. Implementers provide the
 * context, the backing list, the row decoration and their own notifyDataSetChanged. Every change
 * that can alter the order re-sorts with MSESSION_ADAPTER_COMPARATOR and then notifies, while
 * delete only notifies. bindViewValues fills one row from the item at a position, taking the
 * description and badge from the decoration.
 */
package ucux.app.v4.content

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.impl.IMSessionAdapter

/**
 * What the session list and recycler adapters share: the sorted data and how one row is bound.
 */
interface BaseMSessionAdapter {
    val ctx: Context
    val dataList: ArrayList<IMSessionAdapter>
    val decorate: MSessionDescDecoration

    fun notifyDataSetChanged()

    fun getItem(position: Int): IMSessionAdapter = dataList[position]

    fun changeItems(items: List<IMSessionAdapter>) {
        dataList.clear()
        dataList.addAll(items)
        updateBySort()
    }

    /**
     * Replaces the session with the same key, or adds it.
     */
    fun addOrReplace(item: IMSessionAdapter) {
        // Sessions are matched by sessionKey, and only the first match is replaced.
        val index = dataList.indexOfFirst { it.sessionKey == item.sessionKey }
        if (index >= 0) dataList[index] = item else dataList.add(item)
        updateBySort()
    }

    fun delete(item: IMSessionAdapter) {
        // Removes every entry with the key and notifies only when something was removed. No
        // re-sort is needed because removal keeps the order.
        if (dataList.removeAll { it.sessionKey == item.sessionKey }) notifyDataSetChanged()
    }

    fun updateBySort() {
        dataList.sortWith(MSESSION_ADAPTER_COMPARATOR)
        notifyDataSetChanged()
    }

    /**
     * The largest SNO of the sessions that are not pinned by type (custom sessions).
     */
    val validMaxSNO: Int
        get() = dataList.map { it.sessionSNO }.filter { it != Int.MAX_VALUE }.maxOrNull() ?: 0

    /**
     * The next session after position that has unread messages, wrapping round; position itself
     * when there is none.
     */
    fun getNextUnreadPosition(position: Int): Int {
        val size = dataList.size
        // Steps 1..size visit every other index once and position itself last. For example, with
        // size 4, position 2 and unread messages only at 0, it checks 3, then 0, and returns 0. An
        // empty list skips the loop and returns position.
        for (step in 1..size) {
            val index = (position + step) % size
            if (dataList[index].sessionUnreadCnt > 0) return index
        }
        return position
    }

    fun bindViewValues(view: View, position: Int) {
        val item = getItem(position)
        view.findViewById<TextView>(R.id.session_title).apply {
            text = item.sessionTitle
            setTextColor(parseColor(item.sessionTitleColor, Color.BLACK))
        }
        view.findViewById<TextView>(R.id.session_desc).text = decorate.getDesc(item)
        view.findViewById<TextView>(R.id.session_date).text = item.sessionDateText
        view.findViewById<TextView>(R.id.session_mark).apply {
            val mark = item.sessionMarkText
            visibility = if (TextUtils.isEmpty(mark)) View.GONE else View.VISIBLE
            text = mark
            setBackgroundColor(parseColor(item.sessionMarkBackgroundColor, Color.GRAY))
        }
        view.findViewById<TextView>(R.id.session_badge).apply {
            val badge = decorate.getBadgeText(item)
            // A null badge hides the view; an empty one stays visible as the dot.
            visibility = if (badge == null) View.GONE else View.VISIBLE
            text = badge
        }
        if (item.sessionBgColor != 0) view.setBackgroundColor(item.sessionBgColor)
        ImageLoader.loadProfile(item.sessionIconUrl, view.findViewById<ImageView>(R.id.session_icon))
    }

    /**
     * Adds a missing '#', so "ff0000" becomes "#ff0000". Null, empty or unparsable values give the
     * default: black for titles, gray for marks.
     */
    private fun parseColor(value: String?, def: Int): Int {
        if (value.isNullOrEmpty()) return def
        return try {
            Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: IllegalArgumentException) {
            def
        }
    }
}
