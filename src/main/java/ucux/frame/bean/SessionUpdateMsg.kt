package ucux.frame.bean

import java.util.Date
import ucux.entity.session.sd.AppSD

/**
 * A change to the session of group gid: tipLevel 0 important, 1 normal, -1 none; count new
 * unread items; date and desc of the newest item, when known.
 */
open class SessionUpdateMsg @JvmOverloads constructor(
        var gid: Long,
        var tipLevel: Int = -1,
        var count: Int = 0,
        var date: Date? = null,
        var desc: String? = null) {

    /** The session's warning tag (e.g. "[草稿]"); null leaves it as it is. */
    var sdWarn: String? = null

    /**
     * Puts this state into sd as it is (a refresh, not a merge): level, count, date and desc.
     */
    open fun applyAppSd(sd: AppSD) {
        sd.setTipLevel(tipLevel)
        sd.setUnReadCnt(count)
        sd.setDate(date)
        sd.setDesc(desc)
        sdWarn?.let { sd.setSDWarn(it) }
    }

    /**
     * Writes this change into sd: a level below 0 clears the unread state, otherwise the count is
     * added and the more important level kept. Returns whether sd changed.
     */
    open fun mergeAppSd(sd: AppSD): Boolean {
        if (tipLevel < 0) {
            sd.setTipLevel(-1)
            sd.setUnReadCnt(0)
        } else {
            val old = sd.getTipLevel()
            sd.setTipLevel(if (old < 0) tipLevel else minOf(old, tipLevel))
            sd.setUnReadCnt(sd.getUnReadCnt() + count)
        }
        if (date != null) sd.setDate(date)
        if (desc != null) sd.setDesc(desc)
        return true
    }
}

/** A new notice in group gid. */
class SessionUpdateMsgInfo @JvmOverloads constructor(gid: Long, tipLevel: Int = 1, count: Int = 0,
                                                     date: Date? = null, desc: String? = null)
    : SessionUpdateMsg(gid, tipLevel, count, date, desc)

/** A new comment on a notice of group gid. */
class SessionUpdateMsgInfoComment @JvmOverloads constructor(gid: Long, tipLevel: Int = 0, count: Int = 1,
                                                            date: Date? = null, desc: String? = null)
    : SessionUpdateMsg(gid, tipLevel, count, date, desc)

/** A new comment on a topic of group gid. */
class SessionUpdateMsgGTopicComment @JvmOverloads constructor(gid: Long, tipLevel: Int = 0, count: Int = 1,
                                                              date: Date? = null, desc: String? = null)
    : SessionUpdateMsg(gid, tipLevel, count, date, desc)
