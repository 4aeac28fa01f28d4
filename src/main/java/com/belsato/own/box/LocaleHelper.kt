package com.belsato.own.box

import android.os.Build
import com.belsato.own.app.App
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Every value here is read from the primary locale once, at first access, so a language or region
 * change while the app runs is not picked up until the process restarts.
 */
object LocaleHelper {

    // 语言索引: 0=中文简体, 1=中文繁体, 2=英语, 3=俄语, 4=德语, 5=土耳其语, 6=西班牙语, 7=葡萄牙语, 8=越南语, 9=印尼语
    private val languageIndex: Int by lazy { detectLanguageIndex() }
    /**
     * JvmStatic gives Java callers a static getter, and lazy fixes the value at its first read.
     */
    @JvmStatic
    val regionIndex: Int by lazy { detectRegionIndex() }

    val isChineseLanguage: Boolean by lazy { languageIndex == 0 || languageIndex == 1 }
    val isTraditionalChinese: Boolean by lazy { languageIndex == 1 }

    val isMainlandChina: Boolean by lazy {
        val country = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            App.now().resources.configuration.locales[0].country
        } else {
            @Suppress("DEPRECATION")
            App.now().resources.configuration.locale.country
        }
        when (country) {
            "CN", "Cn", "cN", "cn",
            "ZH", "Zh", "zH", "zh" -> true
            else -> false
        }
    }
    val isOverseas: Boolean by lazy { languageIndex == 2 }

    private fun detectLanguageIndex(): Int {
        // From N on, locales[0] is the user's primary locale; older versions expose only the
        // single deprecated locale.
        val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            App.now().resources.configuration.locales[0].language
        } else {
            @Suppress("DEPRECATION")
            App.now().resources.configuration.locale.language
        }

        // Keys go through Locale so they get the same lowercasing as the device value. Branches
        // match on language, with zh giving 1 for HK, MO or TW and 0 otherwise, and unknown languages fall
        // back to 2.
        return when (language) {
            Locale("zh").language -> if (regionIndex in 1..3) 1 else 0 // 中文简体 / 香港、澳门、台湾为中文繁体
            Locale("zh-rTW").language, Locale("TW").language, Locale("tw").language,
            Locale("HK").language, Locale("hk").language,
            Locale("MO").language, Locale("mo").language -> 1 // 中文繁体

            Locale("en").language -> 2 // 英语
            Locale("ru").language -> 3 // 俄语
            Locale("de").language -> 4 // 德语
            Locale("tr").language -> 5 // 土耳其语
            Locale("es").language -> 6 // 西班牙语
            Locale("pt").language -> 7 // 葡萄牙语
            Locale("vi").language -> 8 // 越南语
            Locale("in").language -> 9 // 印尼语
            else -> 2 // 默认为英语
        }
    }

    private fun detectRegionIndex(): Int {
        val country = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            App.now().resources.configuration.locales[0].country
        } else {
            @Suppress("DEPRECATION")
            App.now().resources.configuration.locale.country
        }

        // when compares exact strings, which is why each case variant of a country is listed.
        return when (country) {
            "CN", "Cn", "cN", "cn", "ZH", "Zh", "zH", "zh" -> 0 // 中国大陆
            "HK", "Hk", "hK", "hk" -> 1 // 香港
            "MO", "Mo", "mO", "mo" -> 2 // 澳门
            "TW", "Tw", "tW", "tw" -> 3 // 台湾
            else -> 4 // 国际
        }
    }

    /**
     * 特殊语言判断
     */
    @JvmStatic
    val isSpecialLanguage: Boolean
        get() = languageIndex == 3 || languageIndex == 9 || languageIndex == 6 || languageIndex == 7

    @JvmStatic
    val languageCode: String
        get() = when (languageIndex) {
            // Both Chinese variants share the one code.
            0, 1 -> "ch"
            2 -> "en"
            3 -> "ru"
            4 -> "de"
            5 -> "tr"
            6 -> "es"
            7 -> "pt"
            8 -> "vi"
            9 -> "in"
            else -> "en"
        }

}
