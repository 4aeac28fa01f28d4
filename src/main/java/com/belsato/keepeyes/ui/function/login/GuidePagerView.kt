/*
 * Shows a full-screen, three-page swipe guide with a row of three dots that mark the current page.
 * setup(activity) must be called after inflation: it makes the view visible, builds the three
 * PagerView pages and attaches an adapter and a page listener to the ViewPager. Drag and settle
 * events, and the finish button on the third page, are reported as Opera events on the bus
 * returned for the given activity. The button also stores a preference flag and hides this view.
 */
package com.belsato.keepeyes.ui.function.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.view.ViewUtils

class GuidePagerView : ConstraintLayout {
    /**
     * Only this attrs constructor exists, so the view is built from XML. It inflates its children
     * into itself and then asks for match-parent size in both directions.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.md_guide_pager_view, this)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }


    fun setup(activity: BaseAC) {
        // The view is made visible first, so setup both wires the guide and displays it.
        ViewUtils.show(this)

        // The dots are added in page order, so dot index m matches ViewPager position m in
        // onPageSelected.
        val dots = ArrayList<View>()
        val pagers = ArrayList<View>()

        dots.add(findViewById(R.id.mdGuidePagerDotOne))
        dots.add(findViewById(R.id.mdGuidePagerDotTwo))
        dots.add(findViewById(R.id.mdGuidePagerDotThree))

        // Each page is built once and kept in the list, so the adapter adds and removes these same
        // instances rather than creating new ones.
        pagers.add(PagerView(context).apply {
            setPage(1)
        })
        pagers.add(PagerView(context).apply {
            setPage(2)
        })
        // The last page closes the guide and remembers that it was shown
        pagers.add(PagerView(context).apply {
            setPage(3) {
                // The flag is stored as true under this key before the LoginGuide event is posted
                // and the view is hidden.
                PrefsUtils.putBoolean("p_is_open_paper", true)
                EventBusHolder.getBus(activity).post(Opera.LoginGuide())
                ViewUtils.hide(this@GuidePagerView)
            }
        })

        findViewById<ViewPager>(R.id.mdGuidePager).apply {
            adapter = object : PagerAdapter() {
                // This removes the same instance that instantiateItem added, so each page view is
                // attached to the container at most once at a time.
                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(pagers[position])
                }

                override fun getCount(): Int {
                    return pagers.size
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // The page view itself is returned as the key object, which is why
                    // isViewFromObject can compare by identity.
                    container.addView(pagers[position])
                    return pagers[position]
                }

                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    return view === `object`
                }

            }
        }
        findViewById<ViewPager>(R.id.mdGuidePager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            // Dragging posts LoginPlaying(true) and settling posts LoginPlaying(false); the idle
            // state posts nothing.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        EventBusHolder.getBus(activity).post(Opera.LoginPlaying(true))
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        EventBusHolder.getBus(activity).post(Opera.LoginPlaying(false))
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The selected dot gets the play drawable and the others get gray; for example,
            // position 1 highlights the second dot.
            override fun onPageSelected(position: Int) {
                val si = dots.size
                for (m in 0 until si) {
                    dots[m].setBackgroundResource(if (position == m) R.drawable.md_guide_dot_play else R.drawable.md_circle_gray)
                }
            }
        })
    }
}
