/*
 * Watches its own scroll deltas to drive three optional listeners: loading more at the end of the
 * list, reporting whether the list is back at the top, and reporting scroll direction. After each
 * loadMore call the loading flag blocks further calls until the owner calls resetLoading, and
 * noMoreData blocks them while it is true. A LinearLayoutManager and an adapter must be attached
 * before scrolling starts.
 */
package com.belsato.keepeyes.ui.other

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmField

class BaseRecycler(context: Context, attrs: AttributeSet) : androidx.recyclerview.widget.RecyclerView(context, attrs) {

    // 滚动距离，用于判断是否到达顶部
    @JvmField
    var scrollDistance = 0
    // 是否没有更多数据
    @JvmField
    var noMoreData = false
    // 是否正在加载中
    @JvmField
    var loading = false
    // 回调监听器
    @JvmField
    var topListener: TopEdgeListener? = null
    @JvmField
    var directionListener: ScrollDirectionListener? = null

    /**
     * Must be called when each load ends, or loadMore never fires again.
     */
    fun resetLoading(){
        loading = false
    }

    @JvmField
    var loadMoreListener: LoadMoreListener? = null
    init {
        this.addOnScrollListener(object : OnScrollListener() {
            // 滚动
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //如果没有更多数据了,则返回
                if (loadMoreListener != null && !noMoreData && !loading){
                    // Works only with a LinearLayoutManager; any other layout manager makes this
                    // cast throw.
                    val layoutManager = layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                    // 获取最后一个可见view的位置
                    val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                    // 如果最后一个可见view的位置大于等于Item总数-1，说明已经达到或超过底部了(滑动到顶部的时候lastItemPosition会小于总数)，并且向下滚动才加载更多
                    if (lastItemPosition >= this@BaseRecycler.adapter!!.itemCount - 1 && dy >0){
                        if (loadMoreListener != null) {
                            loadMoreListener!!.loadMore()
                        }
                        // Set after loadMore returns, so a resetLoading call made inside loadMore
                        // itself is overwritten.
                        loading = true
                    }
                }


                // 判断是否滚动到顶部
                if (topListener != null) {
                    // Grows only while topListener is set; scrolling down 300 then up 300 brings
                    // it back to 0, which reports the top.
                    scrollDistance += dy
                    if (scrollDistance <= 0) {
                        // 滚动到顶部了
                        topListener!!.onTopChanged(true)
                    } else {
                        // 未滚动到顶部
                        topListener!!.onTopChanged(false)
                    }
                }


                if (directionListener != null){
                    // Deltas within 5 px either way report nothing, so small movements do not flip
                    // the direction; positive dy reports false and negative dy reports true.
                    if (dy > 5){
                        // 上滑
                        directionListener!!.onDirectionChanged(false)
                    }else if (dy < -5){
                        // 下滑
                        directionListener!!.onDirectionChanged(true)
                    }
                }

            }
        })
    }

    interface LoadMoreListener {
        fun loadMore() // 加载更多数据
    }

    interface TopEdgeListener {
        fun onTopChanged(isOnTop: Boolean) // 滚动到顶部
    }

    interface ScrollDirectionListener {
        fun onDirectionChanged(up: Boolean) // 滚动方向
    }
}
