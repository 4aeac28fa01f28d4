/*
 * Runs one of three password flows chosen by the integer argument "bundle_default_key_type". Flow
 * 0 registers and then logs in, flow 1 sets a new password with a code, and flow 2 changes the
 * password after asking for the current one. Three TextWatcher inner classes copy each field's
 * text into the fragment's oldKey, onceKey and twiceKey fields and toggle the sure button.
 * onCheckAll validates those fields in a fixed order and calls onSure only when every check
 * passes. onSure shows a LoadingDialog and builds the request, and the listener classes later
 * dismiss it, acting only while the fragment is still added. EventBus subscriptions, registered in
 * onCreate and dropped in onDestroyView, shift the layout when the keyboard opens and handle
 * dialog results.
 */
package com.belsato.keepeyes.fm.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.request.ForgetPasswordRequest
import app.request.LoginRequest
import app.request.RegisterRequest
import app.net.request.AesCrypto
import app.net.request.EmptyErrorListener

import com.android.volley.VolleyError
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.SureDialog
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
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.makeInvisible
import com.belsato.own.box.view.show
import com.belsato.own.md.db.Code
import com.belsato.own.md.net.Base
import com.belsato.own.md.net.BaseData
import com.belsato.own.md.net.Login

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dimen
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource

/**
 * 设置密码
 */
class KeyFM : BaseFM() {

    /**
     * Factory that only attaches the given bundle as arguments. onCreate later reads
     * "bundle_default_key_type" and "bundle_default_account" with !!, so callers must put those
     * keys into the bundle. Flows 0 and 1 also need "bundle_default_code", and flow 2 needs
     * "bundle_default_key".
     */
    companion object {

        fun create(bundle: Bundle): KeyFM {
            val keyFM = KeyFM()
            keyFM.arguments = bundle
            return keyFM
        }

    }

    /**
     * Flow selector from the arguments: 0 registers, 1 sets a new key with a code, 2 changes the
     * key and also shows the old-key row. Every when block in this class branches on it, and no
     * branch handles any other value.
     */
    private var type = 0

    /**
     * Account the request is sent for. Flows 0 and 1 also carry the code that was passed in.
     */
    private var account = ""
    private var code = ""
    /**
     * Current text of the old, first and second key fields. The watchers keep these in step with
     * the EditTexts, and validation, the back result and the requests read these fields rather
     * than the views.
     */
    private var oldKey = ""
    private var onceKey = ""
    private var twiceKey = ""
    /**
     * Stored value read from "bundle_default_key" in flow 2. When it is not empty, onCheckAll
     * compares it with AesCrypto.encrypt(oldKey), and onSure sends it as the old-key argument.
     */
    private var checkKey = ""
    /**
     * Filled only when the optional "bundle_default_place" argument is present and not empty, in
     * flows 0 and 1.
     */
    private var place = ""
    /**
     * Pixel top margins for the title block. onKeyFM(LoginKeyBoard) switches between titleInit
     * (keyboard hidden) and titleMove (keyboard shown). The value is lazy, so the activity's
     * resources are read on first use rather than at construction.
     */
    private val titleInit by lazy {
        get_mActivity().dimen(R.dimen.fm_key_title_init)
    }
    private val titleMove by lazy {
        get_mActivity().dimen(R.dimen.fm_key_title_move)
    }
    /**
     * Same pair of keyboard-dependent top margins, for the content block below the title.
     */
    private val contentInit by lazy {
        get_mActivity().dimen(R.dimen.fm_key_content_init)
    }
    private val contentMove by lazy {
        get_mActivity().dimen(R.dimen.fm_key_content_move)
    }
    /**
     * Each watcher is built once per fragment and reused. onViewCreated must assign its lateinit
     * view before the watcher is attached, because afterTextChanged dereferences that view on the
     * first edit.
     */
    private val oldWatcher by lazy {
        OldKeyWatcher(this)
    }
    private val onceWatcher by lazy {
        OnceKeyWatcher(this)
    }
    private val twiceWatcher by lazy {
        TwiceKeyWatcher(this)
    }

    /**
     * Reads all flow state from the arguments before any view exists, so onViewCreated can already
     * rely on type, account and any prefilled key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers on the activity's bus so the @Subscribe methods below receive events.
        // onDestroyView unregisters it.
        EventBusHolder.getBus(get_mActivity()).register(this)
        // Bundle.getInt returns 0 when the key is absent, so a bundle without a type runs the
        // registration flow.
        type = arguments!!.getInt("bundle_default_key_type")
        if (type != 2) {
            // Flows 0 and 1 need both account and code. A missing value makes the !! throw at
            // creation.
            account = arguments!!.getString("bundle_default_account")!!
            code = arguments!!.getString("bundle_default_code")!!
            // An optional key (for example one returned earlier by the back button) prefills both
            // onceKey and twiceKey. onViewCreated then writes it into both fields.
            val key = arguments!!.getString("bundle_default_key")
            if (!StringUtils.isEmpty(key)) {
                onceKey = key!!
                twiceKey = key
            }
            val p = arguments!!.getString("bundle_default_place")
            if (!StringUtils.isEmpty(p)) {
                place = p!!
            }
        } else {
            // Flow 2 takes the account and the stored key to check against, and never reads a
            // code.
            account = arguments!!.getString("bundle_default_account")!!
            checkKey = arguments!!.getString("bundle_default_key")!!
        }
    }

    /**
     * Inflates the shared layout. All three flows use the same view tree and differ only in texts,
     * visibility and listeners set in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_key, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title starts fully transparent. onEnterAnimationEnd later fades it in with a
        // horizontal slide.
        view.findViewById<LinearLayout>(R.id.fmKeyTitleLayout).alpha = 0f
        KeyboardHelper.bindLayout(get_mActivity(), view)
        // Flows 0 and 1 set up the same field behaviour and differ only in their string resources.
        // Flow 2 adds the old-key field and returns no result on back.
        when (type) {
            0 -> {
                view.findViewById<TextView>(R.id.fmKeyTitle).textResource = R.string.fm_key_register_title
                view.findViewById<TextView>(R.id.fmKeyOnceTitle).textResource = R.string.fm_key_register_once_title
                view.findViewById<EditText>(R.id.fmKeyOnce).hintResource = R.string.fm_key_register_once_hint
                view.findViewById<TextView>(R.id.fmKeyTwiceTitle).textResource = R.string.fm_key_register_twice_title
                view.findViewById<EditText>(R.id.fmKeyTwice).hintResource = R.string.fm_key_register_twice_hint
                view.findViewById<Button>(R.id.fmKeySure).textResource = R.string.fm_key_register_sure
                // The old-key title, row and warning are hidden because these flows never ask for
                // the current key.
                view.findViewById<TextView>(R.id.fmKeyOldTitle).hide()
                view.findViewById<ConstraintLayout>(R.id.fmKeyOldLayout).hide()
                view.findViewById<TextView>(R.id.fmKeyOldWarn).hide()
                // Returns a copy of the arguments holding the key only when it is complete. With
                // onceKey and twiceKey both "abc123" and AccountUtils.isValidPassword("abc123")
                // true, "abc123" is passed back. With twiceKey "abc12", an empty string is passed
                // back instead.
                view.findViewById<ImageView>(R.id.fmKeyBack).setOnClickListener {
                    val bundle = Bundle(arguments)
                    bundle.putString("bundle_default_key", if (!StringUtils.isEmpty(onceKey) && onceKey == twiceKey && AccountUtils.isValidPassword(onceKey)) {
                        onceKey
                    } else {
                        ""
                    })
                    // The result code -1 distinguishes this back navigation from the success
                    // result 0 that KeySetListener sends in flow 1.
                    setFragmentResult(-1, bundle)
                    pop()
                }
                // The watchers get the view before being attached and before the setText calls at
                // the end of this branch, because those setText calls already trigger
                // afterTextChanged.
                onceWatcher.view = view
                twiceWatcher.view = view
                view.findViewById<EditText>(R.id.fmKeyOnce).addTextChangedListener(onceWatcher)
                view.findViewById<EditText>(R.id.fmKeyTwice).addTextChangedListener(twiceWatcher)
                // On DONE, focus moves to the confirmation field only when the first field has
                // text, and the caret goes to its end. Returning true consumes every editor
                // action, whatever its id.
                view.findViewById<EditText>(R.id.fmKeyOnce).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!StringUtils.isEmpty(onceKey)) {
                            view.findViewById<EditText>(R.id.fmKeyTwice).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyTwice))
                        }
                    }
                    true
                }
                // DONE on the confirmation field closes the keyboard, but only once that field has
                // text.
                view.findViewById<EditText>(R.id.fmKeyTwice).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!StringUtils.isEmpty(twiceKey)) {
                            KeyboardHelper.hideKeyboard(get_mActivity(), view)
                        }
                    }
                    true
                }
                // Initial icon state follows the prefilled key. With a prefill, the sure button is
                // enabled right away, since both fields are about to receive the same text.
                if (StringUtils.isEmpty(onceKey)) {
                    view.findViewById<ImageView>(R.id.fmKeyOnceEye).hide()
                    view.findViewById<ImageView>(R.id.fmKeyOnceDelete).hide()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceEye).hide()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).hide()
                } else {
                    view.findViewById<ImageView>(R.id.fmKeyOnceEye).show()
                    view.findViewById<ImageView>(R.id.fmKeyOnceDelete).show()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceEye).show()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).show()
                    view.findViewById<Button>(R.id.fmKeySure).isEnabled = true
                }
                // Clearing the field fires OnceKeyWatcher, which empties onceKey, hides the icons
                // and disables the sure button.
                view.findViewById<ImageView>(R.id.fmKeyOnceDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmKeyOnce).setText("")
                }
                view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmKeyTwice).setText("")
                }
                // Toggles between a plain visible-password type and a masked PASSWORD|CLASS_TEXT
                // type. Because the masked value differs from VISIBLE_PASSWORD, the check also
                // treats the field's initial type as hidden. The caret is then moved back to the
                // end.
                view.findViewById<ImageView>(R.id.fmKeyOnceEye).setOnClickListener {
                    val ks = view.findViewById<EditText>(R.id.fmKeyOnce)
                    if (ks.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_open
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_close
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyOnce))
                }
                view.findViewById<ImageView>(R.id.fmKeyTwiceEye).setOnClickListener {
                    val kt = view.findViewById<EditText>(R.id.fmKeyTwice)
                    if (kt.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        view.findViewById<ImageView>(R.id.fmKeyTwiceEye).imageResource = R.mipmap.fm_key_eye_open
                        kt.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        view.findViewById<ImageView>(R.id.fmKeyTwiceEye).imageResource = R.mipmap.fm_key_eye_close
                        kt.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyTwice))
                    // Showing or hiding the confirmation text cancels the pending delayed keyboard
                    // hide that TwiceKeyWatcher scheduled after the last keystroke.
                    twiceWatcher.cancelPendingClear()
                }
                // Writing the prefilled key into both fields runs both watchers, which store the
                // text back and refresh the icons. A non-empty text also starts the confirmation
                // watcher's 5000 ms keyboard-hide timer.
                view.findViewById<EditText>(R.id.fmKeyOnce).setText(onceKey)
                view.findViewById<EditText>(R.id.fmKeyTwice).setText(onceKey)
            }
            // Same field wiring as flow 0, using the "new key" string resources for title, hints
            // and button.
            1 -> {
                view.findViewById<TextView>(R.id.fmKeyTitle).textResource = R.string.fm_key_new_title
                view.findViewById<TextView>(R.id.fmKeyOnceTitle).textResource = R.string.fm_key_new_once_title
                view.findViewById<EditText>(R.id.fmKeyOnce).hintResource = R.string.fm_key_new_once_hint
                view.findViewById<TextView>(R.id.fmKeyTwiceTitle).textResource = R.string.fm_key_new_twice_title
                view.findViewById<EditText>(R.id.fmKeyTwice).hintResource = R.string.fm_key_new_twice_hint
                view.findViewById<Button>(R.id.fmKeySure).textResource = R.string.fm_key_new_sure
                view.findViewById<TextView>(R.id.fmKeyOldTitle).hide()
                view.findViewById<ConstraintLayout>(R.id.fmKeyOldLayout).hide()
                view.findViewById<TextView>(R.id.fmKeyOldWarn).hide()
                // Back returns the same conditional key bundle with result code -1 as flow 0.
                view.findViewById<ImageView>(R.id.fmKeyBack).setOnClickListener {
                    val bundle = Bundle(arguments)
                    bundle.putString("bundle_default_key", if (!StringUtils.isEmpty(onceKey) && onceKey == twiceKey && AccountUtils.isValidPassword(onceKey)) {
                        onceKey
                    } else {
                        ""
                    })
                    setFragmentResult(-1, bundle)
                    pop()
                }
                // Both watchers get the view before being attached, because the setText calls at
                // the end of this branch trigger them.
                onceWatcher.view = view
                twiceWatcher.view = view
                view.findViewById<EditText>(R.id.fmKeyOnce).addTextChangedListener(onceWatcher)
                view.findViewById<EditText>(R.id.fmKeyTwice).addTextChangedListener(twiceWatcher)
                view.findViewById<EditText>(R.id.fmKeyOnce).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!StringUtils.isEmpty(onceKey)) {
                            view.findViewById<EditText>(R.id.fmKeyTwice).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyTwice))
                        }
                    }
                    true
                }
                view.findViewById<EditText>(R.id.fmKeyTwice).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!StringUtils.isEmpty(twiceKey)) {
                            KeyboardHelper.hideKeyboard(get_mActivity(), view)
                        }
                    }
                    true
                }
                // The sure button is enabled here only when a prefilled key is present. Otherwise
                // the watchers enable it as the user types.
                if (StringUtils.isEmpty(onceKey)) {
                    view.findViewById<ImageView>(R.id.fmKeyOnceEye).hide()
                    view.findViewById<ImageView>(R.id.fmKeyOnceDelete).hide()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceEye).hide()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).hide()
                } else {
                    view.findViewById<ImageView>(R.id.fmKeyOnceEye).show()
                    view.findViewById<ImageView>(R.id.fmKeyOnceDelete).show()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceEye).show()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).show()
                    view.findViewById<Button>(R.id.fmKeySure).isEnabled = true
                }
                view.findViewById<ImageView>(R.id.fmKeyOnceDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmKeyOnce).setText("")
                }
                view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmKeyTwice).setText("")
                }
                view.findViewById<ImageView>(R.id.fmKeyOnceEye).setOnClickListener {
                    val ks = view.findViewById<EditText>(R.id.fmKeyOnce)
                    if (ks.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_open
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_close
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyOnce))
                }
                view.findViewById<ImageView>(R.id.fmKeyTwiceEye).setOnClickListener {
                    val kt = view.findViewById<EditText>(R.id.fmKeyTwice)
                    if (kt.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        view.findViewById<ImageView>(R.id.fmKeyTwiceEye).imageResource = R.mipmap.fm_key_eye_open
                        kt.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        view.findViewById<ImageView>(R.id.fmKeyTwiceEye).imageResource = R.mipmap.fm_key_eye_close
                        kt.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyTwice))
                    twiceWatcher.cancelPendingClear()
                }
                // Prefills both fields with the same key, so the watchers set twiceKey equal to
                // onceKey.
                view.findViewById<EditText>(R.id.fmKeyOnce).setText(onceKey)
                view.findViewById<EditText>(R.id.fmKeyTwice).setText(onceKey)
            }
            // Flow 2 pops without setting a fragment result, so the typed keys are not passed
            // back.
            2 -> {
                view.findViewById<ImageView>(R.id.fmKeyBack).setOnClickListener {
                    pop()
                }
                // All three watchers need the view before they are attached, because the old-key
                // field's watcher also takes part here.
                oldWatcher.view = view
                onceWatcher.view = view
                twiceWatcher.view = view
                view.findViewById<EditText>(R.id.fmKeyOld).addTextChangedListener(oldWatcher)
                view.findViewById<EditText>(R.id.fmKeyOnce).addTextChangedListener(onceWatcher)
                view.findViewById<EditText>(R.id.fmKeyTwice).addTextChangedListener(twiceWatcher)
                // Focus moves from old key to first key to confirmation on DONE. Each step is
                // taken only when the current field has text.
                view.findViewById<EditText>(R.id.fmKeyOld).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!StringUtils.isEmpty(oldKey)) {
                            view.findViewById<EditText>(R.id.fmKeyOnce).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyOnce))
                        }
                    }
                    true
                }
                view.findViewById<EditText>(R.id.fmKeyOnce).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!StringUtils.isEmpty(onceKey)) {
                            view.findViewById<EditText>(R.id.fmKeyTwice).requestFocus()
                            StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyTwice))
                        }
                    }
                    true
                }
                view.findViewById<EditText>(R.id.fmKeyTwice).setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!StringUtils.isEmpty(twiceKey)) {
                            KeyboardHelper.hideKeyboard(get_mActivity(), view)
                        }
                    }
                    true
                }
                // The old field starts empty, so its eye and delete icons start hidden. The
                // old-key watcher shows them once text appears.
                view.findViewById<ImageView>(R.id.fmKeyOldEye).hide()
                view.findViewById<ImageView>(R.id.fmKeyOldDelete).hide()
                // No prefill is read into onceKey in flow 2, so on first creation this takes the
                // hide branch. The sure button is not enabled here.
                if (StringUtils.isEmpty(onceKey)) {
                    view.findViewById<ImageView>(R.id.fmKeyOnceEye).hide()
                    view.findViewById<ImageView>(R.id.fmKeyOnceDelete).hide()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceEye).hide()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).hide()
                } else {
                    view.findViewById<ImageView>(R.id.fmKeyOnceEye).show()
                    view.findViewById<ImageView>(R.id.fmKeyOnceDelete).show()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceEye).show()
                    view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).show()
                }
                view.findViewById<ImageView>(R.id.fmKeyOldDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmKeyOld).setText("")
                }
                view.findViewById<ImageView>(R.id.fmKeyOnceDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmKeyOnce).setText("")
                }
                view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).setOnClickListener {
                    view.findViewById<EditText>(R.id.fmKeyTwice).setText("")
                }
                // Same visibility toggle as the other eye icons. This one does not touch the
                // confirmation watcher's timer.
                view.findViewById<ImageView>(R.id.fmKeyOldEye).setOnClickListener {
                    val ks = view.findViewById<EditText>(R.id.fmKeyOld)
                    if (ks.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        view.findViewById<ImageView>(R.id.fmKeyOldEye).imageResource = R.mipmap.fm_key_eye_open
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        view.findViewById<ImageView>(R.id.fmKeyOldEye).imageResource = R.mipmap.fm_key_eye_close
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyOld))
                }
                view.findViewById<ImageView>(R.id.fmKeyOnceEye).setOnClickListener {
                    val ks = view.findViewById<EditText>(R.id.fmKeyOnce)
                    if (ks.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_open
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_close
                        ks.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyOnce))
                }
                view.findViewById<ImageView>(R.id.fmKeyTwiceEye).setOnClickListener {
                    val kt = view.findViewById<EditText>(R.id.fmKeyTwice)
                    if (kt.inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        view.findViewById<ImageView>(R.id.fmKeyTwiceEye).imageResource = R.mipmap.fm_key_eye_open
                        kt.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        view.findViewById<ImageView>(R.id.fmKeyTwiceEye).imageResource = R.mipmap.fm_key_eye_close
                        kt.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    StringUtils.moveCursorToEnd(view.findViewById(R.id.fmKeyTwice))
                    twiceWatcher.cancelPendingClear()
                }
            }
        }
        // One handler for every flow. onCheckAll branches on type itself.
        view.findViewById<Button>(R.id.fmKeySure).setOnClickListener {
            onCheckAll()
        }
    }

    /**
     * Validates the stored keys in order and stops at the first failure by showing that field's
     * warning. A passing field's warning is made invisible rather than gone, so the layout keeps
     * its space. onSure runs only when every check passes.
     */
    private fun onCheckAll() {
        when (type) {
            // Example: onceKey "abc123" passes isValidPassword and twiceKey "abc124" is not empty,
            // so the mismatch shows the second warning and nothing is sent. With twiceKey
            // "abc123", onSure runs.
            0, 1 -> {
                if (StringUtils.isEmpty(onceKey)) {
                    view?.findViewById<TextView>(R.id.fmKeyOnceWarn)?.show()
                } else {
                    if (AccountUtils.isValidPassword(onceKey)) {
                        view?.findViewById<TextView>(R.id.fmKeyOnceWarn)?.makeInvisible()
                        if (StringUtils.isEmpty(twiceKey)) {
                            view?.findViewById<TextView>(R.id.fmKeyTwiceWarn)?.show()
                        } else {
                            if (onceKey == twiceKey) {
                                view?.findViewById<TextView>(R.id.fmKeyTwiceWarn)?.makeInvisible()
                                onSure()
                            } else {
                                view?.findViewById<TextView>(R.id.fmKeyTwiceWarn)?.show()
                            }
                        }
                    } else {
                        view?.findViewById<TextView>(R.id.fmKeyOnceWarn)?.show()
                    }
                }
            }
            // Flow 2 checks the old key first, then applies the same first-key and confirmation
            // checks as flows 0 and 1.
            2 -> {
                if (StringUtils.isEmpty(oldKey)) {
                    view?.findViewById<TextView>(R.id.fmKeyOldWarn)?.show()
                } else {
                    // With no stored key to check against, the old key is accepted as typed
                    if ("" != checkKey && AesCrypto.encrypt(oldKey) != checkKey) {
                        // A mismatch with the stored checkKey stops here, and nothing is sent.
                        view?.findViewById<TextView>(R.id.fmKeyOldWarn)?.show()
                    } else {
                        view?.findViewById<TextView>(R.id.fmKeyOldWarn)?.makeInvisible()
                        if (StringUtils.isEmpty(onceKey)) {
                            view?.findViewById<TextView>(R.id.fmKeyOnceWarn)?.show()
                        } else {
                            if (AccountUtils.isValidPassword(onceKey)) {
                                view?.findViewById<TextView>(R.id.fmKeyOnceWarn)?.makeInvisible()
                                if (StringUtils.isEmpty(twiceKey)) {
                                    view?.findViewById<TextView>(R.id.fmKeyTwiceWarn)?.show()
                                } else {
                                    if (onceKey == twiceKey) {
                                        view?.findViewById<TextView>(R.id.fmKeyTwiceWarn)?.makeInvisible()
                                        onSure()
                                    } else {
                                        view?.findViewById<TextView>(R.id.fmKeyTwiceWarn)?.show()
                                    }
                                }
                            } else {
                                view?.findViewById<TextView>(R.id.fmKeyOnceWarn)?.show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog that the response listeners dismiss. Each flow encrypts the new key
     * with AesCrypto.encrypt before sending it, and any type other than 0, 1 or 2 builds no
     * request.
     */
    private fun onSure() {
        LoadingDialog.show(get_mActivity())
        when (type) {
            0 -> {
                // The registration result goes to KeyVerifyListener. On success it logs in with
                // the same key, so the dialog stays up until the login response arrives.
                RegisterRequest(account, AesCrypto.encrypt(onceKey), code, Code.onVerify(account, type), KeyVerifyListener(this))
            }
            1 -> {
                // The saved token, or an empty string when none is stored, accompanies the
                // code-based key request.
                val token = PrefsUtils.getString3("token", "")
                // The encrypted new key is passed in both key positions of ForgetPasswordRequest.
                val tip = AesCrypto.encrypt(onceKey)
                ForgetPasswordRequest(token, code, Code.onVerify(account, type), account, tip, tip, KeySetListener(this))
            }
            2 -> {
                val token = PrefsUtils.getString3("token", "")
                // Sends checkKey as the old key when one was supplied. Otherwise it sends the
                // encrypted typed old key.
                val mKey = if ("" == checkKey) {
                    AesCrypto.encrypt(oldKey)
                } else {
                    checkKey
                }
                // Flow 2 passes null instead of a code. The new key goes first, and the old-key
                // value chosen above goes second.
                ForgetPasswordRequest(token, null, Code.onVerify(account, type), account, AesCrypto.encrypt(onceKey), mKey, KeySetListener(this))
            }
        }
    }

    /**
     * Plays the title fade-in only after the fragment's enter animation has finished. The null
     * check skips it if the view is already gone.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        if (view != null) {
            AnimationHelper.animateSlideHorizontalFade(view!!.findViewById<LinearLayout>(R.id.fmKeyTitleLayout))
        }
    }

    /**
     * While the keyboard is shown, the hint is hidden and the title and content use the moved
     * margins. When it closes, the initial margins come back and the hint reappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyFM(event: Opera.LoginKeyBoard) {
        if (event.show) {
            view?.findViewById<TextView>(R.id.fmKeyTitleHint)?.hide()
            (view?.findViewById<LinearLayout>(R.id.fmKeyTitleLayout)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = titleMove
            (view?.findViewById<LinearLayout>(R.id.fmKeyContentLayout)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = contentMove
        } else {
            (view?.findViewById<LinearLayout>(R.id.fmKeyTitleLayout)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = titleInit
            (view?.findViewById<LinearLayout>(R.id.fmKeyContentLayout)?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = contentInit
            view?.findViewById<TextView>(R.id.fmKeyTitleHint)?.show()
        }
    }

    /**
     * The main screen's keyboard event is forwarded to the same handler by wrapping its show flag
     * in a LoginKeyBoard event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyFM(event: Opera.MainKeyBoard) {
        onKeyFM(Opera.LoginKeyBoard(event.show))
    }

    /**
     * The same event type is handed to the SureDialog that KeySetListener opens after a successful
     * flow-2 change. In that flow, this posts AccountRefresh and closes the screen. Other flows
     * ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyFM(event: Opera.KeyDialog) {
        if (type == 2) {
            EventBusHolder.getBus(get_mActivity()).post(Opera.AccountRefresh())
            pop()
        }
    }

    /**
     * Handles the event attached to the dialog that KeySetListener opens for status "11010" in
     * flow 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyFM(event: Opera.KeyLogout) {
        NetStateHelper.PageRouter.logout(get_mActivity())
    }

    /**
     * Flows 0 and 1 put the conditional key into the arguments bundle itself and set result -1,
     * using the same rule as the back icon. Every flow then pops, and true marks the press as
     * handled.
     */
    override fun onBackPressedSupport(): Boolean {
        when (type) {
            0, 1 -> {
                val bundle = arguments!!
                bundle.putString("bundle_default_key", if (!StringUtils.isEmpty(onceKey) && onceKey == twiceKey && AccountUtils.isValidPassword(onceKey)) {
                    onceKey
                } else {
                    ""
                })
                setFragmentResult(-1, bundle)
            }
        }
        pop()
        return true
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Detaches the watchers that onViewCreated added. The old-key watcher is attached only in flow
     * 2, so it is removed only there. The bus registration made in onCreate is released here.
     */
    override fun onDestroyView() {
        when (type) {
            2 -> {
                view?.findViewById<EditText>(R.id.fmKeyOld)?.removeTextChangedListener(oldWatcher)
            }
        }
        view?.findViewById<EditText>(R.id.fmKeyOnce)?.removeTextChangedListener(onceWatcher)
        view?.findViewById<EditText>(R.id.fmKeyTwice)?.removeTextChangedListener(twiceWatcher)
        EventBusHolder.getBus(get_mActivity()).unregister(this)
        super.onDestroyView()
    }

    /**
     * Keeps oldKey equal to the old field's text and updates the field's icons. The sure button is
     * enabled only while the old, first and second keys all have text.
     */
    class OldKeyWatcher(private val owner: KeyFM) : TextWatcher {

        lateinit var view: View

        /**
         * Any edit first clears the old-key warning. Emptying the field disables the button
         * whatever the other fields hold.
         */
        override fun afterTextChanged(s: Editable?) {
            val mKey = s.toString()
            view.findViewById<TextView>(R.id.fmKeyOldWarn).makeInvisible()
            if (StringUtils.isEmpty(mKey)) {
                owner.oldKey = ""
                view.findViewById<ImageView>(R.id.fmKeyOldEye).hide()
                view.findViewById<ImageView>(R.id.fmKeyOldDelete).hide()
                view.findViewById<Button>(R.id.fmKeySure).isEnabled = false
            } else {
                owner.oldKey = mKey
                view.findViewById<ImageView>(R.id.fmKeyOldEye).show()
                view.findViewById<ImageView>(R.id.fmKeyOldDelete).show()
                view.findViewById<Button>(R.id.fmKeySure).isEnabled = !StringUtils.isEmpty(owner.onceKey) && !StringUtils.isEmpty(owner.twiceKey)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    }

    /**
     * Keeps onceKey equal to the first field's text. The enable rule also requires the old key
     * only in flow 2.
     */
    class OnceKeyWatcher(private val owner: KeyFM) : TextWatcher {

        lateinit var view: View

        /**
         * Any edit hides the first-key warning. For example, in flow 0 with twiceKey "abc" already
         * typed, entering "a" enables the sure button.
         */
        override fun afterTextChanged(s: Editable?) {
            val mKey = s.toString()
            view.findViewById<TextView>(R.id.fmKeyOnceWarn).makeInvisible()
            if (StringUtils.isEmpty(mKey)) {
                owner.onceKey = ""
                view.findViewById<ImageView>(R.id.fmKeyOnceEye).hide()
                view.findViewById<ImageView>(R.id.fmKeyOnceDelete).hide()
                view.findViewById<Button>(R.id.fmKeySure).isEnabled = false
            } else {
                owner.onceKey = mKey
                view.findViewById<ImageView>(R.id.fmKeyOnceEye).show()
                view.findViewById<ImageView>(R.id.fmKeyOnceDelete).show()
                if (owner.type != 2) {
                    view.findViewById<Button>(R.id.fmKeySure).isEnabled = !StringUtils.isEmpty(owner.twiceKey)
                } else {
                    view.findViewById<Button>(R.id.fmKeySure).isEnabled = !StringUtils.isEmpty(owner.oldKey) && !StringUtils.isEmpty(owner.twiceKey)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    }

    /**
     * Keeps twiceKey equal to the confirmation field's text, and hides the keyboard after five
     * seconds without a keystroke.
     */
    class TwiceKeyWatcher(val owner: KeyFM) : TextWatcher {

        lateinit var view: View
        /**
         * Bound to the main looper, so the delayed hide runs on the UI thread.
         */
        private val handler by lazy {
            Handler(Looper.getMainLooper())
        }
        // Hides the keyboard a while after the confirmation key was typed
        private val clearTask by lazy {
            Runnable {
                KeyboardHelper.hideKeyboard(owner.get_mActivity(), view)
            }
        }

        /**
         * Emptying the field cancels any pending hide. Each non-empty edit restarts the timer.
         */
        override fun afterTextChanged(s: Editable?) {
            val mKey = s.toString()
            view.findViewById<TextView>(R.id.fmKeyTwiceWarn).makeInvisible()
            if (StringUtils.isEmpty(mKey)) {
                owner.twiceKey = ""
                view.findViewById<ImageView>(R.id.fmKeyTwiceEye).hide()
                view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).hide()
                view.findViewById<Button>(R.id.fmKeySure).isEnabled = false
                handler.removeCallbacks(clearTask)
            } else {
                owner.twiceKey = mKey
                view.findViewById<ImageView>(R.id.fmKeyTwiceEye).show()
                view.findViewById<ImageView>(R.id.fmKeyTwiceDelete).show()
                // Removing before posting keeps only one pending hide. Keystrokes at 0 s and 3 s
                // hide the keyboard at 8 s, not at 5 s.
                handler.removeCallbacks(clearTask)
                handler.postDelayed(clearTask, 5000)
                // Uses the same enable rule as the other watchers, seen from this field: every
                // other field required by the current flow must be non-empty.
                if (owner.type != 2) {
                    view.findViewById<Button>(R.id.fmKeySure).isEnabled = !StringUtils.isEmpty(owner.onceKey)
                } else {
                    view.findViewById<Button>(R.id.fmKeySure).isEnabled = !StringUtils.isEmpty(owner.oldKey) && !StringUtils.isEmpty(owner.onceKey)
                }
            }
        }

        /**
         * Called by the confirmation eye icon, so toggling visibility stops the scheduled keyboard
         * hide.
         */
        fun cancelPendingClear() {
            handler.removeCallbacks(clearTask)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    }

    /**
     * Handles the registration response for the owning fragment, and does nothing once the
     * fragment is detached. Every outcome except success dismisses the loading dialog and shows
     * the toast for its status.
     */
    class KeyVerifyListener(private val owner: KeyFM) : EmptyErrorListener<Base>() {

        override fun onResponse(response: Base) {
            if (owner.isAdded) {
                when (response.status) {
                    "200" -> {
                        // Success chains straight into a login with the same encrypted key. The
                        // loading dialog stays up for LoginListener to dismiss.
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.fm_key_register_tips))
                        LoginRequest(owner.account, AesCrypto.encrypt(owner.onceKey), LoginListener(owner))
                    }
                    "11005" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.password_invalid))
                    }
                    "11006" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.user_name_invalid))
                    }
                    "11008" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.verification_code_invalid))
                    }
                    "11015" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.email_invalid))
                    }
                    "11016" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.phone_is_invalid))
                    }
                    "11017" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.verification_code_overdue))
                    }
                    else -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.platform_error))
                    }
                }
            }
        }

        /**
         * A transport failure also dismisses the dialog, and shows the network error toast.
         */
        override fun onErrorResponse(error: VolleyError) {
            if (owner.isAdded) {
                LoadingDialog.dismiss()
                IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.error_net))
            }
        }

    }

    /**
     * Finishes registration by storing the login data. The dialog is dismissed before the status
     * is examined, so every outcome ends with it closed.
     */
    class LoginListener(private val owner: KeyFM) : EmptyErrorListener<Login>() {

        override fun onResponse(response: Login) {
            if (owner.isAdded) {
                LoadingDialog.dismiss()
                when (response.status) {
                    "200" -> {
                        // The user ID is set, and user_id is stored, only when the returned id
                        // parses as an Int. A non-numeric id skips both.
                        response.data.id.toIntOrNull()?.let {
                            OWN.own().setUserID(it)
                            PrefsUtils.putString("user_id", response.data.id)
                        }
                        // Phone, email, pwd and token are each saved only when the response
                        // carries a non-null value, so earlier stored values are kept otherwise.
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
                        // Marks the app as logged in with auto login off, then posts LoginSure on
                        // the bus so other screens can react.
                        NetStateHelper.PageRouter.setLoggedIn(true)
                        NetStateHelper.PageRouter.setAutoLogin(false)
                        EventBusHolder.getBus(owner.get_mActivity()).post(Opera.LoginSure())
                    }
                    "11018" -> {
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.user_name_or_password_invalid))
                    }
                    else -> {
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.login_failed))
                    }
                }
            }
        }

        override fun onErrorResponse(error: VolleyError) {
            if (owner.isAdded) {
                LoadingDialog.dismiss()
                IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.error_net))
            }
        }

    }

    /**
     * Handles the response to both ForgetPasswordRequest uses: flow 1, which sends a code, and
     * flow 2, which sends the old key. What happens after success depends on the owner's type.
     */
    class KeySetListener(private val owner: KeyFM) : EmptyErrorListener<BaseData>() {

        override fun onResponse(response: BaseData) {
            if (owner.isAdded) {
                when (response.status) {
                    "200" -> {
                        // The encrypted new key is stored under "user_pwd" before the branch on
                        // type.
                        PrefsUtils.putString("user_pwd", AesCrypto.encrypt(owner.onceKey))
                        when (owner.type) {
                            // Flow 1 returns result code 0 with a copy of the arguments, unlike
                            // the -1 sent on back navigation, and then closes.
                            1 -> {
                                LoadingDialog.dismiss()
                                IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.fm_key_new_tips))
                                owner.setFragmentResult(0, Bundle(owner.arguments))
                                owner.pop()
                            }
                            2 -> {
                                LoadingDialog.dismiss()
                                // The token is replaced only when the response data is not empty.
                                // The confirmation dialog carries KeyDialog, which onKeyFM handles
                                // in flow 2.
                                if (!StringUtils.isEmpty(response.data)) {
                                    PrefsUtils.putString("token", response.data)
                                }
                                SureDialog(owner.get_mActivity(), 0, R.string.fm_key_change_tips, 0, -1, Opera.KeyDialog())
                            }
                        }
                    }
                    "10001" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.the_new_password_or_the_old_password_is_empty))
                    }
                    "10015" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.update_pwd_fail_please_try_again_later))
                    }
                    "11005" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.host_setting_pwd_rule))
                    }
                    "11006" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.email_or_phone_invalid))
                    }
                    "11010" -> {
                        // In flow 2 this posts CameraDisConnect and opens a dialog carrying
                        // KeyLogout. Other flows only dismiss the loading dialog, with no toast.
                        when (owner.type) {
                            2 -> {
                                LoadingDialog.dismiss()
                                EventBusHolder.getBus(owner.get_mActivity()).post(Opera.CameraDisConnect())
                                SureDialog(owner.get_mActivity(), R.string.dialog_hint, R.string.message, 0, 0, Opera.KeyLogout())
                            }
                            else -> {
                                LoadingDialog.dismiss()
                            }
                        }
                    }
                    "11013" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.old_pwd_error))
                    }
                    "11017" -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.verification_code_overdue))
                    }
                    else -> {
                        LoadingDialog.dismiss()
                        IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.platform_error))
                    }
                }
            }
        }

        /**
         * A transport failure dismisses the loading dialog and shows the network error toast, in
         * every flow.
         */
        override fun onErrorResponse(error: VolleyError) {
            if (owner.isAdded) {
                LoadingDialog.dismiss()
                IoCtrl.showToast(owner.get_mActivity(), owner.getString(R.string.error_net))
            }
        }

    }

}
