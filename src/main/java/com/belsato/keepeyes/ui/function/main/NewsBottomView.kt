/*
 * Inflates md_news_bottom_view into a frame that fills the parent's width and wraps its height; it
 * adds no behavior beyond that layout.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belsato.keepeyes.R

class NewsBottomView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.md_news_bottom_view, this)

        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }


}
