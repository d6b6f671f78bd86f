/*
 * View model base that adds nothing to AMRefreshableViewModel beyond its Application constructor.
 */
package ucux.arch

import andme.arch.refresh.AMRefreshableViewModel

import android.app.Application

open class BaseViewModel(application: Application) : AMRefreshableViewModel(application)
