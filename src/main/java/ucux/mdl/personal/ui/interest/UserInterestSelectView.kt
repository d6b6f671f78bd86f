/*
 * Contract the interest presenter drives: list-state and base view callbacks plus hooks for load
 * and save success.
 */
package ucux.mdl.personal.ui.interest

import ucux.arch.BaseView
import ucux.mdl.common.widget.refresh.ListStateFragmentView
import ucux.mdl.personal.model.UserInterestCatg

interface UserInterestSelectView : ListStateFragmentView, BaseView {
    //渲染加载成功的结果
    fun renderLoadResult(results: List<UserInterestCatg>)

    //渲染保存成功
    fun renderSaveSuccess()
}
