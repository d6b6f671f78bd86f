package ucux.app.info.rcv

import ucux.arch.BaseView
import ucux.entity.session.sd.InfoReceiveMember

interface InfoRcvView : BaseView {
    fun renderInfoRcv(infoReceiveMembers: List<InfoReceiveMember>)
    /**
     * Shows a server reply. The presenter passes an empty string when the reply is null.
     */
    fun alertMessage(msg: String)
}
