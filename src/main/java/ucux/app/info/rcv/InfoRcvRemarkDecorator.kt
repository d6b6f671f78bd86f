/*
 * Hook that lets a view holder fill the remark TextView from a member.
 */
package ucux.app.info.rcv

import android.widget.TextView

import ucux.entity.session.sd.InfoReceiveMember

/**
 * 备注文本修饰器
 */
interface InfoRcvRemarkDecorator {

    fun decorateRemark(data: InfoReceiveMember, view: TextView)
}
