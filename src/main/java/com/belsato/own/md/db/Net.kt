/*
 * Stores network records in LitePal, one per unique net value, and converts them to and from
 * NetMate. onSave upserts by net, onCheck returns the stored copy for a mate's net or null,
 * onDelete removes matching rows, and onList returns all rows. The saved time stays in the table
 * and is never copied into NetMate.
 */
package com.belsato.own.md.db

import com.belsato.own.md.mate.NetMate

import java.util.ArrayList
import java.util.Date

import org.litepal.LitePal
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class Net : LitePalSupport() {
    /**
     * Because of this unique constraint, onSave looks up the existing row and updates it rather
     * than always inserting a new one.
     */
    @Column(unique = true)
    var net: String? = null;
    var order = 0;
    var type: String? = null;
    var name: String? = null;
    var pwd: String? = null;
    var isShare = false;
    var shareRecord: String? = null;
    var remote: String? = null;
    var share = 0;
    var netMode = 0;
    var workMode = 0;
    var time: Date? = null;

    companion object {
        @JvmStatic
        fun onList(): ArrayList<NetMate> {
            val data = LitePal.findAll(Net::class.java);
            val list = ArrayList<NetMate>();
            data.forEach {
                list.add(
                    NetMate(
                        it.net, it.order, it.type,
                        it.name, it.pwd, it.isShare, it.shareRecord,
                        it.remote, it.share, it.netMode, it.workMode
                    )
                );
            }
            return list;
        }

        @JvmStatic
        fun onSave(mate: NetMate) {
            val data =
                LitePal.where("net = ?", mate.net).limit(1).find(Net::class.java)
            val net = if (data.isNullOrEmpty()) Net() else data.first();
            net.net = mate.net;
            net.type = mate.type;
            net.order = mate.order;
            net.name = mate.name;
            net.pwd = mate.pwd;
            net.isShare = mate.isShare;
            net.shareRecord = mate.shareRecord;
            // The mate's remoteId and shareDeviceId go into the remote and share columns. onList
            // and onCheck pass them back by position in the same constructor order.
            net.remote = mate.remoteId;
            net.share = mate.shareDeviceId;
            net.netMode = mate.netMode;
            net.workMode = mate.workMode;
            net.time = Date();
            net.save();
        }

        @JvmStatic
        fun onCheck(mate: NetMate): NetMate? {
            // Stays null when no row has this net value.
            var ready: NetMate? = null
            val data =
                LitePal.where("net = ?", mate.net).limit(1)
                    .find(Net::class.java)
            if (!data.isNullOrEmpty()) {
                val net: Net = data.first();
                ready = NetMate(
                    net.net, net.order, net.type,
                    net.name, net.pwd, net.isShare, net.shareRecord,
                    net.remote, net.share, net.netMode, net.workMode
                );
            }
            return ready;
        }

        @JvmStatic
        fun onDelete(mate: NetMate) {
            val data =
                LitePal.where("net = ?", mate.net).find(Net::class.java)
            // Since net is unique there is at most one match, but every returned row is deleted.
            if (!data.isNullOrEmpty() && data.size > 0) {
                data.forEach {
                    it.delete();
                }
            }
        }
    }
}
