package com.belsato.keepeyes.fm.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.request.CheckAccountRequest
import app.request.CheckVerifyCodeRequest
import app.request.GetVerifyCodeRequest
import app.request.ModifyContactRequest
import app.net.request.EmptyErrorListener
import com.android.volley.VolleyError
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.CodeAC
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.AccountUtils
import com.belsato.own.box.AnimationHelper
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.KeyboardHelper
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.LocaleHelper
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.makeInvisible
import com.belsato.own.box.view.show
import com.belsato.own.md.db.Code
import com.belsato.own.md.net.Base
import com.belsato.own.md.net.BaseData
import com.belsato.own.md.old.Friends
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dimen
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.textResource

/**
 * Keeps all of the screen's state in fields, so the nested listener, watcher and timer classes,
 * which each hold a reference to this fragment, read and change that state directly rather than
 * through parameters.
 */
class RegisterFM : BaseFM() {
    /**
     * Screen mode from bundle_default_register_type. The handled values are 0, 1, 3, 4, 5 and 6;
     * any other value gets none of the per-type setup in onViewCreated and falls to the else
     * branches of onCheckSure and onCheckTime.
     */
    private var type = 0
    /**
     * Current account text, set in onCreate from the arguments and then kept in step with the
     * account field by AccountTextWatcher; every phone or email check and every request uses this
     * field, never the EditText itself.
     */
    private var account = ""
    /**
     * Current verification code, kept in step by CodeTextWatcher; only a length of exactly 6
     * passes onCheckSure and hides the code warning in onViewCreated.
     */
    private var code = ""
    /**
     * Value returned by KeyFM under bundle_default_key in onFragmentResult; it is put into the
     * next KeyFM bundle if verification succeeds again.
     */
    private var key = ""
    /**
     * Becomes true after any successful verification reply; only types 5 and 6 read it, and then
     * the sure button skips verification and goes straight to onChangeAccount.
     */
    private var isCheck = false
    /**
     * True from the start of onTimeCount until the countdown finishes or the send fails;
     * AccountTextWatcher reads it to keep the time view disabled while a countdown runs.
     */
    private var isCounting = false
    /**
     * Country for phone numbers, set from the region in onLanguage or from CodeAC in
     * onActivityResult; its servercode goes into GetVerifyCodeRequest and into the KeyFM bundle.
     * It stays null for types 3, 4 and 6, which never call onLanguage.
     */
    private var countryCode: Friends? = null

    /**
     * Header and content top margins in pixels for the keyboard-hidden (init) and keyboard-shown
     * (move) states, resolved on first use and applied by the LoginKeyBoard subscriber.
     */
    private val titleInit by lazy {
        _mActivity.dimen(R.dimen.fm_register_title_init)
    }
    private val titleMove by lazy {
        _mActivity.dimen(R.dimen.fm_register_title_move)
    }
    private val contentInit by lazy {
        _mActivity.dimen(R.dimen.fm_register_content_init)
    }
    private val contentMove by lazy {
        _mActivity.dimen(R.dimen.fm_register_content_move)
    }
    /**
     * Both watchers are created once per fragment, are pointed at the current root view through
     * setView in onViewCreated, and are detached again in onDestroyView.
     */
    private val accountWatcher by lazy {
        AccountTextWatcher(this)
    }
    private val codeWatcher by lazy {
        CodeTextWatcher(this)
    }
    /**
     * Running countdown, if any; onTimeCount cancels the old one before starting another, and
     * onDestroyView cancels it so ticks stop writing to a discarded view.
     */
    private var counter: CodeCountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_register, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroyView; the @Subscribe methods below receive
        // keyboard, logout and exit events only while registered.
        EventBusHolder.getBus(_mActivity).register(this)

        // arguments must be set, as newInstance does; a null bundle throws here.
        arguments!!.run {
            type = getInt("bundle_default_register_type")

            // Types 3 and 4 require bundle_default_account and throw if it is missing. The other
            // types accept a missing or empty value and keep account empty, which is the case when
            // VerifyCodeListener opens type 5 or 6 with only the type in the bundle.
            if (type != 3 && type != 4) {
                getString("bundle_default_account").run {
                    if (!StringUtils.isEmpty(this)) {
                        account = this!!
                    }
                }
            } else {
                account = getString("bundle_default_account")!!
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header starts fully transparent and is faded in by onEnterAnimationEnd.
        view.findViewById<LinearLayout>(R.id.fmRegisterTitleLayout).alpha = 0f
        KeyboardHelper.bindLayout(_mActivity, view)

        // Types 0 and 1 replace this screen with LoginFM; types 3 to 6 pop and post
        // ChangeAccountClose, as onBackPressedSupport does; any other type ignores the tap.
        view.findViewById<ImageView>(R.id.fmRegisterBack).setOnClickListener {
            when (type) {
                0, 1 -> {
                    startWithPop(LoginFM.newInstance())
                }
                3, 4, 5, 6 -> {
                    pop()

                    EventBusHolder.getBus(_mActivity).post(Opera.ChangeAccountClose())
                }
            }
        }

        // The code watcher is attached before the saved code is written back below, so that
        // setText runs through the watcher and refreshes the delete icon and code state.
        codeWatcher.setView(view)
        view.findViewById<EditText>(R.id.fmRegisterCode).addTextChangedListener(codeWatcher)
        // Returning true consumes every editor action; with a non-empty code the Done key only
        // hides the keyboard.
        view.findViewById<EditText>(R.id.fmRegisterCode).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                //点击键盘完成键
                if (!StringUtils.isEmpty(code)) {
                    //验证码有值
                    KeyboardHelper.hideKeyboard(_mActivity, view)
                }
            }

            true
        }

        // Restores code when the view is rebuilt while the fragment keeps its fields; the setText
        // call goes through codeWatcher, which also schedules its five-second keyboard hide.
        if (StringUtils.isEmpty(code)) {
            view.findViewById<ImageView>(R.id.fmRegisterCodeDelete).hide()
        } else {
            view.findViewById<EditText>(R.id.fmRegisterCode).setText(code)
            view.findViewById<ImageView>(R.id.fmRegisterCodeDelete).show()
        }
        view.findViewById<ImageView>(R.id.fmRegisterCodeDelete).setOnClickListener {
            view.findViewById<EditText>(R.id.fmRegisterCode).setText("")
        }

        // The time view both starts a send and shows the countdown text; onCheckTime checks the
        // account for the current type before anything is sent.
        view.findViewById<TextView>(R.id.fmRegisterTime).setOnClickListener {
            onCheckTime(view)
        }

        // Each branch configures the shared layout for one type. Watchers are attached before
        // account and code are restored, and the enable rules for the time view and sure button
        // are written last, so they override whatever the watchers set during setText.
        when (type) {
            // Type 0 is the only type that links the agreement text and requires the checkbox to
            // be checked before the sure button enables.
            0 -> {
                onLanguage(view)

                // Request code 100 opens CodeAC; onActivityResult reads the chosen country back.
                view.findViewById<TextView>(R.id.fmRegisterPlace).setOnClickListener {
                    startActivityForResult(Intent(_mActivity, CodeAC::class.java), 100)
                }

                accountWatcher.setView(view)
                view.findViewById<EditText>(R.id.fmRegisterAccount).addTextChangedListener(accountWatcher)
                // Done on the account field moves focus to the code field with the cursor at its
                // end, but only when an account is present.
                view.findViewById<EditText>(R.id.fmRegisterAccount).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //点击键盘完成键
                        if (!StringUtils.isEmpty(account)) {
                            //账号有值
                            view.findViewById<EditText>(R.id.fmRegisterCode).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById<EditText>(R.id.fmRegisterCode))
                        }
                    }

                    true
                }

                if (StringUtils.isEmpty(account)) {
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).hide()
                } else {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText(account)
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).show()
                }
                view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText("")
                }

                // Time view: disabled with no account. If Code.onCheck reports a positive
                // remaining time for this account and type, the countdown resumes with that many
                // milliseconds; otherwise it enables only for a phone or email.
                if (StringUtils.isEmpty(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                } else {
                    //非空
                    val onCheck = Code.onCheck(account, type)
                    if (onCheck > 0) {
                        onTimeCount(onCheck)
                    } else {
                        view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled =
                            AccountUtils.isPhone(account) || AccountUtils.isEmail(account)
                    }
                }

                // The account warning shows only for a non-empty account that is neither phone nor
                // email; empty input shows no warning.
                if (!StringUtils.isEmpty(account) && !AccountUtils.isPhone(account) && !AccountUtils.isEmail(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).makeInvisible()
                }

                // A non-empty code of any length other than 6 shows the code warning: 5 digits
                // shows it, while 6 digits or an empty field hides it.
                if (!StringUtils.isEmpty(code) && code.length != 6) {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).makeInvisible()
                }

                // The agreement text carries clickable spans, and LinkMovementMethod is what lets
                // those spans receive taps.
                view.findViewById<TextView>(R.id.fmRegisterCheckText).text = onLinkSetting(_mActivity)
                view.findViewById<TextView>(R.id.fmRegisterCheckText).movementMethod = LinkMovementMethod.getInstance()
                // Toggling the checkbox recomputes the full enable rule, because the watchers look
                // only at emptiness and never at the checkbox.
                view.findViewById<CheckBox>(R.id.fmRegisterCheck).setOnCheckedChangeListener { _, isChecked ->
                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(account) && !StringUtils.isEmpty(code)
                            && (AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) && code.length == 6 && isChecked
                }

                // Initial rule for type 0: a non-empty phone or email, a six-digit code and a
                // checked box.
                view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(account) && !StringUtils.isEmpty(code)
                        && (AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) && code.length == 6
                        && view.findViewById<CheckBox>(R.id.fmRegisterCheck).isChecked

                view.findViewById<Button>(R.id.fmRegisterSure).setOnClickListener {
                    onCheckSure(view)
                }
            }
            // Type 1 reuses the type 0 setup with its own title strings, hides
            // fmRegisterOtherLayout and leaves the checkbox out of its enable rule.
            1 -> {
                view.findViewById<TextView>(R.id.fmRegisterTitle).textResource = R.string.fm_register_forget_title
                view.findViewById<TextView>(R.id.fmRegisterTitleHint).textResource = R.string.fm_register_forget_title_hint

                onLanguage(view)

                view.findViewById<TextView>(R.id.fmRegisterPlace).setOnClickListener {
                    startActivityForResult(Intent(_mActivity, CodeAC::class.java), 100)
                }

                accountWatcher.setView(view)
                view.findViewById<EditText>(R.id.fmRegisterAccount).addTextChangedListener(accountWatcher)
                view.findViewById<EditText>(R.id.fmRegisterAccount).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //点击键盘完成键
                        if (!StringUtils.isEmpty(account)) {
                            //账号有值
                            view.findViewById<EditText>(R.id.fmRegisterCode).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById<EditText>(R.id.fmRegisterCode))
                        }
                    }

                    true
                }

                if (StringUtils.isEmpty(account)) {
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).hide()
                } else {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText(account)
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).show()
                }
                view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText("")
                }

                view.findViewById<LinearLayout>(R.id.fmRegisterOtherLayout).hide()

                if (StringUtils.isEmpty(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                } else {
                    //非空
                    val onCheck = Code.onCheck(account, type)
                    if (onCheck > 0) {
                        onTimeCount(onCheck)
                    } else {
                        view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled =
                            AccountUtils.isPhone(account) || AccountUtils.isEmail(account)
                    }
                }

                if (!StringUtils.isEmpty(account) && !AccountUtils.isPhone(account) && !AccountUtils.isEmail(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).makeInvisible()
                }

                if (!StringUtils.isEmpty(code) && code.length != 6) {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).makeInvisible()
                }

                view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(account) && !StringUtils.isEmpty(code)
                        && (AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) && code.length == 6
                view.findViewById<Button>(R.id.fmRegisterSure).setOnClickListener {
                    onCheckSure(view)
                }
            }
            // Types 3 and 4 work only on the passed account: the place and account inputs are
            // hidden, the account is shown in the header, and the time view is enabled unless a
            // stored countdown resumes.
            3 -> {
                view.findViewById<TextView>(R.id.fmRegisterTitle).textResource = R.string.fm_register_phone_change_title
                view.findViewById<TextView>(R.id.fmRegisterTitleHint).textResource = R.string.fm_register_phone_change_hint
                view.findViewById<Button>(R.id.fmRegisterSure).textResource = R.string.fm_register_change_sure
                // Type 3 shows the account as passed, while type 4 shows it through
                // AccountUtils.maskAccount.
                view.findViewById<TextView>(R.id.fmRegisterTitleEnd).text = account
                view.findViewById<TextView>(R.id.fmRegisterTitleEnd).show()
                view.findViewById<TextView>(R.id.fmRegisterPlaceTitle).hide()
                view.findViewById<ConstraintLayout>(R.id.fmRegisterPlaceLayout).hide()
                view.findViewById<TextView>(R.id.fmRegisterAccountTitle).hide()
                view.findViewById<ConstraintLayout>(R.id.fmRegisterAccountLayout).hide()
                view.findViewById<TextView>(R.id.fmRegisterAccountWarn).hide()
                view.findViewById<LinearLayout>(R.id.fmRegisterOtherLayout).hide()

                val onCheck = Code.onCheck(account, type)
                if (onCheck > 0) {
                    onTimeCount(onCheck)
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = true
                }

                if (!StringUtils.isEmpty(code) && code.length != 6) {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).makeInvisible()
                }

                // Only the code decides the button for types 3 and 4, since the account is fixed.
                view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(code) && code.length == 6
                view.findViewById<Button>(R.id.fmRegisterSure).setOnClickListener {
                    onCheckSure(view)
                }
            }
            4 -> {
                view.findViewById<TextView>(R.id.fmRegisterTitle).textResource = R.string.fm_register_email_change_title
                view.findViewById<TextView>(R.id.fmRegisterTitleHint).textResource = R.string.fm_register_email_change_hint
                view.findViewById<Button>(R.id.fmRegisterSure).textResource = R.string.fm_register_change_sure
                view.findViewById<TextView>(R.id.fmRegisterTitleEnd).text = AccountUtils.maskAccount(account)
                view.findViewById<TextView>(R.id.fmRegisterTitleEnd).show()
                view.findViewById<TextView>(R.id.fmRegisterPlaceTitle).hide()
                view.findViewById<ConstraintLayout>(R.id.fmRegisterPlaceLayout).hide()
                view.findViewById<TextView>(R.id.fmRegisterAccountTitle).hide()
                view.findViewById<ConstraintLayout>(R.id.fmRegisterAccountLayout).hide()
                view.findViewById<TextView>(R.id.fmRegisterAccountWarn).hide()
                view.findViewById<LinearLayout>(R.id.fmRegisterOtherLayout).hide()

                val onCheck = Code.onCheck(account, type)
                if (onCheck > 0) {
                    onTimeCount(onCheck)
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = true
                }

                if (!StringUtils.isEmpty(code) && code.length != 6) {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).makeInvisible()
                }

                view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(code) && code.length == 6
                view.findViewById<Button>(R.id.fmRegisterSure).setOnClickListener {
                    onCheckSure(view)
                }
            }
            // Type 5 accepts only phone numbers: the time view, the warning and the sure button
            // all use isPhone alone, and onLanguage sets a default country.
            5 -> {
                onLanguage(view)

                view.findViewById<TextView>(R.id.fmRegisterPlace).setOnClickListener {
                    startActivityForResult(Intent(_mActivity, CodeAC::class.java), 100)
                }

                view.findViewById<TextView>(R.id.fmRegisterTitle).textResource = R.string.fm_register_phone_title
                view.findViewById<TextView>(R.id.fmRegisterTitleHint).textResource = R.string.fm_register_phone_title_hint
                view.findViewById<TextView>(R.id.fmRegisterAccountTitle).textResource = R.string.fm_register_phone_account_title
                view.findViewById<EditText>(R.id.fmRegisterAccount).hintResource = R.string.fm_register_phone_account_hint
                view.findViewById<TextView>(R.id.fmRegisterAccountWarn).textResource = R.string.fm_register_phone_account_warn
                view.findViewById<Button>(R.id.fmRegisterSure).textResource = R.string.fm_register_new_sure
                view.findViewById<LinearLayout>(R.id.fmRegisterOtherLayout).hide()

                accountWatcher.setView(view)
                view.findViewById<EditText>(R.id.fmRegisterAccount).addTextChangedListener(accountWatcher)
                view.findViewById<EditText>(R.id.fmRegisterAccount).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //点击键盘完成键
                        if (!StringUtils.isEmpty(account)) {
                            //账号有值
                            view.findViewById<EditText>(R.id.fmRegisterCode).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById<EditText>(R.id.fmRegisterCode))
                        }
                    }

                    true
                }

                if (StringUtils.isEmpty(account)) {
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).hide()
                } else {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText(account)
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).show()
                }
                view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText("")
                }

                if (StringUtils.isEmpty(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                } else {
                    //非空
                    val onCheck = Code.onCheck(account, type)
                    if (onCheck > 0) {
                        onTimeCount(onCheck)
                    } else {
                        // Unlike types 0 and 1, an email here leaves the time view disabled.
                        view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = AccountUtils.isPhone(account)
                    }
                }

                if (!StringUtils.isEmpty(account) && !AccountUtils.isPhone(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).makeInvisible()
                }

                if (!StringUtils.isEmpty(code) && code.length != 6) {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).makeInvisible()
                }

                view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(account) && !StringUtils.isEmpty(code)
                        && AccountUtils.isPhone(account) && code.length == 6
                view.findViewById<Button>(R.id.fmRegisterSure).setOnClickListener {
                    onCheckSure(view)
                }
            }
            // Type 6 accepts only emails and hides the place selector, so countryCode stays null
            // and onCode sends a null country for the email.
            6 -> {
                view.findViewById<TextView>(R.id.fmRegisterTitle).textResource = R.string.fm_register_email_title
                view.findViewById<TextView>(R.id.fmRegisterTitleHint).textResource = R.string.fm_register_email_title_hint
                view.findViewById<TextView>(R.id.fmRegisterAccountTitle).textResource = R.string.fm_register_email_account_title
                view.findViewById<EditText>(R.id.fmRegisterAccount).hintResource = R.string.fm_register_email_account_hint
                view.findViewById<TextView>(R.id.fmRegisterAccountWarn).textResource = R.string.fm_register_email_account_warn
                view.findViewById<Button>(R.id.fmRegisterSure).textResource = R.string.fm_register_new_sure
                view.findViewById<TextView>(R.id.fmRegisterPlaceTitle).hide()
                view.findViewById<ConstraintLayout>(R.id.fmRegisterPlaceLayout).hide()
                view.findViewById<LinearLayout>(R.id.fmRegisterOtherLayout).hide()

                accountWatcher.setView(view)
                view.findViewById<EditText>(R.id.fmRegisterAccount).addTextChangedListener(accountWatcher)
                view.findViewById<EditText>(R.id.fmRegisterAccount).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //点击键盘完成键
                        if (!StringUtils.isEmpty(account)) {
                            //账号有值
                            view.findViewById<EditText>(R.id.fmRegisterCode).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById<EditText>(R.id.fmRegisterCode))
                        }
                    }

                    true
                }

                if (StringUtils.isEmpty(account)) {
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).hide()
                } else {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText(account)
                    view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).show()
                }
                view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmRegisterAccount).setText("")
                }

                if (StringUtils.isEmpty(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                } else {
                    //非空
                    val onCheck = Code.onCheck(account, type)
                    if (onCheck > 0) {
                        onTimeCount(onCheck)
                    } else {
                        view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = AccountUtils.isEmail(account)
                    }
                }

                if (!StringUtils.isEmpty(account) && !AccountUtils.isEmail(account)) {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).makeInvisible()
                }

                if (!StringUtils.isEmpty(code) && code.length != 6) {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).makeInvisible()
                }

                view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(account) && !StringUtils.isEmpty(code)
                        && AccountUtils.isEmail(account) && code.length == 6
                view.findViewById<Button>(R.id.fmRegisterSure).setOnClickListener {
                    onCheckSure(view)
                }
            }
        }
    }

    /**
     * Runs after the enter transition: hides any keyboard and slides in the header that
     * onViewCreated made transparent.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        KeyboardHelper.hideKeyboard(_mActivity, view)

        // The view can already be gone when this runs, so the animation is guarded.
        if (view != null) {
            AnimationHelper.animateSlideHorizontalFade(view!!.findViewById<LinearLayout>(R.id.fmRegisterTitleLayout))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Types 0 and 1 handle back themselves by replacing with LoginFM and return true; other types
     * post ChangeAccountClose and return false, leaving the back press to the default handling.
     */
    override fun onBackPressedSupport(): Boolean {
        return when (type) {
            0, 1 -> {
                startWithPop(LoginFM.newInstance())

                true
            }
            else -> {
                EventBusHolder.getBus(_mActivity).post(Opera.ChangeAccountClose())

                false
            }
        }
    }

    /**
     * Cancels the countdown, drops the code watcher's pending keyboard hide, removes both watchers
     * and unregisters from the bus, all before super while view is still reachable.
     */
    override fun onDestroyView() {
        counter?.cancel()

        // Only types 0, 1, 5 and 6 attached the account watcher in onViewCreated.
        when (type) {
            0, 1, 5, 6 -> {
                view?.findViewById<EditText>(R.id.fmRegisterAccount)?.removeTextChangedListener(accountWatcher)
            }
        }

        codeWatcher.clearCallbacks()
        view?.findViewById<EditText>(R.id.fmRegisterCode)?.removeTextChangedListener(codeWatcher)

        EventBusHolder.getBus(_mActivity).unregister(this)

        super.onDestroyView()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Request 100 comes from the place selector opened in onViewCreated; the parcel under country
     * replaces countryCode and, when present, its countryname is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            countryCode = data.getParcelableExtra("country")

            if (countryCode != null) {
                view?.findViewById<TextView>(R.id.fmRegisterPlace)?.text = countryCode!!.countryname
            }
        }
    }

    /**
     * Request code 3 is the KeyFM screen that VerifyCodeListener starts for types 0 and 1. Any
     * result other than RESULT_OK replaces this screen with LoginFM; on success the returned key,
     * or an empty string when it is missing, is kept.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        if (requestCode == 3) {
            if (resultCode != Activity.RESULT_OK) {
                //处理错误返回
                startWithPop(LoginFM.newInstance())
            } else {
                //获取Key请求成功
                data!!.getString("bundle_default_key").run {
                    this@RegisterFM.key = if (StringUtils.isEmpty(this)) {
                        ""
                    } else {
                        this!!
                    }

                    // Written into arguments as well, which VerifyCodeListener copies into the
                    // next KeyFM bundle.
                    arguments?.putString("bundle_default_key", key)
                }
            }
        }
    }

    /**
     * Keyboard shown: hide the title hint (and the account header for types 3 and 4) and move
     * header and content to the move margins. Keyboard hidden: restore the init margins first,
     * then show the texts again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterFM(event: Opera.LoginKeyBoard) {
        val show = event.show

        if (show) {
            view?.findViewById<TextView>(R.id.fmRegisterTitleHint)?.hide()

            if (type == 3 || type == 4) {
                view?.findViewById<TextView>(R.id.fmRegisterTitleEnd)?.hide()
            }

            //布局标题位置
            val titleParams = (view?.findViewById<LinearLayout>(R.id.fmRegisterTitleLayout)?.layoutParams as ViewGroup.MarginLayoutParams)
            // The margin is changed on the existing layout params object rather than on a new one.
            titleParams.topMargin = titleMove
            //布局内容位置
            val contentParams = (view?.findViewById<LinearLayout>(R.id.fmRegisterContentLayout)?.layoutParams as ViewGroup.MarginLayoutParams)
            contentParams.topMargin = contentMove
        } else {
            //布局标题位置
            val titleParams = (view?.findViewById<LinearLayout>(R.id.fmRegisterTitleLayout)?.layoutParams as ViewGroup.MarginLayoutParams)
            titleParams.topMargin = titleInit
            //布局内容位置
            val contentParams = (view?.findViewById<LinearLayout>(R.id.fmRegisterContentLayout)?.layoutParams as ViewGroup.MarginLayoutParams)
            contentParams.topMargin = contentInit

            if (type == 3 || type == 4) {
                view?.findViewById<TextView>(R.id.fmRegisterTitleEnd)?.show()
            }

            view?.findViewById<TextView>(R.id.fmRegisterTitleHint)?.show()
        }
    }

    /**
     * RegisterLogout is the event handed to the SureDialog that ChangeAccountListener opens for
     * status 11010; when it arrives here the session is logged out through
     * NetStateHelper.PageRouter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterFM(event: Opera.RegisterLogout) {
        NetStateHelper.PageRouter.logout(_mActivity)
    }

    /**
     * RegisterExist is the event handed to the SureDialog that SendCodeListener opens for type 0
     * with status 11009; when it arrives this screen is replaced with LoginFM.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterFM(event: Opera.RegisterExist) {
        startWithPop(LoginFM.newInstance())
    }

    /**
     * Picks a default country from LocaleHelper.regionIndex for the types that show the place
     * selector.
     */
    private fun onLanguage(view: View) {
        when (LocaleHelper.regionIndex) {
            0 -> {
                countryCode = Friends("86", "CN", "China")
            }
            1 -> {
                countryCode = Friends("852", "HK", "Hong Kong,China")
            }
            2 -> {
                countryCode = Friends("853", "MO", "Macao,China")
            }
            3 -> {
                countryCode = Friends("886", "TW", "Taiwan,China")
            }
            4 -> {
                countryCode = Friends("1", "US", "United States")
            }
        }

        // An index outside 0 to 4 keeps the current countryCode, and if that is still null the !!
        // throws.
        view.findViewById<TextView>(R.id.fmRegisterPlace).text = countryCode!!.countryname
    }

    /**
     * Builds the agreement sentence from R.string.fm_register_choose and finds the agreement and
     * privacy substrings by indexOf; the spans are placed by those offsets, so translations of the
     * three strings must keep both substrings inside the sentence.
     */
    private fun onLinkSetting(ac: BaseAC): SpannableString {
        val text = ac.getString(R.string.fm_register_choose)

        val userAgreementStr = ac.getString(R.string.fm_register_user)
        val privacyPolicyStr = ac.getString(R.string.fm_register_secret)

        val userAgreementIndex = text.indexOf(userAgreementStr)
        val userAgreementEnd = userAgreementIndex + userAgreementStr.length

        val privacyPolicyIndex = text.indexOf(privacyPolicyStr)
        val privacyPolicyEnd = privacyPolicyIndex + privacyPolicyStr.length

        // hiddenIndex is one character before the agreement link and hiddenEnd one after the
        // privacy link. Example: agreement at 10 with length 4 and privacy at 20 with length 6
        // give spans 0..9, 10..14, 20..26 and 26..27, with index 9 and 14..19 left plain.
        val hiddenIndex = userAgreementIndex - 1
        val hiddenEnd = privacyPolicyEnd + 1

        val spannableString = SpannableString(text)

        // Both substrings must start after position 0; otherwise, including when either is missing
        // and indexOf gives -1, the text is returned with no spans.
        if (userAgreementIndex > 0 && privacyPolicyIndex > 0) {
            spannableString.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(ac, R.color.white)),
                0, hiddenIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // 点击前段文字时切换勾选框
            val hiddenSpannable = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    view?.findViewById<CheckBox>(R.id.fmRegisterCheck)?.isChecked =
                        !view?.findViewById<CheckBox>(R.id.fmRegisterCheck)?.isChecked!!
                }

                // ClickableSpan draws an underline by default; each span here turns it off.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                hiddenSpannable, 0, hiddenIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Each link gets a white background, the link color and a click span that hands the
            // tap to UserAgreementSpan or PrivacyPolicySpan with the activity.
            spannableString.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(ac, R.color.white)),
                userAgreementIndex, userAgreementEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(ac, R.color.fm_link_text)),
                userAgreementIndex, userAgreementEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        UserAgreementSpan(ac).onClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                userAgreementIndex, userAgreementEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            spannableString.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(ac, R.color.white)),
                privacyPolicyIndex, privacyPolicyEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(ac, R.color.fm_link_text)),
                privacyPolicyIndex, privacyPolicyEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyPolicySpan(ac).onClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                privacyPolicyIndex, privacyPolicyEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The character right after the privacy link is painted white on white and gets a
            // click span whose onClick does nothing.
            spannableString.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(ac, R.color.white)),
                privacyPolicyEnd, hiddenEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(ac, R.color.white)),
                privacyPolicyEnd, hiddenEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                privacyPolicyEnd, hiddenEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * Checks the input again on tap, because the watchers enable the button on emptiness alone. A
     * failing account or code shows the matching warning and disables the button until the next
     * edit enables it again.
     */
    private fun onCheckSure(view: View) {
        when (type) {
            0 -> {
                // Type 0 checks account format, then code length, then the checkbox, and only then
                // verifies; an unchecked box only shows a toast.
                if (AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) {
                    if (code.length == 6) {
                        if (view.findViewById<CheckBox>(R.id.fmRegisterCheck).isChecked) {
                            onCheckCode()
                        } else {
                            IoCtrl.showToast(_mActivity, getString(R.string.fm_register_choose_warn))
                        }
                    } else {
                        view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                        view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                    }

                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                }
            }
            1 -> {
                if (AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) {
                    if (code.length == 6) {
                        onCheckCode()
                    } else {
                        view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                        view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                    }
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                }
            }
            // Types 5 and 6 verify once. After VerifyCodeListener has set isCheck, a later tap
            // skips verification and calls onChangeAccount directly, clearing the pending keyboard
            // hide and showing the loading dialog that ChangeAccountListener dismisses.
            5 -> {
                if (AccountUtils.isPhone(account)) {
                    if (code.length == 6) {
                        if (isCheck) {
                            //验证码已通过, 直接修改账号
                            codeWatcher.clearCallbacks()
                            KeyboardHelper.hideKeyboard(_mActivity, view)
                            LoadingDialog.show(_mActivity)

                            onChangeAccount()
                        } else {
                            onCheckCode()
                        }
                    } else {
                        view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                        view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                    }

                } else {
                    // The warning text is set again here before it is shown, so the warning always
                    // carries the phone wording for type 5.
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).textResource = R.string.fm_register_phone_account_warn
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                }
            }
            6 -> {
                if (AccountUtils.isEmail(account)) {
                    if (code.length == 6) {
                        if (isCheck) {
                            //验证码已通过, 直接修改账号
                            codeWatcher.clearCallbacks()
                            KeyboardHelper.hideKeyboard(_mActivity, view)
                            LoadingDialog.show(_mActivity)

                            onChangeAccount()
                        } else {
                            onCheckCode()
                        }
                    } else {
                        view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                        view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                    }

                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).textResource = R.string.fm_register_email_account_warn
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                }
            }
            else -> {
                // Types 3 and 4, and any other type, check only the code length because the
                // account is fixed.
                if (code.length == 6) {
                    onCheckCode()
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterCodeWarn).show()
                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                }
            }
        }
    }

    /**
     * Uses the same per-type account rules as onCheckSure and also requires a network; an invalid
     * account shows the warning and disables the time view until an edit enables it again.
     */
    private fun onCheckTime(view: View) {
        when (type) {
            0, 1 -> {
                if (AccountUtils.isPhone(account) || AccountUtils.isEmail(account)) {
                    if (AccountUtils.isNetworkAvailable(_mActivity)) {
                        // Passing 60000 tells onTimeCount to start a new send rather than resume a
                        // stored countdown.
                        onTimeCount(60000L)
                    } else {
                        IoCtrl.showToast(_mActivity, getString(R.string.net_work_err))
                    }
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                }
            }
            5 -> {
                if (AccountUtils.isPhone(account)) {
                    if (AccountUtils.isNetworkAvailable(_mActivity)) {
                        onTimeCount(60000L)
                    } else {
                        IoCtrl.showToast(_mActivity, getString(R.string.net_work_err))
                    }
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).textResource = R.string.fm_register_phone_account_warn
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                }
            }
            6 -> {
                if (AccountUtils.isEmail(account)) {
                    if (AccountUtils.isNetworkAvailable(_mActivity)) {
                        onTimeCount(60000L)
                    } else {
                        IoCtrl.showToast(_mActivity, getString(R.string.net_work_err))
                    }
                } else {
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).textResource = R.string.fm_register_email_account_warn
                    view.findViewById<TextView>(R.id.fmRegisterAccountWarn).show()
                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                }
            }
            else -> {
                if (AccountUtils.isNetworkAvailable(_mActivity)) {
                    onTimeCount(60000L)
                } else {
                    IoCtrl.showToast(_mActivity, getString(R.string.net_work_err))
                }
            }
        }
    }

    /**
     * Starts either path with the old timer cancelled, the time view disabled and isCounting set.
     */
    private fun onTimeCount(time: Long) {
        counter?.cancel()

        isCounting = true

        view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled = false

        // Exactly 60000 triggers onSend, and the 60-second timer starts only once
        // RegisterCodeListener reports success through onNetTimeCount. Any other value is a
        // remaining time to resume: 42000 shows 42 and counts down from there.
        if (time == 60000L) {
            //发送

            onSend()
        } else {
            //倒计时
            view?.findViewById<TextView>(R.id.fmRegisterTime)?.text =
                String.format(getString(R.string.fm_register_time), (time / 1000).toInt().toString())

            counter = CodeCountDownTimer(this, time)
            counter!!.start()
        }

        // The keyboard is hidden on both paths, after the send or timer has been started.
        KeyboardHelper.hideKeyboard(_mActivity, view)
    }

    /**
     * Types 0, 1, 5 and 6 first check the account with CheckAccountRequest and let
     * SendCodeListener choose the code request; types 3 and 4 request at once with 2 and 4, the
     * same values SendCodeListener uses for types 5 and 6.
     */
    private fun onSend() {
        when (type) {
            0, 1, 5, 6 -> {
                CheckAccountRequest(account, SendCodeListener(this))
            }
            3 -> {
                onCode(2)
            }
            4 -> {
                onCode(4)
            }
        }
    }

    /**
     * Completes a send. On success it calls Code.onAdd with the account, the current code, the
     * server data and the type, the same account and type that Code.onCheck and Code.onVerify
     * receive, then starts a 60-second countdown. On failure it resets the time view with the same
     * per-type rules as CodeCountDownTimer.onFinish, so the two must change together.
     */
    private fun onNetTimeCount(ok: Boolean, verify: String = "") {
        if (ok) {
            //网络请求成功

            Code.onAdd(account, code, verify, type)

            view?.findViewById<TextView>(R.id.fmRegisterTime)?.text =
                String.format(getString(R.string.fm_register_time), "60")

            counter = CodeCountDownTimer(this, 60000L)
            counter!!.start()
        } else {
            //网络请求失败

            isCounting = false

            view?.findViewById<TextView>(R.id.fmRegisterTime)?.text = getString(R.string.fm_register_send)

            when (type) {
                0, 1 -> {
                    view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled =
                        !StringUtils.isEmpty(account) && (AccountUtils.isPhone(account) || AccountUtils.isEmail(account))
                }
                3, 4 -> {
                    view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled = true
                }
                5 -> {
                    view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled =
                        !StringUtils.isEmpty(account) && AccountUtils.isPhone(account)
                }
                6 -> {
                    view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled =
                        !StringUtils.isEmpty(account) && AccountUtils.isEmail(account)
                }
            }
        }
    }

    private fun onCode(type: Int) {
        if (AccountUtils.isPhone(account)) {
            if (countryCode == null) {
                //无国家内容

                PrefsUtils.getString3(account, "").run {
                    // Inside run, this is the stored string, so the listener is given
                    // this@RegisterFM.
                    if (!StringUtils.isEmpty(this)) {

                        GetVerifyCodeRequest(
                            type, account, this, LocaleHelper.languageCode, RegisterCodeListener(this@RegisterFM)
                        )
                    } else {
                        // With no country at all, type 3 still sends an empty country, while the
                        // other types fail the send and show the country tip.
                        if (this@RegisterFM.type != 3) {
                            onNetTimeCount(false)

                            IoCtrl.showToast(_mActivity, getString(R.string.register_country_tip))
                        } else {
                            GetVerifyCodeRequest(
                                type, account, "", LocaleHelper.languageCode, RegisterCodeListener(this@RegisterFM)
                            )
                        }
                    }
                }
            } else {
                //有国家内容

                GetVerifyCodeRequest(
                    type, account, countryCode!!.servercode, LocaleHelper.languageCode, RegisterCodeListener(this)
                )
            }
        } else {
            GetVerifyCodeRequest(
                type, account, null, LocaleHelper.languageCode, RegisterCodeListener(this)
            )
        }
    }

    /**
     * Hides the keyboard, shows the loading dialog that VerifyCodeListener dismisses, and cancels
     * the code watcher's pending keyboard hide before the request goes out.
     */
    private fun onCheckCode() {
        //验证校验
        KeyboardHelper.hideKeyboard(_mActivity, view)
        LoadingDialog.show(_mActivity)

        codeWatcher.clearCallbacks()

        // The server checks the typed code together with the value Code.onVerify returns for this
        // account and type.
        CheckVerifyCodeRequest(
            code, Code.onVerify(account, type), VerifyCodeListener(this)
        )
    }

    /**
     * Only types 5 and 6 reach this method; type 5 posts the account to one address and type 6 to
     * the other, and both replies go to ChangeAccountListener.
     */
    private fun onChangeAccount() {
        if (type != 5) {
            ModifyContactRequest(
                "https://user.service.example/user/modemail.html", account, ChangeAccountListener(this)
            )
        } else {
            ModifyContactRequest(
                "https://user.service.example/user/modphone.html", account, ChangeAccountListener(this)
            )
        }
    }

    /**
     * 发送验证码
     */
    class SendCodeListener(private val fm: RegisterFM) : EmptyErrorListener<Base>() {

        /**
         * Routes the account check reply. 11006 fails the send; 11007 lets types 0, 5 and 6
         * request a code with 0, 2 and 4 and fails type 1; 11009 lets type 1 request with 1, sends
         * type 0 to a dialog and fails the rest; any other status fails.
         */
        override fun onResponse(response: Base) {
            // Every listener returns without touching the fragment once it is no longer added.
            // Reply handling happens only while it is added.
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                when (response.status) {
                    "11006" -> {
                        // Each failure path calls onNetTimeCount(false) first, so isCounting is
                        // cleared and the time view restored before the toast appears.
                        fm.onNetTimeCount(false)

                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.email_or_phone_invalid))
                    }
                    "11007" -> {
                        //请求验证码

                        when (fm.type) {
                            0 -> {
                                fm.onCode(0)
                            }
                            5 -> {
                                fm.onCode(2)
                            }
                            6 -> {
                                fm.onCode(4)
                            }
                            else -> {
                                fm.onNetTimeCount(false)

                                IoCtrl.showToast(fm._mActivity, fm.getString(R.string.forget_no_account))
                            }
                        }
                    }
                    "11009" -> {
                        when (fm.type) {
                            0 -> {
                                //已注册, 跳转登录界面
                                fm.onNetTimeCount(false)

                                // Type 0 with this status opens a SureDialog carrying
                                // RegisterExist, which the subscriber on this fragment turns into
                                // a return to LoginFM.
                                SureDialog(
                                    fm._mActivity, -1, R.string.fm_register_time_hint, 0, 0,
                                    Opera.RegisterExist()
                                )
                            }
                            1 -> {
                                fm.onCode(1)
                            }
                            else -> {
                                fm.onNetTimeCount(false)

                                IoCtrl.showToast(fm._mActivity, fm.getString(R.string.the_user_has_been_existed))
                            }
                        }
                    }
                    else -> {
                        fm.onNetTimeCount(false)

                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.platform_error))
                    }
                }
            }
        }

        /**
         * A network error resets the time view the same way a rejected reply does.
         */
        override fun onErrorResponse(e1: VolleyError) {
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                //网络请求失败

                fm.onNetTimeCount(false)

                IoCtrl.showToast(fm._mActivity, fm.getString(R.string.error_net))
            }
        }
    }

    /**
     * 验证
     */
    class VerifyCodeListener(private val fm: RegisterFM) : EmptyErrorListener<Base>() {

        /**
         * On 200, types 0 and 1 open KeyFM for a result with request code 3; types 3 and 4 replace
         * this screen with a fresh type 5 or 6 instance; types 5 and 6 go on to onChangeAccount
         * and keep the loading dialog up.
         */
        override fun onResponse(response: Base) {
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                when (response.status) {
                    "200" -> {
                        //验证成功

                        when (fm.type) {
                            0 -> {
                                LoadingDialog.dismiss()

                                //跳转密码设置界面
                                fm.startForResult(KeyFM.create(
                                    Bundle(fm.arguments).also {
                                        // The bundle starts as a copy of fm.arguments and adds the
                                        // key type, account, code, key and place; place is the
                                        // country servercode, or an empty string with no country.
                                        it.putInt("bundle_default_key_type", 0)
                                        it.putString("bundle_default_account", fm.account)
                                        it.putString("bundle_default_code", fm.code)
                                        it.putString("bundle_default_key", fm.key)
                                        it.putString("bundle_default_place", (if (fm.countryCode != null) fm.countryCode!!.servercode else ""))
                                    }
                                ), 3)
                            }
                            1 -> {
                                LoadingDialog.dismiss()

                                //跳转密码设置界面
                                fm.startForResult(KeyFM.create(
                                    Bundle(fm.arguments).also {
                                        it.putInt("bundle_default_key_type", 1)
                                        it.putString("bundle_default_account", fm.account)
                                        it.putString("bundle_default_code", fm.code)
                                        it.putString("bundle_default_key", fm.key)
                                        it.putString("bundle_default_place", (if (fm.countryCode != null) fm.countryCode!!.servercode else ""))
                                    }
                                ), 3)
                            }
                            3 -> {
                                LoadingDialog.dismiss()

                                // The new instance gets only the type, so its account starts empty
                                // and the new contact is typed in there.
                                fm.startWithPop(newInstance(Bundle().also {
                                    it.putInt("bundle_default_register_type", 5)
                                }))
                            }
                            4 -> {
                                LoadingDialog.dismiss()

                                fm.startWithPop(newInstance(Bundle().also {
                                    it.putInt("bundle_default_register_type", 6)
                                }))
                            }
                            // The loading dialog is left open here because ChangeAccountListener
                            // dismisses it.
                            5 -> {
                                fm.onChangeAccount()
                            }
                            6 -> {
                                fm.onChangeAccount()
                            }
                        }

                        // Set after the branch for every type, although only types 5 and 6 ever
                        // read it.
                        fm.isCheck = true
                    }
                    "11008" -> {
                        // A rejected code only dismisses the dialog and shows a toast; the code
                        // field keeps its text for editing.
                        LoadingDialog.dismiss()

                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.verification_code_error))
                    }
                    "11014" -> {
                        LoadingDialog.dismiss()

                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.verification_code_overdue))
                    }
                    else -> {
                        LoadingDialog.dismiss()

                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.system_error_please_connect_system_managers))
                    }
                }
            }
        }

        override fun onErrorResponse(e1: VolleyError) {
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                LoadingDialog.dismiss()

                IoCtrl.showToast(fm._mActivity, fm.getString(R.string.http_request_failed))
            }
        }
    }

    /**
     * 修改账号
     */
    class ChangeAccountListener(private val fm: RegisterFM) : EmptyErrorListener<Base>() {

        /**
         * Dismisses the loading dialog first for every reply, so the status branches below never
         * need to.
         */
        override fun onResponse(response: Base) {
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                LoadingDialog.dismiss()

                when (response.status) {
                    "200" -> {
                        //成功修改账号

                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.host_setting_success))

                        // On success the new account is saved under user_phone for type 5 and
                        // under user_email for any other type, and only when it is non-empty.
                        when (fm.type) {
                            5 -> {
                                fm.account.run {
                                    if (!StringUtils.isEmpty(this)) {
                                        PrefsUtils.putString("user_phone", this)
                                    }
                                }
                            }
                            else -> {
                                if (!StringUtils.isEmpty(fm.account)) {
                                    PrefsUtils.putString("user_email", fm.account)
                                }
                            }
                        }

                        // AccountRefresh and MeRefresh are posted before ChangeAccountClose, and
                        // this screen pops last.
                        EventBusHolder.getBus(fm._mActivity).post(Opera.AccountRefresh())
                        EventBusHolder.getBus(fm._mActivity).post(Opera.MeRefresh())

                        EventBusHolder.getBus(fm._mActivity).post(Opera.ChangeAccountClose())

                        fm.pop()
                    }
                    "10003" -> {
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.system_error_please_connect_system_managers))
                    }
                    "11010" -> {
                        // 11010 posts CameraDisConnect and opens a SureDialog carrying
                        // RegisterLogout, which onRegisterFM turns into a logout.
                        EventBusHolder.getBus(fm._mActivity).post(Opera.CameraDisConnect())

                        SureDialog(
                            fm._mActivity, R.string.dialog_hint, R.string.message, 0, 0,
                            Opera.RegisterLogout()
                        )
                    }
                    else -> {
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.platform_error))
                    }
                }
            }
        }

        override fun onErrorResponse(e1: VolleyError) {
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                LoadingDialog.dismiss()

                IoCtrl.showToast(fm._mActivity, fm.getString(R.string.error_net))
            }
        }
    }

    /**
     * 获取验证码
     */
    class RegisterCodeListener(private val fm: RegisterFM) : EmptyErrorListener<BaseData>() {

        /**
         * Only 200 counts as sent, and its data becomes the value Code.onAdd stores. Every other
         * status resets the time view and shows a status-specific toast, with the platform error
         * text for any unlisted status.
         */
        override fun onResponse(result: BaseData) {
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                when (result.status) {
                    "200" -> {
                        // onNetTimeCount runs before the toast so the countdown starts at once.
                        fm.onNetTimeCount(true, result.data)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.vf_send_ok))
                    }
                    "10001" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.phone_number_wrong))
                    }
                    "10003" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.sys_err))
                    }
                    "11006" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.email_or_phone_invalid))
                    }
                    "11011" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.get_verify_code_too_frequent))
                    }
                    "11012" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.get_verify_code_too_mach_time))
                    }
                    "11015" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.email_rule))
                    }
                    "11016" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.phone_rule))
                    }
                    "11017" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.verify_code_invalid))
                    }
                    "11019" -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.verify_code_send_error))
                    }
                    else -> {
                        fm.onNetTimeCount(false)
                        IoCtrl.showToast(fm._mActivity, fm.getString(R.string.platform_error))
                    }
                }
            }
        }

        override fun onErrorResponse(e1: VolleyError) {
            if (fm.isAdded) {
                //fragment未移除, 使用fragment内容资源

                fm.onNetTimeCount(false)
                IoCtrl.showToast(fm._mActivity, fm.getString(R.string.error_net))
            }
        }
    }

    /**
     * Ticks once per second. onFinish clears isCounting, restores the send text and enables the
     * time view again under the same per-type rules as a failed send in onNetTimeCount.
     */
    private class CodeCountDownTimer(private val fm: RegisterFM, millis: Long) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            fm.isCounting = false
            fm.view?.findViewById<TextView>(R.id.fmRegisterTime)?.text = fm.getString(R.string.fm_register_send)

            when (fm.type) {
                0, 1 -> {
                    fm.view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled =
                        !StringUtils.isEmpty(fm.account) && (AccountUtils.isPhone(fm.account) || AccountUtils.isEmail(fm.account))
                }
                3, 4 -> {
                    fm.view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled = true
                }
                5 -> {
                    fm.view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled =
                        !StringUtils.isEmpty(fm.account) && AccountUtils.isPhone(fm.account)
                }
                6 -> {
                    fm.view?.findViewById<TextView>(R.id.fmRegisterTime)?.isEnabled =
                        !StringUtils.isEmpty(fm.account) && AccountUtils.isEmail(fm.account)
                }
            }
        }

        /**
         * Shows whole seconds left, truncated: 59400 ms left shows 59.
         */
        override fun onTick(millisUntilFinished: Long) {
            fm.view?.findViewById<TextView>(R.id.fmRegisterTime)?.text =
                String.format(fm.getString(R.string.fm_register_time), (millisUntilFinished / 1000).toInt().toString())
        }
    }

    /**
     * Copies the account field into fm.account for types 0, 1, 5 and 6 and refreshes the views
     * that depend on it. It hides the account warning on each edit; format is checked again only
     * when onCheckTime or onCheckSure runs.
     */
    class AccountTextWatcher(private val fm: RegisterFM) : TextWatcher {
        /**
         * Set through setView before the watcher is attached; afterTextChanged reading it earlier
         * would throw because it is lateinit.
         */
        private lateinit var view: View

        fun setView(view: View) {
            this.view = view
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            when (fm.type) {
                0, 1, 5, 6 -> {
                    s.toString().run {
                        view.findViewById<TextView>(R.id.fmRegisterAccountWarn).makeInvisible()

                        // An empty account disables both the time view and the sure button.
                        if (StringUtils.isEmpty(this)) {
                            //空
                            fm.account = ""

                            view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).hide()
                            view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = false
                            view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false
                        } else {
                            //非空
                            view.findViewById<ImageView>(R.id.fmRegisterAccountDelete).show()
                            fm.account = this

                            when (fm.type) {
                                0, 1, 5, 6 -> {
                                    // A non-empty account enables the time view unless a countdown
                                    // is running, and the sure button whenever a code exists;
                                    // neither format nor the type 0 checkbox is checked here.
                                    view.findViewById<TextView>(R.id.fmRegisterTime).isEnabled = !fm.isCounting
                                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(fm.code)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the code field into fm.code, toggles the delete icon and the sure button, and hides
     * the keyboard five seconds after the last non-empty edit.
     */
    class CodeTextWatcher(val fm: RegisterFM) : TextWatcher {
        private lateinit var view: View
        /**
         * Created on first use, which is afterTextChanged on the main thread, so the delayed
         * runnable runs on that thread.
         */
        private val handler: Handler by lazy { Handler() }
        /**
         * The same Runnable instance is reused so that removeCallbacks can find and cancel the
         * earlier post.
         */
        private val clearRunnable by lazy {
            Runnable {
                KeyboardHelper.hideKeyboard(fm._mActivity, view)
            }
        }

        fun setView(view: View) {
            this.view = view
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            s.toString().run {
                view.findViewById<TextView>(R.id.fmRegisterCodeWarn).makeInvisible()

                if (StringUtils.isEmpty(this)) {
                    //空
                    fm.code = ""

                    view.findViewById<ImageView>(R.id.fmRegisterCodeDelete).hide()
                    view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = false

                    handler.removeCallbacks(clearRunnable)
                } else {
                    //非空
                    view.findViewById<ImageView>(R.id.fmRegisterCodeDelete).show()

                    fm.code = this

                    // Removing before posting restarts the five-second delay on each edit: typing
                    // 1, 2 and 3 a second apart hides the keyboard five seconds after the 3.
                    handler.removeCallbacks(clearRunnable)
                    handler.postDelayed(clearRunnable, 5000)

                    // Types 3 and 4 need only a code, the others also a non-empty account; code
                    // length is left to onCheckSure.
                    when (fm.type) {
                        0, 1 -> {
                            view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(fm.account)
                        }
                        3, 4 -> {
                            view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = true
                        }
                        5 -> {
                            view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(fm.account)
                        }
                        6 -> {
                            view.findViewById<Button>(R.id.fmRegisterSure).isEnabled = !StringUtils.isEmpty(fm.account)
                        }
                    }
                }
            }
        }

        /**
         * Called before verification, before a direct account change and in onDestroyView, so a
         * pending hide does not run after the screen has moved on or the view is gone.
         */
        fun clearCallbacks() {
            handler.removeCallbacks(clearRunnable)
        }
    }

    companion object {

        /**
         * Sets the bundle that onCreate requires; callers put bundle_default_register_type, plus
         * bundle_default_account for types 3 and 4.
         */
        fun newInstance(bundle: Bundle?): RegisterFM = RegisterFM().apply {
            arguments = bundle
        }
    }
}
