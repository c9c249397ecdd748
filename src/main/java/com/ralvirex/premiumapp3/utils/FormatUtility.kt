package com.ralvirex.premiumapp3.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat

object FormatUtility {

    /**
     * Up to two decimals, none for whole numbers: 12.0 gives "12", 2.5 gives "2.5". A new
     * instance each time, since DecimalFormat is not thread safe.
     */
    fun getDecimalFormat(): DecimalFormat = DecimalFormat("0.##")

    /**
     * Lower-case hex MD5 of the UTF-8 text, or null if MD5 is unavailable.
     */
    fun getMD5String(text: String): String? = try {
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    } catch (e: NoSuchAlgorithmException) {
        null
    }
}
