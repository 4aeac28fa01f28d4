/*
 * Holds three menu ids as int constants, consecutive from 2131492864, marked @MenuRes, with
 * instantiation blocked.
 */
package com.belsato.keepeyes;

import androidx.annotation.MenuRes;

public final class R$menu {
    @MenuRes
    public static final int menu_no_help = 2131492864;
    @MenuRes
    public static final int menu_sensor_setting = 2131492865;
    @MenuRes
    public static final int recode_delete_menu = 2131492866;

    private R$menu() {
    }
}
