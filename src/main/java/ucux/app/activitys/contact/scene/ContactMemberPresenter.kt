package ucux.app.activitys.contact.scene

import android.content.Context

/**
 * 所有成员模型
 */
class ContactMemberPresenter(
        val ctx: Context,
        val gid: Long,
        val view: ContactMemberSceneView)
