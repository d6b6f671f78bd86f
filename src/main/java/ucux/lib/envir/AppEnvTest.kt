/*
 * Test environment, type 1. It is also the base class of AppEnvDef, which overrides only type,
 * baseUrl, dbNamePrefix and desc and inherits the rest. Most values are hard-coded test hosts,
 * while the secret and push values come from the test fields of AppConfigs.
 */
package ucux.lib.envir

import ucux.lib.configs.AppConfigs

/**
 * The class is open so AppEnvDef can inherit every test value it does not override.
 */
open class AppEnvTest : AppEnv() {
    override val type: Int
        get() = 1

    override val desc: String
        get() = "(测试版)"

    override val appSecret: String
        get() = AppConfigs.appSecretTest

    /**
     * This holds the same string as URL_HOST below but does not read from it. Both must be edited
     * together to keep AppEnvDef's fallback host in line.
     */
    override val baseUrl: String
        get() = "https://apitest.service.example"

    override val dbNamePrefix: String
        get() = "ux_db_test_"

    override val correlationUrl: String
        get() = "http://h5.test.service.example/Correlation"

    override val questionnaireUrl: String
        get() = "http://hd.test.service.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote"

    override val homeWebPageUrl: String
        get() = "https://h5test.service.example/homewebpages"

    override val dnsTaskTreeDetailUrl: String
        get() = "http://h.test.service.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}"

    override val dnsTaskTreeDetailTeacherUrl: String
        get() = "http://h.test.service.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}"

    override val dnsTaskTreeDetailStudentUrl: String
        get() = "http://h.test.service.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}"
    override val pushID: Long
        get() = AppConfigs.pushIdTest
    override val pushKey: String
        get() = AppConfigs.pushKeyTest
    override val subscribeServiceUrl: String
        get() = "https://lapp.test.service.example/charge/index.html"

    /**
     * These constants repeat the getter strings so they can be used without an instance, as
     * AppEnvDef does for its baseUrl default. The getters do not reference them, so a change to
     * one copy does not reach the other.
     */
    companion object {
        const val URL_HOST = "https://apitest.service.example"
        const val URL_QUESTIONNAIRE = "http://hd.test.service.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote"
        const val URL_HOME_WEBPAGE= "https://h5test.service.example/homewebpages"
        const val URL_DNS_TASKTREE_DETAIL = "http://h.test.service.example/Klb/task-tree/task-detail?gid={gid}&taskid={taskid}"
        const val URL_DNS_TASKTREE_SUBTASK_DETAIL_TEAC = "http://h.test.service.example/Klb/task-tree/task-id?tasknoid={tasknoid}&mtype={mtype}&gid={gid}"
        const val URL_DNS_TASKTREE_SUBTASK_DETAIL_STU = "http://h.test.service.example/Klb/task-tree/task-stu-id?tasknoid={tasknoid}&mtype={mtype}"
        const val URL_SUBSCRIBE_SERVICE_TEST= "https://lapp.test.service.example/charge/index.html"
    }
}
