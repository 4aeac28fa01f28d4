package com.belsato.keepeyes.ac

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belsato.keepeyes.R
import com.belsato.keepeyes.fm.save.SaveFM
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_big_image.*

// 保存的照片大图
class BigImageActivity : AppCompatActivity() {

    // lv_postion is the date group in SaveFM.photos and gv_postion the photo inside it. A photo
    // that is gone by now leaves the page empty.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image)
        acBigImageTitle.bindBackToFinish(this)
        val mate = SaveFM.getPhotoList(intent.getIntExtra("lv_postion", 0))
            ?.mates?.getOrNull(intent.getIntExtra("gv_postion", 0))
        if (mate != null) {
            acBigImageTitle.setTitle(mate.camName)
            Glide.with(this).load(mate.path).into(acBigImagePic)
        }
    }

}
