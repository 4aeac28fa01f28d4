/*
 * Custom ConstraintLayout that inflates pager_sign_cloud, fills its parent's width, and lets
 * callers swap the cloud picture.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.belsato.keepeyes.R

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource

class SignCloudView(context: Context, attrs: AttributeSet)
	: ConstraintLayout(context, attrs)
{
	/**
	 * Lazy, so the white color is resolved from the context only on the first setCloudImage call.
	 */
	private val bgNo by lazy { ContextCompat.getColor(context, R.color.white) }

	//通过XML实例化View必须有参数：Context&AttributeSet
	init
	{
		//加载：
		LayoutInflater.from(context).inflate(R.layout.pager_sign_cloud, this)

		//配置：
		layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

	}

	fun setCloudImage(resId: Int)
	{
		// Setting an image also resets the whole view's background to white.
		findViewById<ImageView>(R.id.mdCloudsPic).imageResource = resId
		backgroundColor = bgNo
	}
}
