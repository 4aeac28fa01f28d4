/*
 * Shows the question screen from its layout, sets its title text, and binds the title's back
 * control to finish this activity.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.TitleView
import androidx.appcompat.app.AppCompatActivity

class QuestionAC : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)

        (findViewById(R.id.acQuestionTitle) as TitleView).setTitleRes(R.string.a_title_question)
        (findViewById(R.id.acQuestionTitle) as TitleView).bindBackToFinish(this)
    }

}
