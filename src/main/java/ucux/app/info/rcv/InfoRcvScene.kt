/*
 * Base class whose subclasses render a list of received members.
 */
package ucux.app.info.rcv

import ucux.entity.session.sd.InfoReceiveMember

abstract class InfoRcvScene {

    abstract fun renderInfoRcv(infoReceiveMembers: List<InfoReceiveMember>)
}
