/*
 * The view contract TreePresenter drives: MvpView plus a callback that takes the loaded, possibly
 * null, task list.
 */
package ucux.app.dns.tree

import ucux.entity.dns.TaskTreeDetail
import ucux.frame.mvp.MvpView

interface TreeMvpView: MvpView {
    fun renderTaskTree(tasks: List<TaskTreeDetail>?)
}
