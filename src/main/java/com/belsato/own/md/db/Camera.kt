/*
 * Stores camera settings in LitePal, keyed by the pair of net and channel, and converts rows to
 * and from CameraMate. onSave updates the row for that pair or inserts one, onDelete removes every
 * row for it, and onList returns all rows. The saved time is never copied into CameraMate.
 */
package com.belsato.own.md.db

import com.belsato.own.md.mate.CameraMate

import java.util.ArrayList
import java.util.Date

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class Camera : LitePalSupport() {
    var net: String? = null;
    var channel = 0;
    var enable = 0;
    var name: String? = null;
    var match = 0;
    var mode = 0;
    var time: Date? = null;

    companion object {
        @JvmStatic
        fun onList(): ArrayList<CameraMate> {
            val data = LitePal.findAll(Camera::class.java);
            val list = ArrayList<CameraMate>();
            data.forEach {
                list.add(CameraMate(it.net, it.channel, it.enable, it.name, it.match, it.mode));
            }
            return list;
        }

        @JvmStatic
        fun onSave(mate: CameraMate) {
            // The channel is passed as text because query arguments are strings; limit(1) means
            // that if a pair has duplicate rows, only the first match is updated.
            val data =
                LitePal.where("net = ? and channel = ?", mate.net, mate.channel.toString())
                    .limit(1).find(Camera::class.java)
            val camera = if (data.isNullOrEmpty()) Camera() else data.first();
            camera.net = mate.net;
            camera.channel = mate.channel;
            camera.enable = mate.cameraEnable;
            camera.name = mate.name;
            camera.match = mate.match;
            camera.mode = mate.mode;
            camera.time = Date();
            camera.save();
        }

        @JvmStatic
        fun onDelete(mate: CameraMate) {
            val data =
                LitePal.where("net = ? and channel = ?", mate.net, mate.channel.toString())
                    .find(Camera::class.java)
            // Unlike onSave, this deletes all matching rows, so duplicates for one pair are
            // cleared together.
            if (!data.isNullOrEmpty() && data.size > 0) {
                data.forEach {
                    it.delete();
                }
            }
        }
    }
}
