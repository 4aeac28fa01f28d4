/*
 * Stores upgrade countdown tasks for a gateway or a camera channel as LitePal rows. onAddNet and
 * onAddCamera look up a matching countdown row, or create one. They reset its status to
 * unfinished, set its deadline and save it. onUpdateList reloads every countdown-mode row, and
 * onSaveStatus persists a later status change.
 */
package com.belsato.own.md.db

import android.os.CountDownTimer
import java.util.Date
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class Task : LitePalSupport() {

    /**
     * These codes are stored as ints, and the queries below compare them as strings through
     * toString.
     */
    object TYPE {
        /**
         * 对网关
         */
        const val 网关 = 0

        /**
         * 对摄像头
         */
        const val 摄像头 = 1
    }

    object MODE {
        /**
         * 等待升级
         */
        const val 升级倒计时任务 = 0
    }

    object STATUS {
        /**
         * 未完成
         */
        const val 未完成 = 0

        /**
         * 已完成成功
         */
        const val 已完成成功 = 1

        /**
         * 已完成失败
         */
        const val 已完成失败 = 2
    }

    /**
     * 本地倒计时
     */
    var count: CountDownTimer? = null

    /**
     * 任务对象 网关 摄像头
     */
    var type: Int = TYPE.网关

    /**
     * 任务模式
     */
    var mode = MODE.升级倒计时任务
    var status: Int = STATUS.未完成

    /**
     * 网关名
     */
    var net: String? = null

    /**
     * 摄像头通道
     */
    var channel = 0

    /**
     * 资源版本
     */
    var version: String? = null
    var time: Date? = null

    /**
     * Saving right after the assignment writes the new status to the database, and inserts the row
     * if it has not been saved yet.
     */
    fun onSaveStatus(status:Int){
        this.status = status
        save()
    }

    companion object {
        @JvmStatic
        fun onAddNet(net: String, version: String): Task {
            // The lookup is keyed on mode, type and gateway name, with limit(1). Calling this
            // again for the same gateway therefore updates an existing row instead of adding
            // another one.
            val find =
                LitePal.where("mode = ? and type = ? and net = ?", MODE.升级倒计时任务.toString(), TYPE.网关.toString(), net).limit(1).find(Task::class.java)
            val task = if (find == null || find.isEmpty()) Task() else find[0]
            task.mode = MODE.升级倒计时任务
            task.type = TYPE.网关
            task.status = STATUS.未完成
            task.net = net
            task.version = version
            // The deadline is now plus 120000 plus 30000 ms, which is 150 seconds ahead.
            task.time = Date(System.currentTimeMillis() + 120000 + (30 * 1000))
            task.save()
            return task
        }

        @JvmStatic
        fun onAddCamera(net: String, channel: Int): Task {
            // Camera tasks are also keyed by channel. Version is not set here, so a reused row
            // keeps whatever version it already had.
            val find =
                LitePal.where(
                    "mode = ? and type = ? and net = ? and channel = ?",
                    MODE.升级倒计时任务.toString(),
                    TYPE.摄像头.toString(),
                    net,
                    channel.toString()
                ).limit(1).find(Task::class.java)
            val task = if (find == null || find.isEmpty()) Task() else find[0]
            task.mode = MODE.升级倒计时任务
            task.type = TYPE.摄像头
            task.status = STATUS.未完成
            task.net = net
            task.channel = channel
            task.time = Date(System.currentTimeMillis() + 120000 + (30 * 1000))
            task.save()
            return task
        }

        @JvmStatic
        fun onUpdateList(): ArrayList<Task> {
            val list = ArrayList<Task>()
            // Returns countdown-mode rows of every type and status, and an empty list when the
            // query yields null.
            val find = LitePal.where("mode = ?", MODE.升级倒计时任务.toString()).find(Task::class.java)
            if (find != null) list.addAll(find)
            return list
        }
    }
}
