/*
 * Keeps one code entry per account and type, with a verify string and an expiry time. onAdd
 * upserts the entry with a one-minute expiry, onCheck reports the time left and deletes stale
 * entries, and onVerify reads the stored verify string.
 */
package com.belsato.own.md.db

import com.belsato.own.box.StringUtils

import java.util.Date

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class Code : LitePalSupport() {
    var account: String? = null;
    var type: Int = 0;
    var code: String? = null;
    var verify: String? = null;
    var time: Date? = null;

    companion object {
        @JvmStatic
        fun onAdd(account: String?, code: String?, verify: String?, type: Int) {
            val data =
                LitePal.where("account = ? and type = ?", account, type.toString())
                    .limit(1).find(Code::class.java);
            val value = if (data.isNullOrEmpty()) Code() else data.first();
            value.account = account;
            value.code = code;
            value.verify = verify;
            value.type = type;
            // Expiry is 60000 ms after now, so a check made 15000 ms after saving returns 45000.
            value.time = Date(System.currentTimeMillis() + 1000 * 60);
            value.save();
        }

        /** Returns the remaining validity in milliseconds, or -1 if there is none. */
        @JvmStatic
        fun onCheck(account: String?, type: Int): Long {
            val ready = -1L;
            val data =
                LitePal.where("account = ? and type = ?", account, type.toString())
                    .limit(1).find(Code::class.java);
            if (data.isNullOrEmpty()) return ready;
            val now = System.currentTimeMillis();
            val time = data.first().time!!.time - now
            if (time > 0) {
                return time;
            } else if (time < 1000 * 60 * 10) {
                data.first().delete();
            }
            return ready;
        }

        @JvmStatic
        fun onVerify(account: String?, type: Int): String {
            val data =
                LitePal.where("account = ? and type = ?", account, type.toString())
                    .limit(1).find(Code::class.java);
            // Returns the stored verify string only when a row exists and StringUtils finds the
            // string non-empty; otherwise returns an empty string.
            if (!data.isNullOrEmpty() && data.size > 0 && !StringUtils.isEmpty(data.first().verify)) {
                return data.first().verify!!;
            }
            return "";
        }
    }
}
