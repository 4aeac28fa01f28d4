/*
 * Shows the profile tab: the account name and padded user ID, loaded from PrefsUtils and OWN, plus
 * entries that open the account, tool, help and about activities. Both onResume and the MeRefresh
 * bus event call onCountInfo, which also stores the ID later sent to AccountAC. Changes in
 * visibility and every menu click post Opera events (MainBg, MainChangeBg) on the activity's bus.
 * A back press either pops a child fragment or posts MainBack. The fragment is registered on that
 * bus from onCreate until onDestroyView.
 */
package com.belsato.keepeyes.fm.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.AboutAC
import com.belsato.keepeyes.ac.AccountAC
import com.belsato.keepeyes.ac.HelpAndFeedback
import com.belsato.keepeyes.ac.ToolAC
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.CommUtil
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MeFM : BaseFM() {

    /**
     * Placeholder sent to AccountAC until onCountInfo replaces it with the padded user ID.
     */
    private var ID = "00000000"

    /**
     * Always consumes the back press: it pops a child fragment if the child back stack has
     * entries, otherwise it posts MainBack for a subscriber elsewhere.
     */
    override fun onBackPressedSupport(): Boolean {
        childFragmentManager.run {
            if (backStackEntryCount > 0) {
                popChild()
            } else {
                EventBusHolder.getBus(_mActivity).post(Opera.MainBack())
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHolder.getBus(_mActivity).register(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ConstraintLayout>(R.id.fmMeHeadLayout).setOnClickListener {
            // Each entry posts MainChangeBg before starting its activity.
            EventBusHolder.getBus(_mActivity).post(Opera.MainChangeBg())
            // The ID goes under bundle_default_id, the key AccountFM reads in onCreate.
            _mActivity.run { startActivity(Intent(this@MeFM._mActivity, AccountAC::class.java).apply { putExtra("bundle_default_id", ID) }) }
        }

        view.findViewById<TextView>(R.id.fmMeTool).setOnClickListener {
            EventBusHolder.getBus(_mActivity).post(Opera.MainChangeBg())
            _mActivity.startActivity<ToolAC>()
        }

        view.findViewById<TextView>(R.id.fmMeHelp).setOnClickListener {
            EventBusHolder.getBus(_mActivity).post(Opera.MainChangeBg())
            _mActivity.startActivity<HelpAndFeedback>()
        }

        view.findViewById<TextView>(R.id.fmMeAbout).setOnClickListener {
            EventBusHolder.getBus(_mActivity).post(Opera.MainChangeBg())
            _mActivity.startActivity<AboutAC>()
        }
    }

    // Shows the phone number, or else the shortened e-mail, and the padded user ID
    private fun onCountInfo(view: View?) {
        PrefsUtils.getString3("user_phone", "")
                .run {
                    // Phone takes priority and the e-mail is used only when user_phone is empty;
                    // if both are empty, or emailShot returns null, the fmMeAccount text is left
                    // unchanged.
                    if (this.isEmpty()) {
                        PrefsUtils.getString3("user_email", "")
                                .run {
                                    if (this.isNotEmpty()) {
                                        CommUtil.emailShot(this)?.apply {
                                            view?.findViewById<TextView>(R.id.fmMeAccount)?.text = this
                                        }
                                    }
                                }
                    } else {
                        view?.findViewById<TextView>(R.id.fmMeAccount)?.text = this
                    }
                }

        // The ID field is updated even when the view is null, so the head click sends the value
        // from the last call.
        StringUtils.padToEightDigits(OWN.own().userID.toString())
                .run {
                    ID = this
                    view?.findViewById<TextView>(R.id.fmMeID)?.text = String.format(getString(R.string.fm_me_id), this)
                }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so values saved while another activity was in front are shown
        // on return.
        onCountInfo(view)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Posts MainBg(true) when the tab becomes visible; onSupportInvisible posts MainBg(false),
        // so subscribers can follow this tab's visibility.
        EventBusHolder.getBus(_mActivity).post(Opera.MainBg(true))
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventBusHolder.getBus(_mActivity).post(Opera.MainBg(false))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeFM(event: Opera.MainMe) {
        // A MainMe event pops the top child fragment.
        popChild()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeFM(event: Opera.MeRefresh) {
        view?.run {
            onCountInfo(this)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Ends the bus registration made in onCreate.
        EventBusHolder.getBus(_mActivity).unregister(this)
        super.onDestroyView()
    }

    companion object {
        /**
         * Defaults to an empty bundle; MeFM reads no arguments.
         */
        fun newInstance(bundle: Bundle = Bundle()) = MeFM().apply {
            arguments = bundle
        }
    }
}
