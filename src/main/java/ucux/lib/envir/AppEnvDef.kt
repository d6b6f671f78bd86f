package ucux.lib.envir

class AppEnvDef : AppEnvTest() {
    override val type: Int
        get() = 3

    /**
     * This is declared var so the host can be reassigned at runtime. It starts at the system property
     * "ucux.custom.baseUrl" (e.g. a server on this machine for runs), else at the test host.
     */
    override var baseUrl: String = System.getProperty("ucux.custom.baseUrl", AppEnvTest.URL_HOST)

    override val dbNamePrefix: String
        get() = "ux_db_def_"

    override val desc: String
        get() = "(自定义版本)"
}
