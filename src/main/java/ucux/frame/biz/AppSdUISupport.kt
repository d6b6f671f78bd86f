/*
 * Chooses default icon resources for IM sessions and checks the length of info content, throwing
 * InfoContentLengthInvalidException when it is empty or too long.
 */
package ucux.frame.biz

import ucux.bl.R
import ucux.enums.SDType
import ucux.impl.IMSessionAdapter

object AppSdUISupport{

    @JvmStatic
    fun getSessionDefaultIcon(sd: IMSessionAdapter): Int{
        // MP sessions always get the subscribe icon, whatever their id. Otherwise the fixed ids
        // 100, 200 and 99 pick notification icons, and any other id gets the company icon.
        if (sd.sessionType.value == SDType.MP.value)
            return R.drawable.skin_ph_home_subscribe;
        @Suppress("NON_EXHAUSTIVE_WHEN")
            return when (sd.ID) {
                AppSdBiz.SESSION_ID_FRIEND_REQUEST -> R.drawable.skin_ph_home_friend_noti
                AppSdBiz.SESSION_ID_GROUP_REQUEST_SESSION -> R.drawable.skin_ph_home_group_noti
                AppSdBiz.SESSION_ID_SYS_MSG -> R.drawable.skin_ph_home_sys_msg;
                else -> R.drawable.skin_ph_home_company;
            }
    }

    /**
     * Null or empty text throws. A 1000-character text passes, and one of 1001 characters throws.
     */
    fun checkInfoContentLength(content: String?){
        if(content.isNullOrEmpty())
            throw InfoContentLengthInvalidException("内容不能为空，快去编辑吧！")
        if(content!!.length > 1000)
            throw InfoContentLengthInvalidException("正文内容超过最大长度1000")
    }
}
