/*
 * Vertical card with a title bar on top and a horizontal row below, holding an image list and a
 * trailing arrow. initViews builds this hierarchy once in code; the title bar delegate adds its
 * own view first, so it sits above the row. bindData stores the template, hides the card for null,
 * and otherwise binds the title bar. It shows the arrow only when the group has an action, fills
 * in item actions and passes the items to the list. Tapping the row opens the group action through
 * the app's link handler. Any thrown error goes to the UI exception handler.
 */
package ucux.bl.ext.view

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import halo.common.android.dimen
import ucux.entity.common.diplaytmp.ImgGrpDisplayTemplate
import ucux.frame.FrameApp
import ucux.frame.R

class ImgGrpDisplayTemplateView:LinearLayout, View.OnClickListener {
    private lateinit var mTitleBarDelegate: DisplayTemplateTitleBarDelegate
    private var mData:ImgGrpDisplayTemplate? = null
    private lateinit var mContentView: ImgGrpDisplayContentView
    private lateinit var mContentRoot: LinearLayout
    private lateinit var mContentArrow: ImageView

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        // All constructors route here, and context must be non-null because initViews needs a real
        // Context.
        initViews(context!!)
    }

    private fun initViews(ctx: Context) {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)
        // The delegate inflates the title bar and adds it to this layout, so it becomes the first
        // child.
        mTitleBarDelegate = DisplayTemplateTitleBarDelegate(ctx, this)
        mContentRoot = LinearLayout(ctx)
        mContentRoot.setOnClickListener(this)
        mContentRoot.orientation = HORIZONTAL
        mContentRoot.gravity = Gravity.CENTER_VERTICAL
        mContentView = ImgGrpDisplayContentView(ctx)
        mContentView.isNestedScrollingEnabled = false
        // Zero width with weight 1 gives the list whatever width the arrow leaves in the row.
        val contentViewParams = LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentViewParams.weight = 1f
        with(context.dimen(R.dimen.margin_view)){
            contentViewParams.setMargins(this,this,this,this)
        }
        mContentRoot.addView(mContentView, contentViewParams)
        mContentArrow = ImageView(ctx)
        mContentArrow.setImageResource(R.drawable.right_arrow)
        mContentRoot.addView(mContentArrow)
        addView(mContentRoot, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onClick(v: View?) {
        // Before any data is bound, or after binding null, clicks do nothing.
        val ex = mData?:return
        val c=context

        try {
            // Only the content row is handled; other views that share this listener fall through
            // silently.
            when(v){
                mContentRoot->{
                    if (!ex.ImgGrpAction.isNullOrEmpty()) {
                        FrameApp.instance().uxDelegate.onLinkTextUrlClick(context, ex.ImgGrpAction)
                    }
                }
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM()
                    .handleUIException(c, ex)
        }
    }

    fun bindData(data: ImgGrpDisplayTemplate?){
        mData = data
        data?.let {
            visibility = View.VISIBLE
            mTitleBarDelegate.bindData(it.Title, it.SubTitle, it.Action)
            if (it.ImgGrpAction.isNullOrEmpty()){
                mContentArrow.visibility = View.GONE
            }else {
                mContentArrow.visibility = View.VISIBLE
                // This mutates the caller's item objects: items with a null or empty Action take
                // the group action. For example, with group "g" and item actions null and "a",
                // they become "g" and "a". It runs before the list is bound, so each view holder
                // stores the filled-in action. When the group action is empty, items keep their
                // own actions.
                it.Items?.forEach { item ->
                    if (item.Action.isNullOrEmpty()){
                        item.Action = it.ImgGrpAction
                    }
                }
            }
            mContentView.bindData(it.Items)
        }?: run {
            visibility = View.GONE
        }
    }
}
