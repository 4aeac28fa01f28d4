package com.belsato.own.box

/**
 * Same as StringUtils, under the names the account pages use.
 */
object StringBox {

    @JvmStatic
    fun isEmpty(input: String?): Boolean = StringUtils.isEmpty(input)

    /** 用户 ID 补足 8 位 */
    @JvmStatic
    fun patchID(input: String): String = StringUtils.padToEightDigits(input)
}
