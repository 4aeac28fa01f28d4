/*
 * One lazily created instance runs every submitted task on a single background thread, one at a
 * time, in submission order.
 */
package com.belsato.own.box

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 后台任务，依次在同一个线程上执行
 */
class TaskRunner private constructor() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: Runnable) = executor.execute(task)

    companion object {
        private val runner by lazy { TaskRunner() }

        @JvmStatic
        fun getInstance(): TaskRunner = runner
    }
}
