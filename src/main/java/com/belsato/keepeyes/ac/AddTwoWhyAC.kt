/*
 * Static help screen for the second add step, with the add_one_title title and a back button that
 * finishes it.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belsato.keepeyes.R
import kotlinx.android.synthetic.main.amt_add_two_why.*

// 添加设备步骤二，为什么？
class AddTwoWhyAC : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.amt_add_two_why)
        acAddTwoWhyTitle.setTitleRes(R.string.add_one_title)
        acAddTwoWhyTitle.bindBackToFinish(this)

    }

}
