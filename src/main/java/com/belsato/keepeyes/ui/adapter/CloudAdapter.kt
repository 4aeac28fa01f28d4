/*
 * Lays header, hub and footer rows out in one position space, with data holding every hub and
 * items holding the ones shown now. setNewData and refreshItems rebuild items from data according
 * to isExpanded, while expand and collapse change items directly, and every change notifies the
 * whole list. Header, footer and empty views share one FrameLayout holder type, and hub rows use
 * NetHolder, whose listeners turn positions back into item indices.
 */
package com.belsato.keepeyes.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.AppAdapter
import com.belsato.own.md.mate.NetMate

/**
 * The cloud tab's list: the header views (while isHeaderEnabled), the hubs of data (the first two
 * until expanded), then the footer views; with no hub only the empty view (while isUseEmpty).
 * Click positions index data.
 */
class CloudAdapter : AppAdapter() {

    /**
     * Every hub; items is the part of it shown.
     */
    var data: List<NetMate> = emptyList()
        private set
    private val items = arrayListOf<NetMate>()
    private val headers = arrayListOf<View>()
    private val footers = arrayListOf<View>()
    private var emptyView: View? = null
    private val childClickViewIds = arrayListOf<Int>()
    private var onItemClickListener: ((CloudAdapter, View, Int) -> Unit)? = null
    private var onItemChildClickListener: ((CloudAdapter, View, Int) -> Unit)? = null
    /**
     * These flags notify nothing when set; isExpanded is read only by refreshItems, so a change
     * shows after refreshItems or another notify.
     */
    var isUseEmpty = true
    var isExpanded = false
    var isHeaderEnabled = false

    /**
     * The list is held as passed in.
     */
    fun setNewData(nets: List<NetMate>) {
        data = nets
        refreshItems()
    }

    /**
     * Drops the data, the header and footer views and the empty view.
     */
    fun clear() {
        data = emptyList()
        items.clear()
        headers.clear()
        footers.clear()
        emptyView = null
        notifyDataSetChanged()
    }

    /**
     * data is kept, so refreshItems or expand can bring the rows back.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun refreshItems() {
        items.clear()
        // take(2) returns the whole list when it is shorter; five hubs collapsed show two.
        items.addAll(if (isExpanded) data else data.take(2))
        notifyDataSetChanged()
    }

    fun expand() {
        // Appends the hubs after the ones shown: with two of five shown, data[2] to data[4] are
        // added. items is taken to be a prefix of data.
        items.addAll(data.drop(items.size))
        notifyDataSetChanged()
    }

    fun collapse() {
        // Five items leave two; with one or none nothing is removed, since the range is empty.
        items.subList(minOf(2, items.size), items.size).clear()
        notifyDataSetChanged()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        notifyDataSetChanged()
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        notifyDataSetChanged()
    }

    fun addFooterView(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    fun addChildClickViewIds(vararg ids: Int) {
        // NetHolder attaches child listeners only when it is created, so ids must be registered
        // before rows are built.
        childClickViewIds.addAll(ids.toList())
    }

    fun setOnItemClickListener(listener: (CloudAdapter, View, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: (CloudAdapter, View, Int) -> Unit) {
        onItemChildClickListener = listener
    }

    /**
     * While disabled the header views are kept but take no positions.
     */
    private fun headerCount() = if (isHeaderEnabled) headers.size else 0

    /**
     * An empty item list without all three conditions shows only the headers and footers.
     */
    private fun showsEmpty() = items.isEmpty() && isUseEmpty && emptyView != null

    override fun getItemCount(): Int {
        // One enabled header, two hubs and one footer give 4: position 0 header, 1 and 2 hubs, 3
        // footer.
        return if (showsEmpty()) 1 else headerCount() + items.size + footers.size
    }

    override fun getItemViewType(position: Int): Int {
        // Subtracting the headers maps a position to an item index; inside the item range it is a
        // hub row.
        return if (!showsEmpty() && position - headerCount() in items.indices) TYPE_NET else TYPE_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_VIEW) {
            // Header, footer and empty views are put into this frame when bound.
            val frame = FrameLayout(parent.context)
            // Full width (-1) and wrapped height (-2) so each header or footer spans the list.
            frame.layoutParams = RecyclerView.LayoutParams(-1, -2)
            return object : RecyclerView.ViewHolder(frame) {}
        }
        return NetHolder(LayoutInflater.from(parent.context).inflate(R.layout.md_adapter_cloud, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NetHolder) {
            holder.itemView.findViewById<TextView>(R.id.mdCloudName).text = items[position - headerCount()].name
            return
        }
        val view = when {
            showsEmpty() -> emptyView!!
            // Footer index is what remains after headers and items: position 3 above gives 3 - 1 -
            // 2 = 0.
            position < headerCount() -> headers[position]
            else -> footers[position - headerCount() - items.size]
        }
        (view.parent as? ViewGroup)?.removeView(view)
        (holder.itemView as FrameLayout).run {
            // A View can have only one parent, so it is detached from any earlier frame before
            // being added here.
            removeAllViews()
            addView(view)
        }
    }

    inner class NetHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // layoutPosition minus the header count is the index in items.
                onItemClickListener?.invoke(this@CloudAdapter, it, layoutPosition - headerCount())
            }
            for (id in childClickViewIds) {
                view.findViewById<View>(id).setOnClickListener {
                    onItemChildClickListener?.invoke(this@CloudAdapter, it, layoutPosition - headerCount())
                }
            }
        }
    }

    companion object {
        private const val TYPE_NET = 0
        private const val TYPE_VIEW = 1
    }
}
