/*
 * Production environment, type 2. isPrdEnv recognises this type, and newInstance also returns this
 * class for any unknown type. Every host uses https, and the secret and push values come from the
 * production fields of AppConfigs.
 */
package ucux.lib.envir

import ucux.lib.configs.AppConfigs

class AppEnvPrd : AppEnv() {
    override val type: Int
        get() = 2

    /**
     * Production returns no label suffix, unlike the other environments' bracketed descriptions.
     */
    override val desc: String
        get() = ""

    override val appSecret: String
        get() = AppConfigs.appSecretPrd

    override val baseUrl: String
        get() = "https://api.service.example"

    /**
     * This prefix differs from the prefix of every other environment, so database names built from
     * it do not clash across builds.
     */
    override val dbNamePrefix: String
        get() = "ux_db_pre_"

    override val pushID: Long
        get() = AppConfigs.pushIdPrd

    override val pushKey: String
        get() = AppConfigs.pushKeyPrd

    override val correlationUrl: String
        get() = "https://h5.service.example/Correlation"

    override val questionnaireUrl: String
        get() = "https://hd.service.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote"

    override val homeWebPageUrl: String
        get() = "https://h5.service.example/homewebpages"

    /**
     * This is the only subscription URL read from AppConfigs rather than written here.
     */
    override val subscribeServiceUrl: String
        get() = AppConfigs.subscribeServiceUrl

    override val dnsTaskTreeDetailUrl: String
        get() = "https://h.service.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}"

    override val dnsTaskTreeDetailTeacherUrl: String
        get() = "https://h.service.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}"

    override val dnsTaskTreeDetailStudentUrl: String
        get() = "https://h.service.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}"
}
