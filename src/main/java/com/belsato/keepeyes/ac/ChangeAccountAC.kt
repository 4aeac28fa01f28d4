/*
 * Shows RegisterFM for an account given in the intent, and closes when Opera.ChangeAccountClose is
 * posted on this activity's EventBusHolder bus. The registration in onCreate and the
 * unregistration in onDestroy must stay paired, or the bus keeps a reference to a finished
 * activity.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import com.belsato.keepeyes.R
import com.belsato.keepeyes.fm.login.RegisterFM
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//切换其他账号，收到事件ChangeAccountClose后关闭
class ChangeAccountAC : BaseAC() {

    /**
     * MAIN delivery makes finish() run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccount(changeAccountClose: Opera.ChangeAccountClose) {
        finish()
    }

    override fun onCreate() {
        setContentView(R.layout.amt_cg_account)
        EventBusHolder.getBus(this).register(this)
    }

    override fun onData(savedInstanceState: Bundle?) {
        // Finishes at once when there is no intent or the account is missing or empty, so
        // RegisterFM is never loaded without an account.
        if (intent == null) {
            finish()
        } else {
            val account = intent.getStringExtra("bundle_default_account")
            if (StringUtils.isEmpty(account)) {
                finish()
            } else {
                val bundle = Bundle()
                // When the register-type extra is absent, 3 is passed on.
                bundle.putInt("bundle_default_register_type", intent.getIntExtra("bundle_default_register_type", 3))
                bundle.putString("bundle_default_account", account)
                loadRootFragment(R.id.acChangeAccountContainer, RegisterFM.newInstance(bundle))
            }
        }
    }

    override fun onDestroy() {
        EventBusHolder.getBus(this).unregister(this)
        super.onDestroy()
    }
}
