/*
 * Abstract base for the scenes the contact activity builds from its extras. It holds the group id,
 * member type id and title that those extras fill in, and subclasses supply the scene type, nav
 * rendering, adapter state and clicks.
 */
package ucux.app.activitys.contact.scene

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member

/**
 * 联系人界面场景
 */
abstract class MemberScene {

    var gid  = 0L

    var mTypeId  = 0L

    var title: String = "全部成员"

    abstract val sceneType: Int

    abstract fun renderNavMore(navMore: TextView)

    abstract fun renderNavBack(navBack: View)

    /**
     * Long press stays off unless a subclass overrides this, and the default onMemberLongClick
     * does nothing.
     */
    open val enableMemberLongClick: Boolean
        get() = false

    /**
     * 联系人群组适配器状态
     */
    abstract val adapterState: ContactAdapter.AdapterState

    /**
     * 联系人点击事件
     */
    abstract fun onMemberClick(ctx: FragmentActivity, member: Member, view: View)


    /**
     * 联系人长按事件
     */
    open fun onMemberLongClick(ctx: FragmentActivity, member: Member) {

    }

}
