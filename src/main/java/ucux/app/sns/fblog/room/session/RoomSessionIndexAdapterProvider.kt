/*
 * Builds the room adapter with a click callback. The callback maps the clicked view to its room,
 * runs the group check, opens the topic editor with the fragment's content JSON, then finishes the
 * host activity.
 */
package ucux.app.sns.fblog.room.session

import andme.core.AMCore

import ucux.app.sns.fblog.edit.TopicEditActivity
import ucux.frame.util.AppUtil

internal class RoomSessionIndexAdapterProvider(val fragment: RoomSessionIndexFragment)
    : () -> RoomSessionIndexAdapter {
    override fun invoke(): RoomSessionIndexAdapter {
        return RoomSessionIndexAdapter(fragment.context!!, { view ->
            fragment.context?.apply {
                // Any throwable from the lookup, the check or navigation goes to the UI exception
                // handler, so finish runs only after every earlier step succeeds.
                try {
                    val pos = fragment.recyclerView.getChildAdapterPosition(view)
                    val item = fragment.adapter.getItem(pos)
                    AppUtil.checkFblogFuncControl(fragment.context, item.gid, false)
                    fragment.startActivity(TopicEditActivity.newIntent(fragment.context!!, item.roomID,
                            fragment.extraContentJson))
                    fragment.activity?.finish()
                } catch (ex: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(this, ex)
                }
            }
        })
    }
}
