/*
 * Shows one device search result as a row, with its UID and IP, a connect control and a coloured
 * marker. The connect control is disabled when OWN already reports a net with that UID. The marker
 * colour cycles with the row index.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belsato.keepeyes.R
import com.belsato.own.app.OWN
import com.belsato.own.md.old.HiWifiSearchResult
import kotlinx.android.synthetic.main.md_adapter_search.view.*
import org.jetbrains.anko.imageResource

class SearchView(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.md_adapter_search, this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bind(result: HiWifiSearchResult, i: Int) {
        mdSearchNet.text = result.UID
        mdSearchIP.text = result.IP
        // Disabled when checkNetByID returns true for this UID.
        mdSearchConnect.isEnabled = !OWN.own().checkNetByID(result.UID)
        mdSearchPoint.imageResource =
            when(i % 4) {
                0 -> R.drawable.ic_colorfulpic04
                1 -> R.drawable.ic_colorfulpic01
                2 -> R.drawable.ic_colorfulpic03
                else ->R.drawable.ic_colorfulpic02
            }
    }
}
