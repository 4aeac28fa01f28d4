/*
 * Shows a list of news rows whose layout is chosen by each News's type field. Type 0 gives a
 * NewsView, type 1 gives NewsMoreView and type 2 gives NewsBottomView. Only type 0 rows are filled
 * with data; the other two are shown exactly as created. The holders only wrap their views and add
 * no behaviour.
 */
package com.belsato.keepeyes.adapter2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.ui.function.main.NewsBottomView
import com.belsato.keepeyes.ui.function.main.NewsMoreView
import com.belsato.keepeyes.ui.function.main.NewsView
import com.belsato.keepeyes.ui.other.AppAdapter
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.md.net.NewsArray
import java.util.Vector

class NewsAdapter(activity: BaseAC, news: Vector<NewsArray.News>) : AppAdapter() {

    private val news = news;
    private val activity = activity;

    override fun getItemCount(): Int {
        return news.size
    }

    /**
     * The row's type field is handed to RecyclerView as the view type, so rows of different types
     * never share recycled views.
     */
    override fun getItemViewType(position: Int): Int {
        return news[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown types fall back to NewsView. For example, type 5 builds a NewsView, but
        // onBindViewHolder has no branch for 5, so that row is never bound.
        return when (viewType) {
            0 -> NewsHolder(NewsView(activity))
            1 -> NewsMoreHolder(NewsMoreView(activity))
            2 -> NewsBottomHolder(NewsBottomView(activity))
            else -> NewsHolder(NewsView(activity))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mate = news[position]
        when (mate.type) {
            // The cast is valid because type 0 always produced a NewsView in onCreateViewHolder.
            0 -> holder.itemView.run { this as NewsView }.bindNews(mate, activity)
        }
    }

    inner class NewsHolder(view: NewsView) : RecyclerView.ViewHolder(view) {

    }

    inner class NewsMoreHolder(view: NewsMoreView) : RecyclerView.ViewHolder(view) {

    }

    inner class NewsBottomHolder(view: NewsBottomView) : RecyclerView.ViewHolder(view) {

    }
}
