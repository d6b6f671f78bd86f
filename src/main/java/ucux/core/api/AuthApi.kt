/*
 * Builds signed request parameters for the login and SMS verification endpoints and forwards them
 * to the Retrofit service declared in AuthApiService, passing each response through checkResult
 * from BaseApi. All three token requests share one base map from createCommonTokenBodyParams, and
 * each call adds its own credential fields to it. The verification-code requests instead sign a
 * fixed field list with generateVerifyCodeSignature. Both signing paths read the current second
 * once from generateTS, so within a call the ts that is sent and the ts that is hashed are the
 * same value.
 */
package ucux.core.api

import andme.lang.Encoders
import ucux.arch.BaseApi
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.ApiCreator
import ucux.entity.base.AccessToken

object AuthApi : BaseApi(){

    val service by ApiCreator(AuthApiService::class.java)

    suspend fun relateUserMembers() = checkResult (service.relateUserMembers())

    private fun createCommonTokenBodyParams(acc: String): MutableMap<String, String> {
        // The hash covers appSecret followed directly by the ts digits, so a ts of 42 yields the
        // MD5 of the secret with "42" appended to it.
        val ts = generateTS()
        return mutableMapOf<String, String>().apply {
            this["uxcode"] = acc
            this["ts"] = ts.toString()
            this["appid"] = appId
            this["md5ts"] = Encoders.toMd5("$appSecret$ts")
            this["deviceApiModelStr"] = deviceApiModelJson
        }
    }

    //透传凭证={GetAppToken}
    suspend fun getAppToken(acc: String, pwd: String): ApiResult<AccessToken> {
        // The password goes through ApiUtil.transformPwd before it is sent, and that same value,
        // read back from the map, is stored on the returned token's Pwd when data is non-null.
        val realPwd = ApiUtil.transformPwd(pwd)
        val map = createCommonTokenBodyParams(acc).apply {
            this["md5pwd"] = realPwd
        }
        return checkResult(service.getAppToken(map)).apply { data?.apply {
            Pwd = map["md5pwd"]
        } }
    }

    //透传凭证={GetAppTokenByVerifyCode}
    suspend fun getAppTokenByVerifyCode(acc: String, verifyCode: String) : ApiResult<AccessToken> {
        val map = createCommonTokenBodyParams(acc).apply {
            this["verifyCode"] = verifyCode
        }
        return checkResult(service.getAppTokenByVerifyCode(map))
    }

    //透传凭证={GetFirstDevAppToken}
    suspend fun getFirstDevAppToken(acc: String, tmpToken: String, verifyCode: String) : ApiResult<AccessToken> {
        val map = createCommonTokenBodyParams(acc).apply {
            this["verifyCode"] = verifyCode
            this["tmpToken"] = tmpToken
            this["verifyCode"] = verifyCode
        }
        return checkResult(service.getFirstDevAppToken(map))
    }

    //
    // 获取验证码: 首次登陆
    // @param tel 电话号码
    suspend fun getFirstDevVerifyCode(tel: String): ApiResult<Any> {
        // This signs with verification type 1 and passes tel in the service's uxcode query slot.
        val ts = generateTS().toString()
        val signature = generateVerifyCodeSignature(1, tel, ts)
        return checkResult(service.getFirstDevSmsVerfiyCode(appId, tel, deviceUUID, ts, signature))
    }

    //
    // 普通验证码
    // @param type 验证码类型 1-一号通，3-修改一号通关联，浏览器扫码登录4
    suspend fun getVerifyCode(type: Int, tel: String, smsMsg: String? = null): ApiResult<Any> {
        val ts = generateTS().toString()
        val signature = generateVerifyCodeSignature(type, tel, ts)
        return checkResult(service.getSmsVerifyCode(appId, type, tel, deviceUUID, ts, signature, smsMsg))
    }

    // 修改一号通相关验证码
    suspend fun getInnerVerifyCode(tel: String, smsMsg: String? = null): ApiResult<Any> {
        return getVerifyCode(3, tel, smsMsg)
    }

    // 当前时间戳(秒)
    fun generateTS(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * The ts argument must be the same string that is sent as the ts query parameter, because the
     * MD5 covers appId, the type, tel, deviceUUID, ts and appSecret in a fixed order.
     */
    fun generateVerifyCodeSignature(verifyCodeType: Int, tel: String, ts: String): String {
        return Encoders.toMd5("ucux://getSmsSignature?appid=$appId&verifyCodeType=$verifyCodeType&tel=$tel&devSN=$deviceUUID&ts=$ts&smsKey=$appSecret#ux")
    }
}
