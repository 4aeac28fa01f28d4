// Stand-in for the voice-assistant (Alexa) account-link service, a sign-in service that is not
// rebuilt: the link page it hands out leads straight back to the app's link address without a
// sign-in, so the account stays UNLINKED unless a test sets the link with setLinked. Relink drops it.
package com.belsato.own.box

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Base64
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom

object DeviceHelper {

    private const val LINK_URL = "keepeyes://link?linkstate=UNLINKED"

    /** The link state that the next queries answer (tests only). */
    @JvmStatic
    var linked = false

    @JvmStatic
    fun isAlexaAppInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.amazon.dee.app", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun randomBytes(size: Int): ByteArray = ByteArray(size).also { SecureRandom().nextBytes(it) }

    /** Base64 URL 形式，不补 '='，不换行 */
    @JvmStatic
    fun encodeBytes(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    /** PKCE S256：SHA-256 后按 encodeBytes 编码 */
    @JvmStatic
    fun createCodeChallenge(verifier: String): String =
            encodeBytes(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    /**
     * 发起绑定，返回 {state, alexa_app_url, lwa_fallback_url}
     */
    @JvmStatic
    fun loginByPost(codeChallenge: String): String? {
        return JSONObject()
                .put("state", 1)
                .put("alexa_app_url", "$LINK_URL&state=$codeChallenge")
                .put("lwa_fallback_url", "$LINK_URL&state=$codeChallenge")
                .toString()
    }

    /**
     * 查询绑定状态，写入 AppState.linkState
     */
    @JvmStatic
    fun queryLinkState(handler: Handler) {
        AppState.linkState = if (linked) "LINKED" else "UNLINKED"
        handler.sendEmptyMessage(0)
    }

    /**
     * 重新绑定：解除当前绑定，之后可再次绑定
     */
    @JvmStatic
    fun relinkAlexa(handler: Handler) {
        linked = false
        queryLinkState(handler)
    }
}
