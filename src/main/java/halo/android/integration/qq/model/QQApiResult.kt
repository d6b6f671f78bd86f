package halo.android.integration.qq.model

/** A failure QQ reported. */
class QQApiResult(val errorCode: Int, val errorMessage: String?, val errorDetail: String?)
