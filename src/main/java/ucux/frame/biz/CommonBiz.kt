/*
 * Helpers for sharing and outbound links. Outlet URLs get an appenname query parameter from
 * FrameApp's platform config before a ShareConfig is built. Content links are swapped in place for
 * the forward URLs that BaseApi.setForwardUrls returns. It also compares a typed password with the
 * cached one.
 */
package ucux.frame.biz

import rx.Observable
import ucux.core.content.net.base.ApiScheduler
import ucux.entity.content.BaseContent
import ucux.entity.content.MultiWebPageContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebPageContent
import ucux.frame.FrameApp
import ucux.frame.api.BaseApi
import ucux.frame.api.SnsApi
import ucux.frame.delegate.ShareConfig
import ucux.mgr.cache.AppDataCache

object CommonBiz {
    /**
     * 登录密码是否正确
     */
    fun isPasswordCorrect(input: String): Boolean {
        // Both sides go through the same BaseApi.wrapMd5Password call, so the check compares the
        // wrapped input with the wrapped password held in AppDataCache.
        return BaseApi.wrapMd5Password(input) == BaseApi.wrapMd5Password(AppDataCache.instance().password)
    }

    @JvmStatic
    @Deprecated("")
    fun execSyncAppFuncControlTask() {
        // ApiScheduler sets the threads, and the empty subscribe handlers drop both the result and
        // any error.
        SnsApi.updateAllFuncControlAsync()
                .compose<Any>(ApiScheduler())
                .subscribe({ }) { }
    }

    fun wrapAppEnNameParamForOutletUrl(url: String): String {
        // The check ignores case, so an existing AppEnName= is kept. The separator depends on
        // whether the URL already has a '?': a.com/p becomes a.com/p?appenname=X, and a.com/p?id=1
        // becomes a.com/p?id=1&appenname=X.
        return if (url.toLowerCase().contains("appenname=")) {
            url
        } else {
            if (url.contains("?")) {
                url + "&appenname=" + FrameApp.instance().pfConfigs.appEnName
            } else {
                url + "?appenname=" + FrameApp.instance().pfConfigs.appEnName
            }
        }
    }

    fun createShareConfig(type: ShareConfig.ShareType, bc: BaseContent, targetUrl: String): ShareConfig {
        var targetUrl = targetUrl
        // An empty target stays empty, so content without a link gets no parameter.
        if (targetUrl.length != 0) {
            targetUrl = wrapAppEnNameParamForOutletUrl(targetUrl)
        }
        return ShareConfig(type, bc, targetUrl)
    }

    fun createShareConfig(type: ShareConfig.ShareType, bc: BaseContent): ShareConfig {
        var url = ""
        if (bc is WebPageContent) {
            url = bc.url
            if (!url.startsWith("http")) {
                url = "http://" + url
            }
        } else if (bc is VCardContent) {
            url = bc.getUrl()
            if (!url.startsWith("http")) {
                url = "http://" + url
            }
        }
        return CommonBiz.createShareConfig(type, bc, url)
    }

    /**
     * Emits the same object after its links are rewritten in place. Other content types, and
     * multi-page content with no URLs, are emitted at once without a request.
     */
    fun wrapParamForOutletContent(baseContent: BaseContent): Observable<BaseContent> {
        if (baseContent is MultiWebPageContent) {
            val mbc = baseContent
            val oldUrls = ArrayList<String>()
            if (!mbc.url.isNullOrEmpty()) {
                oldUrls.add(mbc.url)
            }
            if (mbc.MsgList != null) {
                for (subBc in mbc.MsgList) {
                    oldUrls.add(subBc.url)
                }
            }
            if (oldUrls.isEmpty()) {
                return Observable.just(baseContent)
            } else {
                return BaseApi.setForwardUrls(oldUrls).map { forwardUrls ->
                    for (forwardUrlItem in forwardUrls) {
                        val forwardOldUrl = forwardUrlItem.Url
                        val forwardNewUrl = forwardUrlItem.ForwardUrl
                        if (forwardOldUrl == mbc.url) {
                            mbc.url = forwardNewUrl
                        }
                        if (mbc.MsgList != null) {
                            for (subBc in mbc.MsgList) {
                                if (forwardOldUrl == subBc.url) {
                                    subBc.url = forwardNewUrl
                                }
                            }
                        }
                    }
                    baseContent
                }
            }
        } else if (baseContent is WebPageContent) {
            return BaseApi.setForwardUrls(listOf<String>(baseContent.getUrl()))
                    .map { forwardUrls ->
                        val newUrl = forwardUrls.firstOrNull()?.ForwardUrl
                        if (!newUrl.isNullOrEmpty()) {
                            baseContent.setUrl(newUrl)
                        }
                        baseContent
                    }
        } else {
            return Observable.just(baseContent)
        }
    }
}
