/*
 * Shows the share-instructions layout, titles it with the instructions string and makes the
 * title's back action finish the activity.
 */
package com.belsato.keepeyes.ac

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import kotlinx.android.synthetic.main.activity_share_tip.*

class ShareTipAC : BaseAC() {
    override fun onCreate() {
        setContentView(R.layout.activity_share_tip)
        acShareTipTitle.setTitleRes(R.string.user_detail_instructions)
        acShareTipTitle.bindBackToFinish(this)
    }
}
