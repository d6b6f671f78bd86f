package ucux.mdl.common.ad

import ucux.entity.common.AD

/**
 * The screen that shows the banner ads an [ADPresenter] loads.
 */
interface ADPresenterView {
    fun renderNewAdList(ads: MutableList<AD>?)
}
