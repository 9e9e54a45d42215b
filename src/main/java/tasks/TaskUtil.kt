/*
 * Holds one shared executor whose single daemon thread runs task continuations in submission order
 * and never keeps the JVM alive.
 */
package tasks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TaskUtil {
    /** One daemon thread that task continuations run on, so a wait on the main thread can't block them. */
    @JvmField
    val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "task continuation executor").apply { isDaemon = true }
    }
}
