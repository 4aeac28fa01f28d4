package com.belsato.keepeyes.ui.other

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The theme's list divider between items; orientation as in LinearLayoutManager.
 */
class DividerDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
