/*
 * Supplies shared app settings: privacy wording for a TextView, a privacy link, and abstract
 * getters that subclasses implement. The privacy link path reads PBCache first. It calls the
 * start-configs API only when the cached value is null or empty, then maps that result to a second
 * cache read.
 */
package ucux.mdl.common.biz

import android.widget.TextView
import rx.Observable
import ucux.arch.content.colorPrimary
import ucux.core.text.URLSpanFixedData
import ucux.core.text.applyURLSpan
import ucux.lib.configs.AppConfigs
import ucux.mdl.common.CommonSupport
import ucux.mgr.cache.PBCache

abstract class CommonBiz {

    @Deprecated("")
    fun createPrivacyUnCheckMsg(): String? {
        return "请阅读并同意$PRIVACY_TITLE"
    }

    @Deprecated("")
    fun setupPrivacyView(textView: TextView, privacyLink: String) {
        // An empty link leaves the TextView untouched, so no clickable span is applied.
        if (privacyLink.length > 0) {
            val privacyTitle = PRIVACY_TITLE
            val alreadyReadText = "已阅读并同意$privacyTitle"
            textView.applyURLSpan(alreadyReadText, colorPrimary,
                    URLSpanFixedData(privacyTitle, privacyLink))
        }
    }

    /**
     * Uses the cached privacy link, or loads the start configs first when none is cached.
     */
    fun createPrivacyLinkEnsureTask(): Observable<String> {
        val link = PBCache.getPrivacyLink()
        var task: Observable<String>
        if (link.isNullOrEmpty()) {
            task = CommonSupport.cloudApi.getStartConfigs()
                    .map {
                        // The API response itself is discarded; the value emitted is a fresh cache
                        // read taken once the start configs arrive.
                        PBCache.getPrivacyLink()
                    }
        } else {
            task = Observable.just(link)
        }
        return task
    }

    abstract fun getCopyright(): String?

    abstract fun getServiceTel(): String?

    abstract fun getLBHelpLink(): String?

    abstract fun isRecentPMListPriority(): Boolean

    companion object {

        /**
         * Built once from the app name when the companion initialises; both deprecated helpers
         * embed it in their text.
         */
        @Deprecated("")
        private val PRIVACY_TITLE = "${AppConfigs.appName}隐私政策"
    }
}
