/*
 * Gives child adapters the info's IDs, owner UID, inflater and listener.
 */
package ucux.app.info.detail

import android.view.LayoutInflater

interface InnerAdapterParent {
    val infoGid: Long

    val inflater: LayoutInflater

    val listener: InfoDetailAdapterListener

    val infoUid: Long

    val infoId: Long
}
