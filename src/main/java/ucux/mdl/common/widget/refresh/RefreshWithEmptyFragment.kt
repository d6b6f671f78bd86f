/*
 * Base fragment that loads a refresh layout with an empty-text view and switches between that
 * TextView and the inherited recyclerView. initViews finds the TextView after the parent setup.
 * The show and hide methods do nothing when it was not found.
 */
package ucux.mdl.common.widget.refresh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.mdl.common.R

/**
 * 带空视图的刷新列表
 */
abstract class RefreshWithEmptyFragment : RefreshFragment() {

    /**
     * 用于显示空视图
     */
    protected var emptyTextView: TextView? = null


    /**
     * 重写此方法以便 获取 空视图 控件，使之 可以 在需要的时候显示空视图结构
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_smart_refresh_empty, container, false)

    }

    /**
     * 重写此方法以便 获取 空视图 控件，使之 可以 在需要的时候显示空视图结构
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // as? gives null when the id is missing or is not a TextView, so showEmptyView and
        // hideEmptyView become no-ops and isEmptyViewShow returns false.
        emptyTextView = view.findViewById<View>(R.id.empty_view) as? TextView;

    }


    /**
     * 显示空视图
     * @param empty 空视图显示 内容
     */
    fun showEmptyView(empty: String) {
        // recyclerView inside apply is the fragment's inherited property. INVISIBLE keeps the
        // list's space, while hiding the text uses GONE.
        emptyTextView?.apply {
            visibility = View.VISIBLE;
            text = empty

            // 假设创建控件时候 recycler_view 已注入
            recyclerView.visibility = View.INVISIBLE;
        }
    }

    /**
     * 隐藏空视图
     */
    fun hideEmptyView() {
        emptyTextView?.apply {
            visibility = View.GONE
            // 假设创建控件时候 recycler_view 已注入
            recyclerView.visibility = View.VISIBLE;
        }
    }

    /**
     * 空视图是否 展示
     */
    fun isEmptyViewShow(): Boolean {
        return emptyTextView?.visibility == View.VISIBLE;
    }


}
