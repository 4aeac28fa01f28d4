/*
 * Builds one page of the login guide from md_pager_view. setPage picks its picture, and only page
 * 3 shows the next button and wires the caller's click handler to it.
 */
package com.belsato.keepeyes.ui.function.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsato.keepeyes.R
import com.belsato.own.box.view.ViewUtils
import org.jetbrains.anko.imageResource

class PagerView:ConstraintLayout{

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.md_pager_view,this)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT)
    }


    /**
     * Any page value other than 2 or 3, including the default 1, 0 or a negative number, falls
     * through to the first picture. The listener is used only for page 3.
     */
    fun setPage(page: Int=1,listener:View.OnClickListener?=null){
        when(page){
            3->{
                findViewById<ImageView>(R.id.mdPagerPic).imageResource = R.drawable.pager_show_3
                findViewById<TextView>(R.id.mdPagerNext).apply {
                    ViewUtils.show(this)
                }
                findViewById<TextView>(R.id.mdPagerNext).setOnClickListener(listener)

            }2->{
                findViewById<ImageView>(R.id.mdPagerPic).imageResource = R.drawable.pager_show_2
            }else->{
                findViewById<ImageView>(R.id.mdPagerPic).imageResource = R.drawable.pager_show_1

            }
        }
    }
}
