/*
 * Shows a room's essence topics under a fixed title, reusing the topic home list activity with the
 * essence presenter. When an existing instance gets a new intent, it swaps in that intent,
 * re-reads the extras, clears the list and refreshes. Any failure in that sequence goes to the
 * shared exception handler. newIntent stores the Room under "extra_data".
 */
package ucux.app.sns.fblog.topicdisplay.essence

import andme.core.AMCore

import android.content.Context
import android.content.Intent

import ucux.app.sns.fblog.presenter.TopicHomePresenter
import ucux.app.sns.fblog.topicdisplay.FblogTopicHomeListActivity
import ucux.entity.session.blog.Room

class EssenceTopicIndexUI : FblogTopicHomeListActivity() {

    /**
     * Lazy creation means the presenter is built on first use, with this activity as its view.
     */
    override val mPresenter: TopicHomePresenter by lazy {
        EssenceTopicIndexPresenter(this)
    }

    override fun initNavigationBar() {
        navTitle.text = "精华帖"
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val debuggable = AMCore.isDebuggable()
        try {
            // setIntent must run before initExtra so the extras are read from the new intent, not
            // the old one.
            setIntent(intent)

            initExtra()

            // Clearing before the refresh keeps the previous room's topics from showing while the
            // new request is pending.
            adapter.clear()

            invokeRefresh()
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun initHeaderView() {

    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, room: Room): Intent {
            val intent = Intent(ctx, EssenceTopicIndexUI::class.java)
            intent.putExtra("extra_data", room)
            return intent
        }
    }
}
