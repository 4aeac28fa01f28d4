/*
 * Shows a modal confirm dialog as soon as the object is constructed, using string resource ids.
 * The constructor builds an AlertDialog around an inner SureView. SureView's buttons post the
 * given yes or no event on the activity's event bus, run the listener on yes, and then close the
 * dialog through dismissDialog. The back key is swallowed and cancel is turned off, so the buttons
 * are the normal way out. When show or dismiss throws, the code falls back to hide and then to
 * making the dialog cancelable.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.box.view.ViewUtils

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textResource

/**
 * title, text, yes and no are resource ids: -1 hides the matching view and 0 keeps the layout's
 * text. yesEvent and noEvent are posted only when they are non-null.
 */
class SureCenterRealDialog(
	private val ac: Activity,
	val title: Int,
	val text: Int,
	val yes: Int,
	val no: Int,
	val yesEvent: Any?,
	val noEvent: Any?,
	val clickListener: View.OnClickListener?
) : DialogInterface.OnKeyListener
{
	// Assigned once in init. The button handlers call dismissDialog only on a click, which comes
	// after show, so by then this is set.
	private val dialog: AlertDialog

	// Consumes the back key so the dialog can only be closed by its buttons
	override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean
	{
		// Only key-down is checked, so key-up events and every key other than back return false
		// and keep their default handling.
		return if(event.action == KeyEvent.ACTION_DOWN)
		{
			when(event.keyCode)
			{
				KeyEvent.KEYCODE_BACK -> true
				else -> false
			}
		}
		else false
	}

	// Declared inner so its init can read the outer ids and its handlers can reach dismissDialog
	// on the enclosing object.
	inner class SureView(ac: Activity)
		: FrameLayout(ac)
	{

		/**
		 * Runs in this order: the event is posted if present, then the listener is called with the
		 * whole SureView as the clicked view, then the dialog is dismissed.
		 */
		private fun onYesClick(dialog: SureCenterRealDialog, ac: Activity, sureView: SureView, view: View)
		{
			if(dialog.yesEvent != null)
			{
				EventBusHolder.getBus(ac).post(dialog.yesEvent)
			}
			dialog.clickListener?.onClick(sureView)

			dismissDialog()
		}

		private fun onYesClickWithListener(dialog: SureCenterRealDialog, ac: Activity, sureView: SureView, view: View)
		{
			if(dialog.yesEvent != null)
			{
				EventBusHolder.getBus(ac).post(dialog.yesEvent)
			}
			dialog.clickListener?.onClick(sureView)

			dismissDialog()
		}

		/**
		 * Unlike yes, no never calls clickListener. It only posts noEvent, if any, and dismisses.
		 */
		private fun onNoClick(dialog: SureCenterRealDialog, ac: Activity, view: View)
		{
			if(dialog.noEvent != null)
			{
				EventBusHolder.getBus(ac).post(dialog.noEvent)
			}

			dismissDialog()
		}

		private fun onNoClickWithEvent(dialog: SureCenterRealDialog, ac: Activity, view: View)
		{
			if(dialog.noEvent != null)
			{
				EventBusHolder.getBus(ac).post(dialog.noEvent)
			}

			dismissDialog()
		}

		init
		{
			// Inflating with this as the root attaches dl_sure's views, so the findViewById calls
			// below can find them.
			LayoutInflater.from(ac).inflate(R.layout.dl_sure, this)

			layoutParams = FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
			)

			// Together with the decor view background cleared in the outer init, only the inflated
			// layout stays visible.
			backgroundColor = Color.TRANSPARENT

			findViewById<TextView>(R.id.dlSureText).setGravity(17)

			// For each resource: -1 hides the view, 0 keeps the layout's own text
			if(title != -1)
			{
				if(title != 0)
					findViewById<TextView>(R.id.dlSureTitle).textResource = title
			}
			else ViewUtils.hide(findViewById<TextView>(R.id.dlSureTitle))

			if(text != -1)
			{
				if(text != 0)
					findViewById<TextView>(R.id.dlSureText).textResource = text
			}
			else ViewUtils.hide(findViewById<TextView>(R.id.dlSureText))

			// An id of 0 still wires a click handler, and only -1 leaves the button hidden without
			// one. For example, yes = 0 keeps the layout text and uses onYesClick.
			if(yes != -1)
			{
				if(yes != 0)
				{
					findViewById<TextView>(R.id.dlSureYes).textResource = yes
					findViewById<TextView>(R.id.dlSureYes).setOnClickListener({ view -> onYesClickWithListener(this@SureCenterRealDialog, ac, this@SureView, view) })
				}
				else findViewById<TextView>(R.id.dlSureYes).setOnClickListener({ view -> onYesClick(this@SureCenterRealDialog, ac, this@SureView, view) })
			}
			else ViewUtils.hide(findViewById<TextView>(R.id.dlSureYes))

			if(no != -1)
			{
				if(no != 0)
				{
					findViewById<TextView>(R.id.dlSureNo).textResource = no
					findViewById<TextView>(R.id.dlSureNo).setOnClickListener({ view -> onNoClickWithEvent(this@SureCenterRealDialog, ac, view) })
				}
				else findViewById<TextView>(R.id.dlSureNo).setOnClickListener({ view -> onNoClick(this@SureCenterRealDialog, ac, view) })
			}
			else ViewUtils.hide(findViewById<TextView>(R.id.dlSureNo))
		}
	}

	init
	{
		// The key listener and setCancelable(false) are set on the builder before create, so the
		// built dialog carries both.
		val dialogBuilder_b = AlertDialog.Builder(ac, R.style.ThemeOverlay_MaterialComponents_Dialog)
		dialogBuilder_b.setOnKeyListener(this)
		dialogBuilder_b.setCancelable(false)

		val rootView = SureView(ac)

		dialogBuilder_b.setView(rootView)

		dialog = dialogBuilder_b.create()
		// Called before show, which runs at the end of this init.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

		val window = dialog.window
		if(window != null)
		{
			val decorView = window.decorView
			// Clearing the decor background removes the window's default backdrop behind SureView.
			decorView?.setBackgroundColor(Color.TRANSPARENT)
		}

		// Constructing the object displays the dialog immediately.
		show()
	}

	// If dismiss throws, the dialog is hidden instead. If that also throws, it is at least made
	// cancelable.
	fun dismissDialog()
	{
		try
		{
			dialog.dismiss()
		}
		catch(e: Exception)
		{
			try
			{
				dialog.hide()
			}
			catch(e: Exception)
			{
				//set can cancel:
				dialog.setCancelable(true)
			}
		}
	}

	// Uses the same fallback chain as dismissDialog: after a failed show, the dialog is hidden, or
	// else made cancelable.
	fun show()
	{
		try
		{
			dialog.show()
		}
		catch(e: Exception)
		{
			try
			{
				dialog.hide()
			}
			catch(e: Exception)
			{
				//set can cancel:
				dialog.setCancelable(true)
			}
		}
	}

}
