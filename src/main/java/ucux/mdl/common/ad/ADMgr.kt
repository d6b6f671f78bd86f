/*
 * Gives ad code a single access point to the ad DAO, the ADDaoImpl object.
 */
package ucux.mdl.common.ad

import ucux.mdl.common.dao.ADDao
import ucux.mdl.common.dao.ADDaoImpl

object ADMgr {

    val dao: ADDao
         get() = ADDaoImpl
}
