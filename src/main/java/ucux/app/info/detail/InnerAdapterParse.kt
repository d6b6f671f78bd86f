/*
 * Shows the praise records of an info item, one row each with avatar, name and a friendly time.
 * Whenever the base class's add or replace methods change the list, onDataSequenceChanged re-sorts
 * datas with the shared date comparator. getMaxPraiseId reads the last element of that sorted
 * list. getView reuses a ZanHolder kept in the row view's tag and binds the praise at the given
 * position.
 */
package ucux.app.info.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Collections

import ms.view.RoundImageView

import ucux.app.R
import ucux.app.components.HeadHolder
import ucux.app.managers.ComparatorManager
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.Praise
import ucux.lib.util.DateFormater

/**
 * 点赞子适配器
 * @property parent [InnerAdapterParent]
 */
class InnerAdapterParse(val parent: InnerAdapterParent)
: InnerAdapterData<Praise>() {

    /**
     * 获取最大赞ID
     * @return Max zan ID. 0=no zan records
     */
    fun getMaxPraiseId(): Long {
        // Takes the ID of the last record in the sorted list, or 0 when there are no records.
        return datas.lastOrNull()?.getPraiseID() ?: 0L
    }

    override fun onDataSequenceChanged() {
        // Lists of zero or one entry are already in order, so sorting is skipped.
        if (getItemCount() >= 2) {
            Collections.sort(datas, ComparatorManager.dateComparator)
        }
    }

    /** 点赞 View Holder */
    private class ZanHolder(view: View) : HeadHolder() {
        /** 时间 */
        val tvRight: TextView

        override fun isCheckAuth(): Boolean = true

        init {
            // The left image and text serve as the head views, and the right text shows the praise
            // time.
            headImage = view.findViewById(R.id.img_left) as RoundImageView
            headName = view.findViewById(R.id.tv_left) as TextView
            prepareHeadClickListener()
            setDetailScanType(DetailType.Info)

            tvRight = view.findViewById(R.id.tv_right) as TextView
        }

        public fun bindValue(bean: Praise) {
            setUID(bean.getUID())
            setGID(bean.getGID())
            ImageLoader.loadProfile(bean.getUPic(), headImage)
            headName.setText(bean.getUName())
            tvRight.setText(DateFormater.toFriendlyString(bean.date))
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ZanHolder
        val result: View

        // Recycled views carry the ZanHolder stored in their tag when first inflated below.
        if (convertView != null) {
            result = convertView
            holder = convertView.tag as ZanHolder
        } else {
            result = this.parent.inflater
                    .inflate(R.layout.adapter_2_text_left_right, parent, false)
            holder = ZanHolder(result)
            result.tag = holder
        }

        holder.bindValue(getItem(position))
        return result
    }

    /**
     * Every praise row shares this single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return ITEM_VIEW_TYPE_PARSE
    }
}
