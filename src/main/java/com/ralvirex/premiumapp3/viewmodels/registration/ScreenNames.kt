/*
 * Screen names, as plain strings and as objects that fit a screenName property of type () ->
 * String.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

internal const val addPayPalAccountScreenName = "AddPayPalAccount"
internal const val addPayPalRegisterCardScreenName = "AddPayPalRegisterCard"

internal object CaptchaScreenName : () -> String {
    override fun invoke(): String = "Captcha"
}

internal object DataUsageScreenName : () -> String {
    override fun invoke(): String = "DataUsage"
}
