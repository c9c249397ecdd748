package com.ralvirex.premiumapp3.services.data

/**
 * The fleet's card provider, as named in the app preferences.
 */
enum class CreditCardProvider {
    None,
    MyPOS,
    Opayo,
    TalroNo,
    PayPal,
    Custom;

    val isNone: Boolean
        get() = this == None
}
