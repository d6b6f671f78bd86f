/*
 * Factory for session adapters, all of them showing one line of description.
 */
package ucux.app.v4.content

import android.content.Context
import ucux.impl.IMSessionAdapter

/**
 * Builds the session adapters with their default row decoration.
 */
object MSessionBuilder {

    fun createListAdapter(ctx: Context, sds: List<IMSessionAdapter>?, decoration: MSessionDescDecoration): MSessionListAdapter {
        // The given list is copied into a new ArrayList, so sorting in the adapter leaves the
        // caller's list untouched; null starts an empty list.
        return MSessionListAdapter(ctx, ArrayList(sds ?: emptyList()), decoration)
    }

    fun createListAdapter(ctx: Context, showUnread: Boolean): MSessionListAdapter {
        return createListAdapter(ctx, null, MSessionDescDecoration(ctx, 1, showUnread))
    }

    fun createRecyclerAdapter(ctx: Context): MSessionRecyclerAdapter {
        return MSessionRecyclerAdapter(ctx, ArrayList(), MSessionDescDecoration(ctx, 1, true))
    }
}
