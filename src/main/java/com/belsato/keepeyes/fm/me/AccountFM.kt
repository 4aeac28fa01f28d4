/*
 * Shows and edits the signed-in account: the user ID passed in through the arguments, the saved
 * phone number and e-mail, a password entry and a logout entry. Each time the fragment becomes
 * visible, onSupportVisible runs the AccountRefresh handler. That handler reads phone, e-mail and
 * password from PrefsUtils into the phone, email and key fields, and switches each row between a
 * "new" entry and a change entry. A click either starts a child fragment (RegisterFM or KeyFM)
 * after setting the window background to the highlight color, or opens a SureDialog. Each
 * SureDialog is given an Opera event object whose type matches one of the bus subscribers below.
 */
package com.belsato.keepeyes.fm.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.ChangeAccountAC
import com.belsato.keepeyes.fm.login.KeyFM
import com.belsato.keepeyes.fm.login.RegisterFM
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.CommUtil
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import kotlinx.android.synthetic.main.fragment_account.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor

class AccountFM : BaseFM() {

    /**
     * Set in onCreate from the argument bundle_default_id and shown in fmAccountIDContent; it is
     * lateinit, so onCreate must run before onViewCreated reads it.
     */
    private lateinit var ID: String

    /**
     * Full saved phone number, filled by onCountPhone during a refresh; it stays empty until the
     * first AccountRefresh runs.
     */
    private var phone = ""

    /**
     * Full saved e-mail, kept unshortened so ChangeAccountAC receives the whole address while the
     * row shows the emailShot form.
     */
    private var email = ""

    /**
     * Saved password from user_pwd, set by onCountKey only when it contains non-whitespace
     * characters, and passed to KeyFM.
     */
    private var key = ""

    /**
     * Returning false leaves the back press unconsumed, so the default back handling runs instead
     * of this fragment.
     */
    override fun onBackPressedSupport(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribes this fragment's onAccountFM handlers; the matching unregister is in
        // onDestroyView.
        EventBusHolder.getBus(_mActivity).register(this)
        // Both !! operators throw if the fragment has no arguments or the arguments hold no
        // bundle_default_id string.
        ID = arguments!!.getString("bundle_default_id")!!
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onDestroyView() {
        EventBusHolder.getBus(_mActivity).unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.fmAccountBar.setNavigationOnClickListener {
            // The toolbar's navigation button closes the whole host activity rather than popping
            // this fragment.
            _mActivity.finish()
        }

        view.fmAccountIDContent.text = ID

        view.fmAccountPhoneNew.setOnClickListener {
            // The background is switched to the highlight color before a child fragment opens;
            // onSupportVisible restores colorWriteBg when this fragment is visible again.
            _mActivity.window.decorView.backgroundColor = ContextCompat.getColor(_mActivity, R.color.colorHighlight)
            start(RegisterFM.newInstance(Bundle().apply {
                // RegisterFM receives 5 from this row and 6 from the e-mail row, under the same
                // key.
                putInt("bundle_default_register_type", 5)
            }))
        }

        view.fmAccountPhone.setOnClickListener {
            // The refresh makes this row clickable only while a phone is saved; the dialog is
            // given an AccountNewPhone instance, the type whose subscriber opens ChangeAccountAC.
            SureDialog(_mActivity, 0, R.string.sure_new_phone, 0, 0, Opera.AccountNewPhone())
        }

        view.fmAccountEmailNew.setOnClickListener {
            _mActivity.window.decorView.backgroundColor = ContextCompat.getColor(_mActivity, R.color.colorHighlight)
            start(RegisterFM.newInstance(Bundle().apply {
                putInt("bundle_default_register_type", 6)
            }))
        }

        view.fmAccountEmail.setOnClickListener {
            SureDialog(_mActivity, 0, R.string.sure_new_email, 0, 0, Opera.AccountNewEmail())
        }

        view.fmAccountKey.setOnClickListener {
            // Uses the phone if set, otherwise the e-mail, both taken from the last refresh; an
            // empty result shows the input-hint toast instead of opening KeyFM.
            var account = onCountAccount()
            if (StringUtils.isEmpty(account)) {
                IoCtrl.showToast(_mActivity, getString(R.string.ac_login_account_input_hint))
            } else {
                _mActivity.window.decorView.backgroundColor = ContextCompat.getColor(_mActivity, R.color.colorHighlight)
                start(KeyFM.create(Bundle().apply {
                    // KeyFM gets key type 2, the account chosen above and the saved password,
                    // which stays empty if user_pwd never held a non-blank value.
                    putInt("bundle_default_key_type", 2)
                    putString("bundle_default_account", account)
                    putString("bundle_default_key", key)
                }))
            }
        }

        view.fmAccountLogout.setOnClickListener {
            // The dialog is given an AccountLogout instance, the type whose handler disconnects
            // the camera and logs out.
            SureDialog(_mActivity, R.string.camera_delete, R.string.el_close_account, 0, 0, Opera.AccountLogout())
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Calls the AccountRefresh handler directly rather than through the bus, so the rows are
        // rebuilt whenever the fragment becomes visible, for example on return from RegisterFM or
        // KeyFM.
        onAccountFM(Opera.AccountRefresh())
        _mActivity.window.decorView.backgroundColor = ContextCompat.getColor(_mActivity, R.color.colorWriteBg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountFM(event: Opera.AccountRefresh) {
        // This local shadows the phone field; onCountPhone has already stored the full number in
        // the field as a side effect.
        var phone = onCountPhone()
        // With no phone, the content and arrow are hidden and the "new" entry is shown as the only
        // clickable one; with a number, the reverse happens and the number is written into the
        // content view. Each view?. call is skipped when the fragment has no view.
        if (StringUtils.isEmpty(phone)) {
            view?.findViewById<TextView>(R.id.fmAccountPhoneContent)?.hide()
            view?.findViewById<ImageView>(R.id.fmAccountPhoneNext)?.hide()
            view?.findViewById<TextView>(R.id.fmAccountPhoneNew)?.show()
            view?.findViewById<TextView>(R.id.fmAccountPhone)?.isClickable = false
            view?.findViewById<TextView>(R.id.fmAccountPhoneNew)?.isClickable = true
        } else {
            view?.findViewById<TextView>(R.id.fmAccountPhoneContent)?.show()
            view?.findViewById<ImageView>(R.id.fmAccountPhoneNext)?.show()
            view?.findViewById<TextView>(R.id.fmAccountPhoneNew)?.hide()
            view?.findViewById<TextView>(R.id.fmAccountPhoneContent)?.text = phone
            view?.findViewById<TextView>(R.id.fmAccountPhone)?.isClickable = true
            view?.findViewById<TextView>(R.id.fmAccountPhoneNew)?.isClickable = false
        }


        // Same toggle for the e-mail, except that the text shown is the emailShot form while the
        // email field keeps the full address.
        var email = onCountEmail()
        if (StringUtils.isEmpty(email)) {
            view?.findViewById<TextView>(R.id.fmAccountEmailContent)?.hide()
            view?.findViewById<ImageView>(R.id.fmAccountEmailNext)?.hide()
            view?.findViewById<TextView>(R.id.fmAccountEmailNew)?.show()
            view?.findViewById<TextView>(R.id.fmAccountEmail)?.isClickable = false
            view?.findViewById<TextView>(R.id.fmAccountEmailNew)?.isClickable = true
        } else {
            view?.findViewById<TextView>(R.id.fmAccountEmailContent)?.show()
            view?.findViewById<ImageView>(R.id.fmAccountEmailNext)?.show()
            view?.findViewById<TextView>(R.id.fmAccountEmailNew)?.hide()
            view?.findViewById<TextView>(R.id.fmAccountEmailContent)?.text = email
            view?.findViewById<TextView>(R.id.fmAccountEmail)?.isClickable = true
            view?.findViewById<TextView>(R.id.fmAccountEmailNew)?.isClickable = false
        }

        // Loads the password last; it does not touch any view.
        onCountKey()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountFM(event: Opera.AccountLogout) {
        // The camera disconnect event is posted before NetStateHelper.PageRouter.logout is called.
        EventBusHolder.getBus(_mActivity).post(Opera.CameraDisConnect())
        NetStateHelper.PageRouter.logout(_mActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountFM(event: Opera.AccountNewPhone) {
        _mActivity.apply {
            // Sends register type 3 with the full phone field, so the value is the one from the
            // last refresh.
            startActivity(Intent(this@AccountFM._mActivity, ChangeAccountAC::class.java).apply {
                putExtra("bundle_default_register_type", 3)
                putExtra("bundle_default_account", phone)
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountFM(event: Opera.AccountNewEmail) {
        _mActivity.apply {
            startActivity(Intent(this@AccountFM._mActivity, ChangeAccountAC::class.java).apply {
                // Register type 4, sent with the full address from the email field rather than the
                // shortened text shown in the row.
                putExtra("bundle_default_register_type", 4)
                putExtra("bundle_default_account", email)
            })
        }
    }


    /**
     * Reads user_phone; a non-empty value is stored in the phone field and returned, while an
     * empty one returns "" and leaves the field as it was.
     */
    private fun onCountPhone(): String {
        var phone = ""
        PrefsUtils.getString3("user_phone", "")
                .run {
                    if (!StringUtils.isEmpty(this)) {
                        this@AccountFM.phone = this
                        phone = this
                    }
                }
        return phone
    }

    // Keeps the saved e-mail and returns its shortened form for display
    private fun onCountEmail(): String {
        var email = ""
        PrefsUtils.getString3("user_email", "")
                .run {
                    if (!StringUtils.isEmpty(this)) {
                        this@AccountFM.email = this
                        email = CommUtil.emailShot(this)
                    }
                }
        return email
    }

    private fun onCountAccount(): String {
        return if (StringUtils.isEmpty(phone)) {
            if (StringUtils.isEmpty(email)) {
                ""
            } else {
                email
            }
        } else {
            phone
        }
    }

    /**
     * Stores user_pwd into key only when it is non-blank; a blank saved value leaves key at its
     * previous content.
     */
    private fun onCountKey() {
        PrefsUtils.getString3("user_pwd", "")
                .run {
                    if (!this.isNullOrEmpty() && "" != this && this.trim().isNotEmpty()) {
                        key = this
                    }
                }
    }

    companion object {
        /**
         * The bundle must carry bundle_default_id, because onCreate reads it with !!.
         */
        fun newInstance(bundle: Bundle?) = AccountFM().apply {
            arguments = bundle
        }
    }
}
