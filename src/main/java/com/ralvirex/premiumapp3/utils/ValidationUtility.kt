package com.ralvirex.premiumapp3.utils

import android.util.Patterns
import java.util.Calendar

object ValidationUtility {

    internal const val MAX_CARD_NUMBER_LENGTH = 19

    private const val MIN_CARD_NUMBER_LENGTH = 12

    private const val MIN_TELEPHONE_DIGITS = 7

    private const val MAX_TELEPHONE_DIGITS = 15

    private val telephoneCharacters = Regex("^\\+?[0-9 ()-]+$")

    fun isValidEmail(email: String?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Digits with an optional leading "+" and spaces, dashes or brackets between them, 7 to 15
     * digits in all.
     */
    fun isTelephoneNumber(telephone: String?): Boolean {
        if (telephone == null || !telephoneCharacters.matches(telephone)) return false
        return telephone.count { it.isDigit() } in MIN_TELEPHONE_DIGITS..MAX_TELEPHONE_DIGITS
    }

    /**
     * 12 to 19 digits, spaces ignored, passing the Luhn check.
     */
    fun isValidCardNumber(cardNumber: String?): Boolean {
        val digits = cardNumber?.replace(" ", "") ?: return false
        if (digits.length !in MIN_CARD_NUMBER_LENGTH..MAX_CARD_NUMBER_LENGTH || !digits.all { it.isDigit() }) return false
        val sum = digits.reversed().mapIndexed { index, c ->
            val digit = c - '0'
            if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }.sum()
        return sum % 10 == 0
    }

    /**
     * "MM/YY" with a month from 01 to 12. An expiry date is valid up to the end of its month; a
     * start date (isStartDate) is valid from the start of its month.
     */
    fun isValidCardDate(date: String?, isStartDate: Boolean = false): Boolean {
        val match = date?.let { Regex("^(\\d{2})/(\\d{2})$").matchEntire(it) } ?: return false
        val month = match.groupValues[1].toInt()
        if (month !in 1..12) return false
        val year = DateUtility.getYear(match.groupValues[2])
        val now = Calendar.getInstance()
        val months = year * 12 + month
        val currentMonths = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        return if (isStartDate) months <= currentMonths else months >= currentMonths
    }

    fun isValidCvv(cvv: String?, length: Int): Boolean = cvv != null && cvv.length == length && cvv.all { it.isDigit() }
}
