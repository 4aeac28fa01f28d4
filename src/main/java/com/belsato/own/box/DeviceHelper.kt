package com.belsato.own.box

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Base64
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * 语音助手（Alexa）的账号绑定。绑定服务没有接入：这里是它的本地替身，绑定状态存在配置里
 * （"p_alexa_link"），登陆请求直接给出回到本应用的链接。结果通过 handler 返回：0 成功，1 失败。
 */
object DeviceHelper {

    private const val LINK_KEY = "p_alexa_link"
    private const val LINK_URL = "keepeyes://link?linkstate=LINKED"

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
     * 发起绑定，返回 {state, alexa_app_url, lwa_fallback_url}；替身直接记为已绑定
     */
    @JvmStatic
    fun loginByPost(codeChallenge: String): String? {
        PrefsUtils.putBoolean(LINK_KEY, true)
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
        AppState.linkState = if (PrefsUtils.getBoolean4(LINK_KEY)) "LINKED" else "UNLINKED"
        handler.sendEmptyMessage(0)
    }

    /**
     * 重新绑定：解除当前绑定，之后可再次绑定
     */
    @JvmStatic
    fun relinkAlexa(handler: Handler) {
        PrefsUtils.putBoolean(LINK_KEY, false)
        queryLinkState(handler)
    }
}
