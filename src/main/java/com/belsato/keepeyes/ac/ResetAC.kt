/*
 * Shows the reset screen: it inflates its layout, sets the title bar to the reset string and makes
 * the title's back action finish the activity.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belsato.keepeyes.R
import kotlinx.android.synthetic.main.activity_reset.*

class ResetAC : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset)
        acResetTitle.setTitleRes(R.string.reset)
        acResetTitle.bindBackToFinish(this)
    }
}
