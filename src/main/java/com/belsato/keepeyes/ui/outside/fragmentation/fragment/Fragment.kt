package com.belsato.keepeyes.ui.outside.fragmentation.fragment

/**
 * The app's fragment base: the androidx Fragment under the name the adapters import.
 */
open class Fragment : androidx.fragment.app.Fragment()
