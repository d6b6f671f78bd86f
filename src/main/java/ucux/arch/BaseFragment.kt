/*
 * Fragment base that binds its view model type to BaseViewModel and adds nothing to AMFragment.
 */
package ucux.arch

import andme.arch.app.AMFragment

abstract class BaseFragment<VM : BaseViewModel> : AMFragment<VM>()
