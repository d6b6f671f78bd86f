/*
 * Hosts the room-selection fragment, either to post a new topic or to forward existing content.
 * newIntent stores the mode in the intent and, for forwarding, the content serialised to JSON.
 * preInitViews reads them back before delegating to the base class. getContentFragment and
 * getNavigationTitle then depend on those two values.
 */
package ucux.app.sns.fblog.room.session

import andme.core.AMCore

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.frame.activity.base.BaseReplaceToFragmentActivity
import ucux.lib.convert.toJson

class RoomSessionIndexUI : BaseReplaceToFragmentActivity() {

    internal var type: Int = 0
    internal var extraContentJson: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base setup and status-bar theming share one try, so a failure in either goes to the
        // UI exception handler.
        try {
            super.onCreate(savedInstanceState)

            applyThemeColorStatusBar()
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, ex)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun preInitViews() {
        // A missing mode defaults to send, leaving extraContentJson empty, and that empty string
        // is what the fragment receives.
        type = intent.getIntExtra("extra_type", TYPE_SEND)
        if (type == TYPE_FORWORD) {
            extraContentJson = intent.getStringExtra("extra_data")
        }
        super.preInitViews()
    }

    override fun getContentFragment(): Fragment {
        return RoomSessionIndexFragment.newInstance(extraContentJson)
    }

    override fun getNavigationTitle(): String? {
        return if (type == TYPE_FORWORD) "转发到圈子" else "发圈子"
    }

    companion object {
        private const val TYPE_FORWORD = 1
        private const val TYPE_SEND = 2

        @JvmStatic
        @JvmOverloads
        fun newIntent(ctx: Context, content: BaseContent? = null): Intent {
            return Intent(ctx, RoomSessionIndexUI::class.java).apply {
                if (content != null) {
                    putExtra("extra_type", TYPE_FORWORD)
                    putExtra("extra_data",
                            ContentSupport.newListContentForEdit(content).toJson())
                } else
                    putExtra("extra_type", TYPE_SEND)
            }
        }
    }
}
