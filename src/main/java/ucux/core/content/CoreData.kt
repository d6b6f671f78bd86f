/*
 * Exposes the device identifier by delegating to AppIDProvider.
 */
package ucux.core.content

import andme.core.content.AppIDProvider

object CoreData {

    @JvmStatic
    fun getDeviceUUID(): String {
        return AppIDProvider.getAppUniqueDeviceId()
    }

}
