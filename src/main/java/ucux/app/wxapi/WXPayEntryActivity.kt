package ucux.app.wxapi

import ucux.core.app.ProductFlavorWXEntryActivity

/**
 * WeChat hands a payment's result to <package>.wxapi.WXPayEntryActivity (PayManager); it goes on to the pay
 * listeners like every WeChat callback.
 */
class WXPayEntryActivity : ProductFlavorWXEntryActivity()
