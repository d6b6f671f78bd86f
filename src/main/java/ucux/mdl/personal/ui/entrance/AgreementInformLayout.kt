/*
 * Shows a centred popup that asks the user to accept the privacy agreement before going on. The
 * static `show` builds the popup, sizes it from the screen, blurs the background and blocks both
 * back-press and outside-touch dismissal. Once the view exists, `onViewCreated` fills in the
 * notice text, prepares the checkbox and wires the two buttons. Confirm is gated on the checkbox.
 * Both buttons hand the popup to the caller's callback, so the caller decides when it closes.
 */
package ucux.mdl.personal.ui.entrance

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.integration.support.modual.XPopupCenterView
import andme.integration.support.modual.newXPopupBuilder
import andme.integration.support.modual.showAtCenter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView

import ucux.core.content.Contents
import ucux.core.content.applyPrivacyContent
import ucux.lib.productflavor.ProductFlavor
import ucux.mdl.personal.R

class AgreementInformLayout(val ctx: Context, val onConfirm: (CenterPopupView) -> Unit,
                            val onReject: (CenterPopupView) -> Unit) :
        XPopupCenterView(ctx, R.layout.sys_agreement_inform_layout) {

    companion object {
        @JvmStatic
        fun show(ctx: Context, onConfirm: (CenterPopupView) -> Unit, onReject: (CenterPopupView) -> Unit) {
            ctx.newXPopupBuilder {
                // Division runs before multiplication, so on a 1080-pixel-wide screen the width is
                // 1080 / 7 = 154, then 154 * 5 = 770 (five sevenths, rounded down).
                popupWidth(AMCore.getMApp().resources.displayMetrics.widthPixels / 7 * 5)
                // Four fifths of the screen height: with 2340 pixels, 2340 / 5 = 468, then 468 * 4
                // = 1872.
                popupHeight(AMCore.getMApp().resources.displayMetrics.heightPixels / 5 * 4)
                hasBlurBg(true)
                // the agreement must be answered explicitly
                dismissOnBackPressed(false).dismissOnTouchOutside(false)
            }.showAtCenter(ctx, AgreementInformLayout(ctx, onConfirm, onReject))
        }
    }

    override fun onViewCreated(parent: XPopupCenterView, contentView: View) {
        super.onViewCreated(parent, contentView)
        // Fetched once and reused both in the notice text and in the toast shown when confirm is
        // pressed unchecked.
        val privacyContent = Contents.getPrivacyContent(true)
        parent.findViewById<TextView>(R.id.agrmnt_short_tv).run {
            setText(StringBuilder().apply {
                append("感谢您信任并使用${ProductFlavor.configs.appName}。")
                append("\n")
                append("我们将依据${privacyContent}来帮助您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的相关权利。")
                append("\n\n")
                append("在您使用相册、通知公告等其他内容上传、分享、评论、收藏服务时，我们需要获取您设备的相机权限、麦克风权限、相册权限、外置存储等信息以提供完整的服务。")
                append("\n\n")
                append("在您注册、找回密码、验证码登录时，我们请求读取您的短信用以自动补全验证码输入，当然您可以拒绝自动读取也并不影响次功能的使用。")
                append("\n\n")
                append("在您自主开启设备定位功能并使用我们基于位置提供的相关服务时，我们会读取您的位置信息以提供更精准的内容和服务。")
                append("\n\n")
                append("我们十分注重保护用户的个人信息及隐私安全，我们会按法律法规要求，采取行业内领先的安全技术来保障您的个人信息安全。")
            })
        }
        // The lambda shapes the checkbox label around the value it is given, so the label carries
        // the same privacy wording.
        val box = parent.findViewById<CheckBox>(R.id.agrmnt_entry_tv).also { it.applyPrivacyContent(true) { "请阅读并同意$it" } }
        parent.findViewById<View>(R.id.confirm_btn).setOnClickListener {
            // If the box is unchecked, the user sees a toast and the popup stays open; `onConfirm`
            // runs only after the box is ticked.
            if (!box.isChecked) {
                ToastAM.toast(parent, "请阅读并同意${privacyContent}")
                return@setOnClickListener
            }
            onConfirm.invoke(parent)
        }
        // Reject never dismisses the popup itself; closing it is left to the callback that
        // receives it.
        parent.findViewById<View>(R.id.reject_btn).setOnClickListener { onReject.invoke(parent) }
    }
}
