/*
 * Loads the account's messages page by page into a RecyclerView, with pull to refresh, load more
 * at the end and an error banner. onData sends a GetMessagesRequest, and NewsListener hands the
 * answer to onNews, which rebuilds the shared news vector, and to onComplete, which ends both
 * loading indicators. The fragment registers on the activity's event bus in onCreate and receives
 * tab taps through it. page and time carry state from a refresh to its later pages.
 */
package com.belsato.keepeyes.fm.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.request.EmptyErrorListener
import app.request.GetMessagesRequest
import com.android.volley.VolleyError
import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter2.NewsAdapter
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.other.BaseRecycler
import androidx.recyclerview.widget.DividerItemDecoration
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.app.Power
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import com.belsato.own.md.net.NewsArray
import com.chanven.lib.cptr.PtrClassicFrameLayout
import com.chanven.lib.cptr.PtrFrameLayout
import com.chanven.lib.cptr.PtrDefaultHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Vector

/**
 * 消息页: the alarm messages of the account, Power.Other.NEWS_NUM a page. The list ends in a "more"
 * row while a full page came back, else in the bottom row.
 */
class NewsFM : BaseFM() {

    /**
     * The last page stored; load more asks for the one after it.
     */
    private var page = 1
    // Time of the last refresh, sent with every page of it
    private var time = ""
    /**
     * Set on the first visible call so the automatic load happens once per fragment instance.
     */
    private var isLoaded = false
    /**
     * The adapter reads this same Vector, so every change to it needs notifyDataSetChanged.
     */
    private val news by lazy { Vector<NewsArray.News>() }
    private val newsAdapter by lazy { NewsAdapter(_mActivity, news) }

    companion object {
        fun newInstance(bundle: Bundle = Bundle()) = NewsFM().apply {
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHolder.getBus(_mActivity).register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_news, container, false)
    }

    override fun onDestroyView() {
        EventBusHolder.getBus(_mActivity).unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<BaseRecycler>(R.id.fmNewsRecycler).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = newsAdapter
            addItemDecoration(DividerItemDecoration(_mActivity, 0))
            loadMoreListener = object : BaseRecycler.LoadMoreListener {
                override fun loadMore() {
                    // page moves on only when this page's answer arrives, so a failed load more
                    // asks for the same page again.
                    onData(page + 1)
                }
            }
        }
        view.findViewById<PtrClassicFrameLayout>(R.id.fmNewsRefresh).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // A new time stamp for each pull, shared by page 1 and every later page of this
                // refresh.
                time = System.currentTimeMillis().toString()
                onData(1)
            }
        })
        view.findViewById<TextView>(R.id.fmNewsErrorClose).setOnClickListener {
            view.findViewById<RelativeLayout>(R.id.fmNewsErrorLayout).hide()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The first visit loads the list; later ones keep it until a pull or a tab tap.
        if (!isLoaded) {
            isLoaded = true
            // autoRefresh runs onRefreshBegin, so the first load goes through the same path as a
            // pull.
            view?.findViewById<PtrClassicFrameLayout>(R.id.fmNewsRefresh)?.autoRefresh()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // A child stack is popped first; otherwise MainBack goes to the bus. Returning true means
        // back is always consumed here.
        if (childFragmentManager.backStackEntryCount > 0) {
            popChild()
        } else {
            EventBusHolder.getBus(_mActivity).post(Opera.MainBack())
        }
        return true
    }

    /**
     * Tapping the tab again goes back to the top and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsFM(event: Opera.MainNews) {
        view?.findViewById<BaseRecycler>(R.id.fmNewsRecycler)?.scrollToPosition(0)
        // autoRefresh resets time and loads page 1 through onRefreshBegin.
        view?.findViewById<PtrClassicFrameLayout>(R.id.fmNewsRefresh)?.autoRefresh()
    }

    private fun onData(page: Int) {
        // The listener keeps the page it asked for, so the answer is stored under that page even
        // if another request went out meanwhile.
        GetMessagesRequest(page, time, NewsListener(this, page))
    }

    private fun onNews(page: Int, list: List<NewsArray.News>) {
        this.page = page
        if (page == 1) {
            // Page 1 replaces the whole list.
            news.clear()
        }
        // The closing row of the last page goes before the new messages
        news.removeAll { it.type != 0 }
        news.addAll(list)
        // A page of NEWS_NUM messages or more gives a more row (type 1) and keeps load more on; a
        // shorter one, empty included, gives type 2 and stops it.
        val more = list.size >= Power.Other.NEWS_NUM
        if (news.isNotEmpty()) {
            // An empty list gets no closing row, so the empty layout shows below.
            news.add(NewsArray.News().apply { type = if (more) 1 else 2 })
        }
        newsAdapter.notifyDataSetChanged()
        view?.findViewById<BaseRecycler>(R.id.fmNewsRecycler)?.noMoreData = !more
        if (news.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.fmNewsEmptyLayout)?.show()
        } else {
            view?.findViewById<LinearLayout>(R.id.fmNewsEmptyLayout)?.hide()
        }
    }

    private fun onComplete(ok: Boolean) {
        // Both indicators are reset, whichever one started the request.
        view?.findViewById<PtrClassicFrameLayout>(R.id.fmNewsRefresh)?.refreshComplete()
        view?.findViewById<BaseRecycler>(R.id.fmNewsRecycler)?.resetLoading()
        if (ok) {
            view?.findViewById<RelativeLayout>(R.id.fmNewsErrorLayout)?.hide()
        } else {
            view?.findViewById<RelativeLayout>(R.id.fmNewsErrorLayout)?.show()
        }
    }

    class NewsListener(private val fm: NewsFM, private val page: Int) : EmptyErrorListener<NewsArray>() {

        override fun onResponse(response: NewsArray) {
            // An answer may arrive after the fragment is detached; then nothing is touched.
            if (fm.isAdded) {
                // Any other status keeps the current list and shows the error banner; null data
                // counts as an empty page.
                if (response.status == "200") {
                    fm.onNews(page, response.data ?: ArrayList())
                }
                fm.onComplete(response.status == "200")
            }
        }

        override fun onErrorResponse(error: VolleyError) {
            if (fm.isAdded) {
                fm.onComplete(false)
            }
        }
    }
}
