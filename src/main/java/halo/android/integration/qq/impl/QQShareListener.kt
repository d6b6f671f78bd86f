package halo.android.integration.qq.impl

import halo.android.integration.qq.model.QQApiResult

/** The outcome of a share to QQ. */
interface QQShareListener {
    fun onQQShareSuccess()
    fun onQQApiCancel()
    fun onQQApiFailed(errorResult: QQApiResult?)
}
