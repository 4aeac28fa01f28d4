/*
 * Shows the share guide from dialog_guide_share_lay as a full-screen overlay that the back key
 * cannot close, with a next button and a close icon. Building an instance creates the AlertDialog
 * around GuideShareView and shows it at once from init. Both buttons store true under
 * "p_is_open_share" through PrefsUtils and then dismiss. Only the next button first posts an
 * Opera.SideListener, carrying the share icon and the NetMate passed to the constructor, onto the
 * activity's EventBusHolder bus.
 */
package com.belsato.keepeyes.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.PrefsUtils
import com.belsato.own.md.mate.NetMate
import com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog

class GuideShareDialog(private val activity: BaseAC, private val netMate: NetMate) : DialogInterface.OnKeyListener {
    private val dialog: AlertDialog = AlertDialog.Builder(
        activity, ThemeOverlay_MaterialComponents_Dialog
    ).apply {
        setOnKeyListener(this@GuideShareDialog)
        setCancelable(false)
        setView(GuideShareView(activity))
    }.create().apply {
        window?.let { window ->
            window.decorView.run {
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0, 0, 0, 0)
            }
            // Writing the attributes back applies the full-screen size; with the transparent,
            // padding-free decor view, none of the dialog frame shows around the layout.
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return event!!.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    fun getNetMate(): NetMate {
        return netMate
    }

    init {
        showDialog()
    }

    /**
     * 消除弹框
     */
    fun dismissDialog() {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            try {
                dialog.hide()
            } catch (e: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    /**
     * 显示弹框
     */
    fun showDialog() {
        try {
            dialog.show()
        } catch (e: Exception){
            try {
                dialog.hide()
            } catch (e: Exception){
                dialog.setCancelable(true)
            }
        }
    }

    /**
     * 引导弹框主页面
     */
    inner class GuideShareView(activity: BaseAC) : RelativeLayout(activity) {

        private var viewCache: HashMap<Int, View?>? = null

        init {
            LayoutInflater.from(activity).inflate(R.layout.dialog_guide_share_lay, this)
            layoutParams = LayoutParams(-1, -1)

            // Html.fromHtml renders the HTML markup in the guideStr1 resource as styled text
            // before it is set on the view.
            getCachedView(R.id.dlGuideShareText).run { this as TextView }.text = Html.fromHtml(context.getString(R.string.guideStr1))

            getCachedView(R.id.dlGuideShareNext).run { this as TextView }.setOnClickListener {
                PrefsUtils.putBoolean("p_is_open_share", true)
                // getNetMate returns the NetMate given to the constructor and is read at tap time;
                // the bus is looked up from the activity this view was built with, which is the
                // same one the dialog holds. The event is posted before dismissDialog runs.
                EventBusHolder.getBus(activity).post(
                    Opera.SideListener(0, R.drawable.ic_menu_share, getNetMate(), null))
                dismissDialog()
            }

            (getCachedView(R.id.dlGuideShareClose) as ImageView).setOnClickListener {
                PrefsUtils.putBoolean("p_is_open_share", true)
                dismissDialog()
            }
        }

        /**
         * Results are cached per id in a lazily made map, so each of the three lookups in init
         * runs findViewById once.
         */
        fun getCachedView(resId: Int): View? {
            if (viewCache == null) viewCache = HashMap()
            var view = viewCache!![resId]
            if (view == null) {
                view = findViewById(resId)
                viewCache!![resId] = view
            }
            return view
        }
    }
}
