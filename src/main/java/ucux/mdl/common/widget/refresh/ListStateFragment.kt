/*
 * Supplies a fragment base that inflates a list layout holding a RecyclerView and a
 * MultiStateView, caches both once initViews runs, and hands the RecyclerView to the subclass's
 * initRecyclerView. Every loading, hint-text and hide call from ListStateFragmentView is passed
 * straight on to the cached MultiStateView, so those calls only work after initViews has assigned
 * it.
 */
package ucux.mdl.common.widget.refresh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.R
import ucux.mdl.common.widget.MultiStateView

/**
 * 列表多状态基类fragment
 */
abstract class ListStateFragment: UxFragment(), ListStateFragmentView {

    /**
     * Assigned only in initViews; reading recyclerView or multiStateView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _recyclerView: RecyclerView
    private lateinit var _multiStateView: MultiStateView

    val recyclerView: RecyclerView
        get() = _recyclerView

    val multiStateView: MultiStateView
        get() = _multiStateView

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.share_layout_list_view_state, container, false)
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {

        // Both views are looked up in the view passed to initViews, so that view must contain both
        // ids.
        _recyclerView = view.findViewById(R.id.shareRecyclerView)
        _multiStateView = view.findViewById(R.id.shareMultiStateView)

        // Called after both fields are set, so a subclass may also use multiStateView inside
        // initRecyclerView.
        initRecyclerView(_recyclerView)
    }

    /**
     * 初始化recyclerview
     */
    protected abstract fun initRecyclerView(recyclerView: RecyclerView)

    //region 2) MultiState which show empty, error , loading
    /**
     * 显示加载
     */
    override fun showMultiStateLoading(){
        multiStateView.showMultiStateLoading()
    }

    /**
     * 隐藏加载
     */
    override fun hideMultiStateLoading(){
        multiStateView.hideMultiStateLoading()
    }

    /**
     * 显示多状态布局 的 提示文本
     */
    override fun showMultiStateText(text: String){
        multiStateView.showMultiStateText(text)
    }

    /**
     * 显示多状态布局
     */
    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?){
        multiStateView.showMultiStateText(text, onClick)
    }

    /**
     * 隐藏多状态布局
     */
    override fun hideMultiState() {
        multiStateView.hideMultiState()
    }

    //endregion

}
