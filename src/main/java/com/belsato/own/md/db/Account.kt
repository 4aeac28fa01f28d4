/*
 * Persists an account's name, key and map flag through LitePal; onAdd fills them, stamps the
 * current time and saves.
 */
package com.belsato.own.md.db

import java.util.Date

import org.litepal.crud.LitePalSupport

class Account : LitePalSupport() {
    var name: String? = null;
    var key: String? = null;
    var map: Boolean = false;
    var time: Date? = null;

    fun onAdd(name: String?, key: String?, map: Boolean) {
        this.name = name;
        this.key = key;
        this.map = map;
        this.time = Date();
        save();
    }
}
