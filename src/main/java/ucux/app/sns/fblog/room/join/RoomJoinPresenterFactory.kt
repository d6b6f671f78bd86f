/*
 * Picks a join presenter from a room's privacy and follow policy, and casts the single view to the
 * interface that presenter needs; a view lacking it throws ClassCastException.
 */
package ucux.app.sns.fblog.room.join

import andme.core.support.ui.ToastAM

import android.content.Context

import kotlin.jvm.JvmStatic

import ucux.entity.session.blog.Room
import ucux.enums.RoomFollowPolicyType

object RoomJoinPresenterFactory {

    @JvmStatic
    fun create(room: Room, view: RoomJoinView): BaseRoomJoinPresenter {

        // Privacy is checked before policy, so a privacy-2 room takes the public path even when
        // its policy is NeverAllowed.
        if (room.privacy == 2) {
            return RoomPublicJoinPresenter(view as RoomPublicJoinView)
        }

        val type = room.followPolicy
        return when (type) {
            RoomFollowPolicyType.NeverAllowed.value -> RoomNeverJoinPresenter(view as RoomNeverJoinView)
            RoomFollowPolicyType.ByInvCode.value -> RoomCodeJoinPresenter(view as RoomCodeJoinView)
            RoomFollowPolicyType.ByAdmPermit.value -> RoomAdmPermitJoinPresenter(view as RoomAdmPermitJoinView)

            else -> object : BaseRoomJoinPresenter {
                override fun execJoin(ctx: Context, room: Room) {
                    ToastAM.toast(ctx, "无法识别的加入行为")
                }
            }
        }
    }


}
