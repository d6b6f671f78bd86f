package andme.lang.coroutines

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

/**
 * Runs tasks one after another on a single background thread, in the order they are queued.
 */
abstract class ExecutorQueue<T> {

    private val queue = LinkedBlockingDeque<T>()
    private val executor = Executors.newSingleThreadExecutor()
    @Volatile
    private var running = false

    /** Runs one task on the queue's thread. */
    protected abstract fun executeTask(task: T)

    /** Queues [task]; with [immediately] it goes to the head of the queue. */
    fun enqueueTask(task: T, immediately: Boolean = false) {
        synchronized(this) {
            if (queue.contains(task)) return
            if (immediately) queue.addFirst(task) else queue.addLast(task)
            if (running) return
            running = true
        }
        executor.execute { drain() }
    }

    private fun drain() {
        while (true) {
            val task = synchronized(this) {
                queue.pollFirst() ?: run {
                    running = false
                    null
                }
            } ?: return
            try {
                executeTask(task)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
