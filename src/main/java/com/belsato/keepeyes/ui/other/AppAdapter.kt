package com.belsato.keepeyes.ui.other

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list adapters; each adapter makes and binds its own holders.
 */
abstract class AppAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
