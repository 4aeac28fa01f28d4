/*
 * Keeps device mappings and pending delete tasks in one LitePal table, told apart by the MODE
 * constants. 普通类型 rows hold a device and mapping pair with the delete flag cleared. 删除主账号类型 and
 * 删除分享类型 rows mark a device, or a device and friend, with the flag set. The onSave overloads
 * upsert each kind, the list methods read them back, and onTaskDelete or onDelete remove them.
 */
package com.belsato.own.md.db

import com.belsato.own.box.StringUtils

import java.util.ArrayList

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class Mapping : LitePalSupport() {
    var mode: Int = 0
    var device: String? = null;
    var mapping: String? = null;
    var friend: String? = null;
    /**
     * The onSave overloads set this true for task rows and false for 普通类型 rows; onDeleteList
     * filters on it.
     */
    var delete: Boolean = false;

    companion object {
        @JvmStatic
        fun onDeleteList(isDelete: Boolean): ArrayList<Mapping> {
            val list = ArrayList<Mapping>();
            // The flag is compared as the text 1 or 0, so passing true selects the rows that the
            // two task onSave overloads wrote.
            list.addAll(LitePal.where("delete = ?", if (isDelete) "1" else "0").find(Mapping::class.java));
            return list;
        }

        @JvmStatic
        fun onTypeList(): ArrayList<Mapping> {
            val list = ArrayList<Mapping>();
            list.addAll(LitePal.where("mode = ?", MODE.普通类型.toString()).find(Mapping::class.java));
            return list;
        }

        @JvmStatic
        fun onDeviceList(device: String?): ArrayList<Mapping> {
            // Only 普通类型 rows for the device are returned; the mode filter excludes task rows with
            // the same device.
            val list = ArrayList<Mapping>();
            list.addAll(
                LitePal.where("mode = ? and device = ?", MODE.普通类型.toString(), device)
                    .find(Mapping::class.java)
            );
            return list;
        }

        @JvmStatic
        fun onTaskDelete(mapping: Mapping) {
            // Removes every row of the given task mode that shares the device, and for 删除分享类型 also
            // the friend. A 普通类型 mapping matches no branch and deletes nothing, and so does a task
            // whose key fields are empty.
            when (mapping.mode) {
                MODE.删除主账号类型 -> {
                    if (!StringUtils.isEmpty(mapping.device)) {
                        LitePal.deleteAll(
                            Mapping::class.java,
                            "mode = ? and device = ?",
                            mapping.mode.toString(),
                            mapping.device
                        );
                    }
                }
                MODE.删除分享类型 -> {
                    if (!StringUtils.isEmpty(mapping.device) && !StringUtils.isEmpty(mapping.friend)) {
                        LitePal.deleteAll(
                            Mapping::class.java,
                            "mode = ? and device = ? and friend = ?",
                            mapping.mode.toString(),
                            mapping.device,
                            mapping.friend
                        );
                    }
                }
            }
        }

        @JvmStatic
        fun onTypeDelete() {
            // Clears every 普通类型 row regardless of device and leaves task rows in place.
            LitePal.deleteAll(Mapping::class.java, "mode = ?", MODE.普通类型.toString());
        }

        @JvmStatic
        fun onDelete(mapping: Mapping) {
            // Deletion needs mode 普通类型 and a non-empty device and mapping; otherwise the call does
            // nothing.
            if (mapping.mode == MODE.普通类型 && !StringUtils.isEmpty(mapping.device) && !StringUtils.isEmpty(mapping.mapping)) {
                LitePal.deleteAll(
                    Mapping::class.java,
                    "mode = ? and device = ? and mapping = ?",
                    MODE.普通类型.toString(),
                    mapping.device,
                    mapping.mapping
                );
            }
        }

        @JvmStatic
        fun onSave(device: String?): Mapping {
            val data =
                LitePal.where("mode = ? and device = ?", MODE.删除主账号类型.toString(), device)
                    .limit(1).find(Mapping::class.java)
            val mapping = if (data.isNullOrEmpty()) Mapping() else data.first();
            mapping.mode = MODE.删除主账号类型;
            mapping.device = device;
            // Fields used by the other modes are cleared, so the row holds only the device.
            mapping.mapping = null;
            mapping.friend = null;
            mapping.delete = true;
            mapping.save();
            return mapping;
        }

        @JvmStatic
        fun onSave(device: String?, mapping: String?): Mapping {
            val data =
                LitePal.where(
                    "mode = ? and device = ? and mapping = ?",
                    MODE.普通类型.toString(),
                    device,
                    mapping
                ).limit(1).find(Mapping::class.java)
            val value = if (data.isNullOrEmpty()) Mapping() else data.first();
            // mode is never assigned here: a new row keeps the default 0, which is 普通类型, and a
            // found row already has that mode from the query.
            value.device = device;
            value.mapping = mapping;
            value.delete = false;
            value.save();
            return value;
        }

        @JvmStatic
        fun onSave(device: String?, friend: Int): Mapping {
            val data =
                LitePal.where(
                    "mode = ? and device = ? and friend = ?",
                    MODE.删除分享类型.toString(),
                    device,
                    friend.toString()
                ).limit(1).find(Mapping::class.java)
            val mapping = if (data.isNullOrEmpty()) Mapping() else data.first();
            mapping.mode = MODE.删除分享类型;
            mapping.device = device;
            mapping.mapping = null;
            // The friend id is stored as text so it matches the string argument used in the lookup
            // above and in onTaskDelete.
            mapping.friend = friend.toString();
            mapping.delete = true;
            mapping.save();
            return mapping;
        }
    }

    object MODE {
        const val 普通类型 = 0;
        const val 删除主账号类型 = 1;
        const val 删除分享类型 = 2;
    }
}
