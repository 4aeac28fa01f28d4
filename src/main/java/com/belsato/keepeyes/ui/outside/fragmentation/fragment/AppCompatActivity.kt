package com.belsato.keepeyes.ui.outside.fragmentation.fragment

/**
 * The app's activity base: the androidx AppCompatActivity under the name the screens import.
 */
open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity()
