/*
 * Builds UI pieces for channel screens: a colored spacer decoration for topic lists and a numeric
 * code-entry dialog.
 */
package ucux.app.sns.fblog

import andme.core.widget.recycler.ItemDecorationLinearColor

import android.content.Context
import android.text.InputType

import androidx.recyclerview.widget.RecyclerView

import halo.common.android.dip

import self.lucio.component.sweetdialog.InputAlertDialog

import ucux.app.R
import ucux.arch.content.AlertBuilder

object FblogUISupport {

    fun createTopicItemDecoration(ctx: Context): RecyclerView.ItemDecoration {
        // Converts 8dp to pixels for the screen density; for example, a density of 2 gives 16px.
        val dividerSpace = ctx.dip(8f)

        return ItemDecorationLinearColor(dividerSpace, ctx.resources.getColor(R.color.background_color))
    }



    internal fun createCodeInputDialog(ctx: Context, onConfirmClick: (text: String, dialog: InputAlertDialog) -> Unit): InputAlertDialog {
        return AlertBuilder.createInputAlert(ctx,
                title = "验证码",
                inputHint = "请输入验证码加入",
                confirmText = "确定",
                onConfirmClick = onConfirmClick,
                cancelText = "取消").apply {
            // Limits the field's width to 4 ems and shows a number keypad; what happens on confirm
            // is left to the caller's onConfirmClick, which also receives the dialog.
            this.setMaxEms(4)
            this.setInputType(InputType.TYPE_CLASS_NUMBER)
        }
    }


}
