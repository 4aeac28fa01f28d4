/*
 * Keeps pairing records of a device id and a match key, together with whether binding succeeded.
 * onCheckAdd inserts or reuses a record and resets it to unbound. onMap marks it bound.
 * onListTarget prunes a device's records down to its newest bound one.
 */
package com.belsato.own.md.db

import java.util.Date
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class Wifi : LitePalSupport() {
    /**
     * 设备id
     */
    var wifi: String? = null

    /**
     * 和设备匹配码
     */
    var key: String? = null

    /**
     * 是否绑定成功
     */
    var map = false

    /**
     * 匹配时间
     */
    var time: Date? = null

    /**
     * Refreshes time as well, so this record sorts as the newest in onListTarget.
     */
    fun onMap() {
        this.map = true
        this.time = Date()
        this.save()
    }

    companion object {

        @JvmStatic
        fun onCheckAdd(wifi: String, key: String): Wifi {
            // If the same device and key pair already exists, that row is reused and reset to
            // unbound with the current time.
            val find = LitePal.where("wifi = ? and key = ?", wifi, key).limit(1).find(Wifi::class.java)
            val w = if (find == null || find.size == 0) Wifi() else find[0]
            w.wifi = wifi
            w.key = key
            w.map = false
            w.time = Date()
            w.save()
            return w
        }

        /**
         * 一直只保留最后一条已经绑定的数据
         */
        @JvmStatic
        fun onListTarget(wifi: String): Wifi? {
            // Sorted by time ascending, so the last element is the newest.
            val list = LitePal.where("wifi = ?", wifi).order("time").find(Wifi::class.java)
            if (list == null || list.isEmpty()) return null
            val targets = list.filterTo(ArrayList()) { it.map }
            if (targets.isEmpty()) {
                // 没有已绑定的记录时全部删除
                for (w in list) {
                    w.delete()
                }
                return null
            }
            // Keeps only the newest bound row. For example, with A bound at t1, B unbound at t2
            // and C bound at t3, C is returned and A deleted, while B remains.
            val w = targets[targets.size - 1]
            targets.remove(w)
            for (l in targets) {
                l.delete()
            }
            return w
        }
    }

}
