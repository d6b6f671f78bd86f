/*
 * Makes the avatar and name views of a list row open a contact detail screen for the user that the
 * subclass names through getUid and getGid. A subclass turns this on with
 * enableDefaultUserLinkClick, or passes its own handler to setUserLinkClick. When isCheckAuth is
 * true, a click does nothing unless canSeeDetail allows it, and a uid of 0 shows a toast instead
 * of opening the screen.
 */
package ucux.app.dns.base

import andme.core.AMCore

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ucux.app.App
import ucux.app.biz.ContactsBiz
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.app.v4.activitys.contact.contactdetail.DetailType

abstract class UserLinkHolder(view: View, var isCheckAuth: Boolean = false ): RecyclerView.ViewHolder(view) {

    abstract fun getUid(): Long

    abstract fun getGid(): Long

    /**
     * Passed to the detail screen when the click happens, so a change before the click takes
     * effect.
     */
    var linkType: DetailType = DetailType.USER

    abstract fun getAvatarImage(): ImageView?

    abstract fun getHeaderName(): TextView?

    protected fun enableDefaultUserLinkClick() {
        setUserLinkClick {
            onUserLinkClick(it)
        }
    }
    /**
     * Either view may be null and is then skipped; the same handler serves both.
     */
    protected fun setUserLinkClick(click: (View) -> Unit) {
        getAvatarImage()?.setOnClickListener {
            click(it)
        }

        getHeaderName()?.setOnClickListener {
            click(it)
        }
    }

    private fun onUserLinkClick(v: View?) {
        // A view without a context ignores the click.
        v?.context?.let {
            try {
                if (isCheckAuth && !canSeeDetail()) {
                    return
                }
                // A uid of 0 gets a toast naming the app's lite name instead of a detail screen.
                if (getUid() == 0L) {
                    AppUtil.showTostMsg(
                        v.context,
                        String.format(
                            "该用户暂未开通%s(短信用户).",
                            App.instance().pfConfigs.appLiteName
                        )
                    )
                } else {
                    ContactDetailMgr.runContactDetailActivity(
                        it,
                        getGid(),
                        getUid(),
                        linkType
                    )
                }
            } catch (e: Throwable) {
                // An error from the permission check or from opening the screen goes to the shared
                // UI exception handler, so the click does not crash the app.
                AMCore.getExceptionHandlerAM().handleUIException(it, e)
            }
        }

    }

    /**
     * Only consulted when isCheckAuth is true; subclasses can override it to use their own rule.
     */
    protected open fun canSeeDetail(): Boolean {
        return ContactsBiz.canSeeUserDetail(getUid(), getGid())
    }
}
