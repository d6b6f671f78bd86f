/*
 * Declares storage for ads kept per ad type, and for ad responses that track whether they have
 * been uploaded.
 */
package ucux.mdl.common.dao

import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.common.ADType

interface ADDao {

    fun isDBConnecting(): Boolean

    /**
     * Passes the true default explicitly, so the one-argument call resolves here with time
     * filtering on.
     */
    fun queryADList(@ADType adType: Int): List<AD> {
        return queryADList(adType, true)
    }

    fun queryADList(@ADType adType: Int, filterInvalidTime: Boolean = true): List<AD>

    fun insertOrReplaceAdList(ads: List<AD>?)

    fun deleteADList(@ADType typeID: Int)

    fun insertOrReplaceAdResponseForUploadSuccess(list: List<ADResponse>?)

    fun queryUnUploadADResponseList(): List<ADResponse>

    fun queryADResponseList(adid: Long, optype: Int): List<ADResponse>

    fun insertOrReplaceADResponse(adResponse: ADResponse)

    fun insertOrReplaceADResponseList(response: List<ADResponse>?)
}
