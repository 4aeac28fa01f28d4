/*
 * Lists the supported third-party services; each row opens ThirdPartySupportBindAC with
 * "third_bind_type" set to "1" or "2", which that screen uses to pick its content and decide
 * whether binding is possible.
 */
package com.belsato.keepeyes.ac

import android.content.Intent

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC

import kotlinx.android.synthetic.main.ac_third_party_support.*

class ThirdPartySupportAC : BaseAC() {
    override fun onCreate() {
        setContentView(R.layout.ac_third_party_support)
        acThirdSupportTitle.setTitleRes(R.string.thirdSupport)
        acThirdSupportTitle.bindBackToFinish(this)
        rl_alexa.setOnClickListener {
            val bundle = Intent(this, ThirdPartySupportBindAC::class.java)
            // Only "1" enables the bind action on the next screen.
            bundle.putExtra("third_bind_type", "1")
            startActivity(bundle)
        }
        rl_assistant.setOnClickListener {
            val bundle = Intent(this, ThirdPartySupportBindAC::class.java)
            bundle.putExtra("third_bind_type", "2")
            startActivity(bundle)
        }
    }
}
