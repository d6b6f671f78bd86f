/*
 * Shows the chosen receivers as text labels in container and lets the user remove one by tapping
 * it. The collapsed row shows at most two names, plus a "..." label when there are three or more;
 * tapping "..." lists every name. Labels are cached per index and tagged with their receiver. A
 * confirmed removal changes receives only if SelectManager accepts it.
 */
package ucux.app.info.send

import andme.core.AMCore

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.ArrayList

import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.arch.content.AlertBuilder
import ucux.impl.IContactBook
import ucux.impl.IContactSelect

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.contact.SelectManager
import ucux.frame.util.DialogUtil

class ReceiveMemberManger @JvmOverloads constructor(val ctx: Context, val container: ViewGroup, var receives: MutableList<IContactBook> = ArrayList()) : View.OnClickListener {

    /**
     * This cache only grows, so a redraw reuses the same TextView for the same index.
     */
    internal var receiveTexts: MutableList<TextView> = ArrayList(receives.size)

    /**
     * Set by showAll; onClick checks it to decide whether to rebuild the collapsed row after a
     * removal.
     */
    var isExpand = false
        private set
    internal var lp: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    internal lateinit var moreText: TextView

    init {
        moreText = TextView(ctx)
        moreText.text = "..."
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        moreText.layoutParams = lp
        moreText.setOnClickListener {
            showAll(it)
        }
        showOneLine()
    }

    fun showOneLine() {
        isExpand = false
        container.removeAllViews()
        if (receives.size == 0) {
            return
        }
        // For example, 5 receivers give minSize 2, so two names are shown plus "..."; 2 receivers
        // show both names and no "...".
        val minSize = Math.min(receives.size, 2)
        if (minSize == 0) {
            return
        }

        for (i in 0..minSize - 1) {
            val textView = getTextView(i)
            var bean = receives[i]
            textView.text = (bean as IContactSelect).selectName
            // The tag is the receiver itself: keys are shared (one class's member types, the -5555 entries).
            textView.setTag(bean)
            container.addView(textView)
        }
        if (receives.size >= 3) {
            container.addView(moreText)
        }
    }

    fun showAll(v: View) {
        isExpand = true
        container.removeAllViews()
        if (receives.size == 0) {
            return
        }
        for (i in 0..receives.size - 1) {
            val textView = getTextView(i)
            val bean = receives[i]
            textView.text = (bean as IContactSelect).selectName
            textView.setTag(bean)
            container.addView(textView)
        }
    }

    private fun getTextView(index: Int): TextView {
        val textView: TextView
        // Callers ask for indices in ascending order from 0, so each missing index appends exactly
        // one new label.
        if (receiveTexts.size < index + 1) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            textView = inflater.inflate(R.layout.view_info_receive, container, false) as TextView
            receiveTexts.add(textView)
            textView.setOnClickListener(this)
        } else {
            textView = receiveTexts[index]
        }
        return textView
    }

    internal var clickBean: IContactBook? = null
    override fun onClick(v: View) {
        val ctx = ctx
        try {
            val tapped = v.tag
            clickBean = null
            for (c in receives) {
                // The match is by identity against the tag; if nothing matches, a toast is shown
                // and nothing is removed.
                if (c === tapped) {
                    clickBean = c
                    break
                }
            }

            if (clickBean == null) {
                AppUtil.showTostMsg(v.context, "未找到联系人")
                return
            }

            clickBean?.let { bean ->
                val selectName = (bean as IContactSelect).selectName

                AlertBuilder.buildAlert(ctx, "确定移除" + selectName + "?", positive = Pair("确定", { dialog: SweetAlertDialog ->
                    if (SelectManager.getInstance().removeData(bean as IContactSelect)) {
                        receives.remove(bean)
                        clickBean = null
                        container.removeView(v)
                        // When expanded, only the tapped label goes; when collapsed, the row is
                        // rebuilt so the next receiver moves into view.
                        if (!isExpand) {
                            showOneLine()
                        }
                    }
                    DialogUtil.hideDialog(dialog)
                }), cancelable = true
                )
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }

    }

    /**
     * Null clears the current list in place. Otherwise the given list is kept by reference, so
     * later removals also change the caller's list.
     */
    fun changeDatas(datas : MutableList<IContactBook>?) {
        if (datas == null) {
            receives.clear()
        }
        else {
            receives = datas
        }
        showOneLine()
    }
}
