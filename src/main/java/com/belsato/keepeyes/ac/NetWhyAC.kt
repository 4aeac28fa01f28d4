/*
 * Simple screen that shows the ac_net_why layout, sets its title bar text and makes the title's
 * back action finish the activity.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belsato.keepeyes.R
import kotlinx.android.synthetic.main.ac_net_why.*

class NetWhyAC : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_net_why)
        acNetWhyTitle.setTitleRes(R.string.netWhyTitle)
        acNetWhyTitle.bindBackToFinish(this@NetWhyAC)
    }
}
