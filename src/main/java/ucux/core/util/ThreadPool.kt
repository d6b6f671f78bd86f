/*
 * Shares one lazily created cached thread pool; once shutdown runs, the executor rejects later
 * execute calls.
 */
package ucux.core.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic

object ThreadPool {
    private val _service: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun execute(task: Runnable) {
        _service.execute(task)
    }

    @JvmStatic
    fun shutdown() {
        _service.shutdown()
    }
}
