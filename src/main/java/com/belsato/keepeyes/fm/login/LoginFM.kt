/*
 * A login screen fragment that restores a saved account and optional saved password, checks the
 * input and sends a login request. onCreate reads the account (phone, else email) and, if the
 * remember flag is set, the stored password into the account and key fields. onViewCreated puts
 * them into the two edit fields, whose text watchers then keep account and key in step with the
 * text and toggle the delete icon, eye icon and submit button. onSure checks the input and sends
 * LoginRequest with the encrypted key. LoginResponseCallback saves the returned user data to
 * preferences and posts LoginSure on the activity's event bus. Keyboard events from the same bus
 * move the title and content margins.
 */
package com.belsato.keepeyes.fm.login

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView

import app.request.LoginRequest
import app.net.request.AesCrypto
import app.net.request.EmptyErrorListener

import com.android.volley.VolleyError
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.AccountUtils
import com.belsato.own.box.AnimationHelper
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.KeyboardHelper
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.ViewUtils
import com.belsato.own.md.net.Login

import kotlinx.android.synthetic.main.fm_login.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.dimen

class LoginFM : BaseFM() {

	private var account: String = ""
	/**
	 * Starts as the value read from preferences, which onViewCreated passes through
	 * AesCrypto.decrypt. From then on keyWatcher keeps it equal to the field's plain text, and
	 * onSure encrypts it again before sending.
	 */
	private var key: String = ""
	/**
	 * The Init margins apply while the keyboard is hidden and the Move margins while it is shown.
	 * Being lazy, each dimension is read from _mActivity on first use rather than at construction.
	 */
	private val titleInit: Int by lazy {
		_mActivity.dimen(R.dimen.h60Dp)
	}

	private val titleMove: Int by lazy {
		_mActivity.dimen(R.dimen.h20Dp)
	}

	private val contentInit: Int by lazy {
		_mActivity.dimen(R.dimen.h136Dp)
	}

	private val contentMove: Int by lazy {
		_mActivity.dimen(R.dimen.h96Dp)
	}

	/**
	 * Lazy single instances, so onDestroyView removes the same watcher objects that onViewCreated
	 * added.
	 */
	private val accountWatcher: AccountTextWatcher by lazy {
		AccountTextWatcher(this)
	}

	private val keyWatcher: KeyTextWatcher by lazy {
		KeyTextWatcher(this)
	}

	override fun onBackPressedSupport(): Boolean {

		// Returning false leaves the back press unconsumed by this fragment.
		return false
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Lets onLoginFM receive keyboard events. onDestroyView unregisters it.
		EventBusHolder.getBus(_mActivity).register(this)

		// The phone number takes priority. The email is read only when no phone is stored.
		account = PrefsUtils.getString3("user_phone", "")
		if (StringUtils.isEmpty(account)) {
			//login by email
			account = PrefsUtils.getString3("user_email", "")
		}

		// The password is restored only when the remember flag is set. Otherwise key stays empty,
		// and onViewCreated hides the eye and delete icons.
		key = if (PrefsUtils.getBoolean4("p_remenber")) PrefsUtils.getString3("user_pwd", "") else ""
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		return inflater.inflate(R.layout.fm_login, container, false)
	}

	override fun onDestroyView() {

		// The watchers are removed before super.onDestroyView while view is still reachable.
		view?.fmLoginAccount?.removeTextChangedListener(accountWatcher)
		view?.fmLoginKey?.removeTextChangedListener(keyWatcher)

		EventBusHolder.getBus(_mActivity).unregister(this)

		super.onDestroyView()
	}

	override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
		super.onEnterAnimationEnd(savedInstanceState)

		KeyboardHelper.hideKeyboard(_mActivity, view)

		if (view != null) {
			AnimationHelper.animateSlideHorizontalFade(view!!.fmLoginTitleLayout)
		}
	}

	/**
	 * When the keyboard shows, hides the hint and applies the smaller Move margins. When it hides,
	 * restores the Init margins and shows the hint again. The margins are set directly on the
	 * existing layout params objects.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onLoginFM(event: Opera.LoginKeyBoard) {

		if (event.show) {
			view?.fmLoginTitleHint?.run {
				ViewUtils.hide(this)
			}
			(view?.fmLoginTitleLayout?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = titleMove
			(view?.fmLoginContentLayout?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = contentMove
		} else {
			(view?.fmLoginTitleLayout?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = titleInit
			(view?.fmLoginContentLayout?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = contentInit
			view?.fmLoginTitleHint?.run {
				ViewUtils.show(this)
			}
		}
	}

	override fun onPause() {
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onStop() {
		super.onStop()
	}

	override fun onSupportVisible() {
		super.onSupportVisible()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		// Starts the title fully transparent, so it only appears through the fade started in
		// onEnterAnimationEnd.
		view.fmLoginTitleLayout.alpha = 0f

		KeyboardHelper.bindLayout(_mActivity, view)

		onDebug(view)

		// The watchers read a lateinit view, so setView must run before they are attached and
		// before the setText calls below trigger them.
		accountWatcher.setView(view)

		keyWatcher.setView(view)

		view.fmLoginAccount.addTextChangedListener(accountWatcher)
		view.fmLoginAccount.setOnEditorActionListener(object : TextView.OnEditorActionListener {
			override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
				// Done on the account field moves focus to the password only when an account is
				// present. The listener returns true in every case, so the action is always
				// consumed.
				if (i == EditorInfo.IME_ACTION_DONE) {
					if (!StringUtils.isEmpty(account)) {
						view.fmLoginKey.requestFocus()
						StringUtils.moveCursorToEnd(view.fmLoginKey)
					}
				}

				return true
			}
		})

		view.fmLoginKey.addTextChangedListener(keyWatcher)

		view.fmLoginKey.setOnEditorActionListener(object : TextView.OnEditorActionListener {
			override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
				if (i == EditorInfo.IME_ACTION_DONE) {
					if (!StringUtils.isEmpty(key)) {
						KeyboardHelper.hideKeyboard(_mActivity, view)
					}
				}

				return true
			}
		})

		if (StringUtils.isEmpty(account)) {
			view.fmLoginAccountDelete.run {
				ViewUtils.hide(this)
			}
		} else {
			// This setText fires accountWatcher, which writes the same value back to account and
			// shows the delete icon.
			view.fmLoginAccount.setText(account)
			view.fmLoginAccountDelete.run {
				ViewUtils.show(this)
			}
		}

		// The saved state is set before the listener is attached, so restoring it does not write
		// the flag back.
		view.fmLoginCheck.isChecked = PrefsUtils.getBoolean4("p_remenber")
		view.fmLoginCheck.setOnCheckedChangeListener(RememberCheckListener)

		if (StringUtils.isEmpty(key)) {
			view.fmLoginKeyEye.run {
				ViewUtils.hide(this)
			}
			view.fmLoginKeyDelete.run {
				ViewUtils.hide(this)
			}
		} else {
			if (view.fmLoginCheck.isChecked) {
				// This setText fires keyWatcher, added above, so from here on key holds the
				// decrypted text.
				view.fmLoginKey.setText(AesCrypto.decrypt(key))
			}

			view.fmLoginKeyEye.run {
				ViewUtils.show(this)
			}
			view.fmLoginKeyDelete.run {
				ViewUtils.show(this)
			}
		}

		view.fmLoginAccountDelete.setOnClickListener {
			view.fmLoginAccount.setText("")
		}

		view.fmLoginKeyDelete.setOnClickListener {
			view.fmLoginKey.setText("")
		}

		// toggles between showing and masking the password
		view.fmLoginKeyEye.setOnClickListener {
			// Masks only when the type is exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. For
			// example, after the first tap sets that value, the next tap matches it and switches
			// to CLASS_TEXT|PASSWORD with the closed-eye icon.
			when (view.fmLoginKey.inputType) {
				InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ->
				{
					view.fmLoginKeyEye.imageResource = R.drawable.eye_close
					view.fmLoginKey.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
				}
				else ->
				{
					view.fmLoginKeyEye.imageResource = R.drawable.eye_open
					view.fmLoginKey.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				}
			}

			StringUtils.moveCursorToEnd(view.fmLoginKey)
			// Cancels the pending five-second keyboard hide, so toggling visibility does not close
			// the keyboard.
			keyWatcher.cancelKeyCheck()
		}

		view.fmLoginForget.setOnClickListener {
			var bundle = Bundle()
			// Type 1 is passed with the current account, while registration at 265 passes type 0
			// and no account. startWithPop removes this fragment from the stack.
			bundle.putInt("bundle_default_register_type", 1)
			bundle.putString("bundle_default_account", account)
			startWithPop(RegisterFM.newInstance(bundle))
		}

		view.fmLoginRegister.setOnClickListener {

			var bundle = Bundle()
			bundle.putInt("bundle_default_register_type", 0)
			startWithPop(RegisterFM.newInstance(bundle))
		}

		// A non-empty account that is neither a phone number nor an email gets the warning.
		// makeInvisible hides the warning view.
		if (!StringUtils.isEmpty(account) && !AccountUtils.isPhone(account) && !AccountUtils.isEmail(account)) {
			view.fmLoginAccountWarn.textResource = R.string.invalid_phone_error
			view.fmLoginAccountWarn.run {
				ViewUtils.show(this)
			}
		} else {
			view.fmLoginAccountWarn.run {
				ViewUtils.makeInvisible(this)
			}
		}

		if (!StringUtils.isEmpty(key) && !AccountUtils.isValidPassword(key)) {
			view.fmLoginKeyWarn.textResource = R.string.invalid_password_error
			view.fmLoginKeyWarn.run {
				ViewUtils.show(this)
			}
		} else {
			view.fmLoginKeyWarn.run {
				ViewUtils.makeInvisible(this)
			}
		}

		// At start the button needs both fields to pass format checks. Later the watchers enable
		// it on non-emptiness alone, leaving format checks to onSure.
		view.fmLoginSure.isEnabled = !StringUtils.isEmpty(account) && !StringUtils.isEmpty(key) &&
			(AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) && (AccountUtils.isValidPassword(key))
		view.fmLoginSure.setOnClickListener {
			onSure()
		}
	}

	/**
	 * Checks run in order: network, account format, then password. Only the first failing check
	 * sets a warning or toast, and the request is sent only when all pass.
	 */
	private fun onSure() {
		if (AccountUtils.isNetworkAvailable(_mActivity)) {
			if (AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) {
				view?.fmLoginAccountWarn?.run {
					ViewUtils.makeInvisible(this)
				}

				if (AccountUtils.isValidPassword(key)) {
					view?.fmLoginKeyWarn?.run {
						ViewUtils.makeInvisible(this)
					}

					KeyboardHelper.hideKeyboard(_mActivity, view)
					// The dialog is dismissed by LoginResponseCallback on response or error.
					LoadingDialog.show(_mActivity)
					LoginRequest(
						account,
						AesCrypto.encrypt(key),
						LoginResponseCallback(this)
					)
				} else {
					view?.fmLoginKeyWarn?.run {
						textResource = R.string.invalid_password_error
					}
					view?.fmLoginKeyWarn?.run {
						ViewUtils.show(this)
					}
				}
			} else {
				view?.fmLoginAccountWarn?.run {
					textResource = R.string.invalid_phone_error
				}
				view?.fmLoginAccountWarn?.run {
					ViewUtils.show(this)
				}

				view?.fmLoginKeyWarn?.run {
					ViewUtils.makeInvisible(this)
				}
			}
		} else {
			IoCtrl.showToast(_mActivity, getString(R.string.network_unavailable))
		}
	}

	/**
	 * A nested, not inner, class: it reaches the fragment's private account and key through the fm
	 * reference.
	 */
	class AccountTextWatcher(private val fm: LoginFM) : TextWatcher {

		private lateinit var view: View

		fun setView(v: View) {
			view = v
		}

		override fun afterTextChanged(s: Editable?) {
			val account = s.toString()

			view.fmLoginAccountWarn.run {
				ViewUtils.makeInvisible(this)
			}

			if (StringUtils.isEmpty(account)) {
				fm.account = ""

				view.fmLoginAccountDelete.run {
					ViewUtils.hide(this)
				}

				view.fmLoginSure.isEnabled = false
			} else {
				view.fmLoginAccountDelete.run {
					ViewUtils.show(this)
				}

				fm.account = account

				// The button is enabled here only if the key is also non-empty.
				view.fmLoginSure.isEnabled = !StringUtils.isEmpty(fm.key)
			}
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
	}

	class KeyTextWatcher(val fm: LoginFM) : TextWatcher {

		private lateinit var view: View
		/**
		 * Handler() binds to the looper of the thread that first reads it, which here is the
		 * thread running afterTextChanged.
		 */
		private val handler: Handler by lazy {
			Handler()
		}

		private val clearTask: Runnable by lazy {
			Runnable {
				KeyboardHelper.hideKeyboard(fm._mActivity, view)
			}
		}

		fun setView(v: View) {
			view = v
		}

		override fun afterTextChanged(s: Editable?) {
			val key = s.toString()

			view.fmLoginKeyWarn.run {
				ViewUtils.makeInvisible(this)
			}

			// Emptying the field also cancels any pending keyboard hide.
			if (StringUtils.isEmpty(key)) {
				fm.key = ""

				view.fmLoginKeyEye.run {
					ViewUtils.hide(this)
				}

				view.fmLoginKeyDelete.run {
					ViewUtils.hide(this)
				}

				view.fmLoginSure.isEnabled = false

				handler.removeCallbacks(clearTask)
			} else {
				view.fmLoginKeyEye.run {
					ViewUtils.show(this)
				}

				view.fmLoginKeyDelete.run {
					ViewUtils.show(this)
				}

				fm.key = key

				// Reposting restarts the delay on every change. For example, if a second character
				// is typed two seconds after the first, the first post is removed and the keyboard
				// hides five seconds after the second.
				handler.removeCallbacks(clearTask)
				//auto hide keyboard when no changed after 5 seconds
				handler.postDelayed(clearTask, (5 * 1000).toLong())

				view.fmLoginSure.isEnabled = !StringUtils.isEmpty(fm.account)
			}
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

		fun cancelKeyCheck() {
			handler.removeCallbacks(clearTask)
		}
	}

	/**
	 * Writes the flag as soon as the box is toggled, whether or not a login later succeeds.
	 */
	object RememberCheckListener : CompoundButton.OnCheckedChangeListener {

		override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
			PrefsUtils.putBoolean("p_remenber", isChecked)
		}
	}

	/**
	 * The isAdded checks below stop it from touching the fragment's activity, strings or view
	 * after the fragment is detached.
	 */
	private class LoginResponseCallback(private val fm: LoginFM) : EmptyErrorListener<Login>() {

		override fun onResponse(response: Login) {
			// Once the fragment is no longer added the response is ignored, including the dialog dismissal.
			if (fm.isAdded) {
				LoadingDialog.dismiss()

				when (response.status) {
					"11018" -> {
						IoCtrl.showToast(fm._mActivity, fm.getString(R.string.account_or_password_error))
						fm.view?.fmLoginAccountWarn?.run {
							textResource = R.string.account_or_password_error
						}
						fm.view?.fmLoginAccountWarn?.run {
							ViewUtils.show(this)
						}
						fm.view?.fmLoginKeyWarn?.run {
							textResource = R.string.account_or_password_error
						}
						fm.view?.fmLoginKeyWarn?.run {
							ViewUtils.show(this)
						}
					}
					"200" -> {
						// The user id is saved only if it parses as an Int. For example, "42" sets
						// user 42 and stores "42", while "abc" skips both steps.
						response.data.id.toIntOrNull()?.let {
							OWN.own().setUserID(it)

							PrefsUtils.putString("user_id", response.data.id)
						}

						// Each field is written only when non-null, so a missing value leaves the
						// earlier stored one in place. pwd is stored exactly as the server
						// returned it.
						response.data.phone?.let {
							PrefsUtils.putString("user_phone", it)
						}

						response.data.email?.let {
							PrefsUtils.putString("user_email", it)
						}

						response.data.pwd?.let {
							PrefsUtils.putString("user_pwd", it)
						}

						response.data.token?.let {
							PrefsUtils.putString("token", it)
						}

						//login and auto login will be set to true
						NetStateHelper.PageRouter.setLoggedIn(true)
						NetStateHelper.PageRouter.setAutoLogin(true)

						// The LoginSure event goes out on the same activity bus used for keyboard
						// events.
						EventBusHolder.getBus(fm._mActivity).post(Opera.LoginSure())
					}
					else -> {
						IoCtrl.showToast(fm._mActivity, fm.getString(R.string.login_failed))
					}
				}
			}
		}

		override fun onErrorResponse(error: VolleyError) {
			if (fm.isAdded) {
				LoadingDialog.dismiss()
				// Any Volley failure gets the same connection error toast.
				IoCtrl.showToast(fm._mActivity, fm.getString(R.string.error_connection))
			}
		}
	}

	private fun onDebug(view: View) {

	}

	companion object {
		/**
		 * With no argument, the fragment gets an empty Bundle as its arguments.
		 */
		fun newInstance(bundle: Bundle = Bundle()): LoginFM {
			val fm = LoginFM()
			fm.arguments = bundle
			return fm
		}
	}

}
