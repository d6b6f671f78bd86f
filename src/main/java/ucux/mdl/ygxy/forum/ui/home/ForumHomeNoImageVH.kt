/*
 * Binds a forum item's title, description and answer count into the inherited text views, hiding
 * the description when it is null or empty.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.view.View

import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class ForumHomeNoImageVH(itemView: View) : ForumHomeVH(itemView) {
    /**
     * Holds the last bound item so that image click handlers in subclasses can read its images.
     */
    protected var mData:ForumVM? = null

    override fun bindValue(data: ForumVM) {
        mData = data
        titleText.text = data.vmTitle
        descText.text = data.vmDesc
        val str = data.vmDesc
        if(str == null || str.isEmpty()){
            descText.visibility = View.GONE
        }else{
            descText.visibility = View.VISIBLE
        }
        countText.text = data.vmAnswerCount
    }

}
