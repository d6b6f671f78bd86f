/*
 * Callbacks that the identity-selection dialog invokes: one with the chosen member on confirm, one
 * on close.
 */
package ucux.core.content.net.client

import android.app.Activity
import ucux.entity.sws.common.SwsUserMember

interface UserMemberSelectListener {
    /**
     * 选择用户身份后回调方法
     */
    fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?)

    /**
     * 选择用户身份关闭后回调方法
     */
    fun onUserMemberSelectClosed(activity: Activity?)
}
