/*
 * Development environment, type 0, with its own API host, correlation page and database prefix.
 * Its secret and push values come from the dev fields of AppConfigs. Several pages point at test
 * hosts instead and repeat AppEnvTest's strings.
 */
package ucux.lib.envir

import ucux.lib.configs.AppConfigs

class AppEnvDev : AppEnv() {
    override val type: Int
        get() = 0

    override val desc: String
        get() = "(开发版)"

    override val appSecret: String
        get() = AppConfigs.appSecretDev

    override val baseUrl: String
        get() = "http://apidev.service.example"

    override val dbNamePrefix: String
        get() = "ux_db_dev_"

    override val pushID: Long
        get() = AppConfigs.pushIdDev

    override val pushKey: String
        get() = AppConfigs.pushKeyDev

    override val correlationUrl: String
        get() = "http://h5.dev.service.example/Correlation"

    /**
     * This is the same test-host subscription page as AppEnvTest's, and no dev-host variant exists
     * here.
     */
    override val subscribeServiceUrl: String
        get() = "https://lapp.test.service.example/charge/index.html"

    override val questionnaireUrl: String
        get() = "http://hd.test.service.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote"

    override val homeWebPageUrl: String
        get() = "https://h5test.service.example/homewebpages"

    /**
     * Braced segments such as {gid} and {taskid} stay in the string for whoever builds the final
     * address.
     */
    override val dnsTaskTreeDetailUrl: String
        get() = "http://h.test.service.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}"

    override val dnsTaskTreeDetailTeacherUrl: String
        get() = "http://h.test.service.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}"

    override val dnsTaskTreeDetailStudentUrl: String
        get() = "http://h.test.service.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}"
}
