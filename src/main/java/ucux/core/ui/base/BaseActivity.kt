package ucux.core.ui.base

import halo.android.pig.app.PigActivity

/**
 * Base of the view-model screens of this package; the activity side of [BaseFragment] and [BaseViewModel].
 */
abstract class BaseActivity<VM : BaseViewModel> : PigActivity<VM>()
