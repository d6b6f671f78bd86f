/*
 * Implements Mta with an empty body for every method, so each tracking or reporting call routed
 * through it returns at once and records nothing. MtaManager holds one instance as its backend.
 */
package ucux.frame.manager.mta

import android.content.Context

class DeprecatedMTA : Mta {
    /**
     * The keys and values arrays are taken as given, with no check that their lengths match.
     */
    override fun trackCustomKVEvents(ctx: Context, eventId: String, keys: Array<String>, values: Array<String>) {
    }

    override fun trackCustomKVEvent(ctx: Context, eventId: String, key: String?, value: String?) {
    }

    override fun trackBeginPage(ctx: Context, pageId: String?) {
    }

    override fun trackEndPage(ctx: Context, pageId: String?) {
    }

    override fun reportMessage(ctx: Context, msg: String) {
    }

    override fun reportException(ctx: Context, e: Throwable) {
    }

    override fun reportException(ctx: Context, tag: String, e: Throwable) {
    }

    override fun active(ctx: Context) {
    }

}
