package com.belsato.keepeyes.common.fragment.support

import androidx.fragment.app.FragmentManager

/**
 * A transaction on the activity's fragment stack beyond the plain start/pop calls.
 */
class ExtraTransaction(val fragmentManager: FragmentManager)
