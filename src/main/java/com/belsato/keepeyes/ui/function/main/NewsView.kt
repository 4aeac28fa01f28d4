/*
 * Shows one news entry in a full-width, wrap-height frame inflated from md_news_view. bindNews
 * fills its two text fields.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.md.net.NewsArray

class NewsView:FrameLayout{


    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.md_news_view,this)

        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The title joins dname and dsname with a space. The hint puts the activity's daily_readings
     * string, a space and the news time together.
     */
    fun bindNews(news: NewsArray.News, activity: BaseAC){
        findViewById<TextView>(R.id.mdNewsName).text=news.dname+" "+news.dsname
        findViewById<TextView>(R.id.mdNewsHint).text=activity.getString(R.string.daily_readings)+" "+news.time
    }
}
