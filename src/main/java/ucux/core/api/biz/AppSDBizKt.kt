/*
 * Tells whether an AppSD's sdType equals the Info or ScienceGroup value.
 */
@file:JvmName("AppSDBizKt")

package ucux.core.api.biz

import ucux.entity.session.sd.AppSD
import ucux.enums.SDType

fun AppSD.isOrganAppSd() = sdType == SDType.Info.value || sdType == SDType.ScienceGroup.value
