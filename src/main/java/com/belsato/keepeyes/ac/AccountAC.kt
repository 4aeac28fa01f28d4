/*
 * Hosts AccountFM in acAccountContainer and passes on the "bundle_default_id" extra from the
 * launching intent.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import com.belsato.keepeyes.R
import com.belsato.keepeyes.fm.me.AccountFM
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.box.StringUtils

// 账户管理界面
class AccountAC : BaseAC() {
    private var stop = false

    override fun onCreate() {
        setContentView(R.layout.amt_account)
    }

    override fun onData(savedInstanceState: Bundle?) {
        val bundle = Bundle()
        var defaultAccount = ""
        if (intent != null) {
            val temp = intent.getStringExtra("bundle_default_id")
            // A missing or empty extra is replaced by "", so the fragment always receives the key
            // with a non-null value.
            if (!StringUtils.isEmpty(temp)) {
                defaultAccount = temp
            }
        }
        bundle.putString("bundle_default_id", defaultAccount)
        loadRootFragment(R.id.acAccountContainer, AccountFM.newInstance(bundle))
    }

    override fun onPause() {
        stop = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        stop = false
    }
}
