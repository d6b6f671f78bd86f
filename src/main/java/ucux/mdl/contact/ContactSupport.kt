/*
 * Exposes the ContactBizImpl object as the static contact business entry point.
 */
package ucux.mdl.contact

import ucux.mdl.contact.biz.ContactBiz
import ucux.mdl.contact.biz.ContactBizImpl

object ContactSupport {

    @JvmStatic
    val contactBiz: ContactBiz = ContactBizImpl
}
