package com.belsato.keepeyes.ac

import androidx.fragment.app.FragmentManager

/**
 * Fragments in a tab's stack: the tab itself and each one started on it, so a tab at its root
 * counts 1.
 */
fun FragmentManager.count(): Int = backStackEntryCount + 1
