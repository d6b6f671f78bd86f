/*
 * Holds the start-up data the app receives: a list of ads, a service phone number and a user
 * protocol link.
 */
package ucux.mdl.common.api.model

import ucux.entity.common.AD

class AppStartApiModel {
    @JvmField
    var ADs: List<AD>? = null
    @JvmField
    var ServiceTel: String? = null
    @JvmField
    var UserProtocolLink: String? = null
}
