/*
 * Adds a remark TextView to the base row; the injected decorator decides its content.
 */
package ucux.app.info.rcv

import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.entity.session.sd.InfoReceiveMember

/**
 * 包含附属信息的InfoRcvVH
 */
class InfoRcvWithRemarkVH(view: View, val remarkDecorator: InfoRcvRemarkDecorator) : InfoRcvVH(view) {
    var tvRemark: TextView

    init {
        tvRemark = view.findViewById(R.id.tv_remark) as TextView
    }

    /**
     * Base binding runs first, so the decorator sees a row that is already filled.
     */
    override fun bindValue(data: InfoReceiveMember) {
        super.bindValue(data)

        /**
         * 装饰备注信息
         */
        remarkDecorator.decorateRemark(data, tvRemark)
    }
}
