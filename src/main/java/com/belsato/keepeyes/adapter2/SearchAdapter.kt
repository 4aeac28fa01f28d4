/*
 * Lists HiWifiSearchResult entries, one SearchView per row, bound with the result and its
 * position. Tapping a row's connect text posts Opera.NetListener on the activity's event bus.
 */
package com.belsato.keepeyes.adapter2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.function.main.SearchView
import com.belsato.keepeyes.ui.other.AppAdapter
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.md.old.HiWifiSearchResult

class SearchAdapter(activity: BaseAC, results: List<HiWifiSearchResult>) : AppAdapter() {

    private val results = results
    private val activity = activity

    override fun getItemCount(): Int {
        return results.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchHolder(SearchView(activity))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val result = results[position]
        val view = holder.itemView.run { this as SearchView }
        view.bind(result,position)
    }

    inner class SearchHolder(view: SearchView) : RecyclerView.ViewHolder(view), View.OnClickListener {

        init {
            // Only the connect text is clickable; taps elsewhere in the row are not handled here.
            view.findViewById<TextView>(R.id.mdSearchConnect).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The event carries only the row's layoutPosition, not the result, so the receiver
            // identifies the result by its place in the list.
            EventBusHolder.getBus(activity).post(Opera.NetListener(layoutPosition))
        }
    }
}
