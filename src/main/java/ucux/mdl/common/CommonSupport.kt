/*
 * Exposes the common module's API, business and data-access entry points as static properties;
 * adApi and cloudApi both return the same CommonApiImpl object.
 */
package ucux.mdl.common

import ucux.mdl.common.api.ADApi
import ucux.mdl.common.api.CloudApi
import ucux.mdl.common.api.CommonApiImpl
import ucux.mdl.common.biz.CommonBiz
import ucux.mdl.common.biz.CommonBizImpl
import ucux.mdl.common.dao.CommonDao
import ucux.mdl.common.dao.CommonDaoImpl

object CommonSupport {

    @JvmStatic
    val adApi: ADApi
        get() = CommonApiImpl

    @JvmStatic
    val cloudApi: CloudApi
        get() = CommonApiImpl

    @JvmStatic
    val biz: CommonBiz
        get() = CommonBizImpl

    @JvmStatic
    val dao : CommonDao
        get() = CommonDaoImpl
}
