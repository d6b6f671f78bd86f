package ucux.app.info.rcv

import ucux.entity.session.sd.InfoReceiveMember

/**
 * 关联的rcv的title配置
 */
data class RcvData(val title: String, val viewType: Int, val beans: MutableList<InfoReceiveMember> = java.util.ArrayList())
