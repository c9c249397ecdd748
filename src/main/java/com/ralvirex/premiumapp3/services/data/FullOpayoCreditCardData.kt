/*
 * Holds one payment card's full details, including number, CVV and expiry, plus its billing
 * address. Implementing Serializable lets Java serialization carry the whole record.
 */
package com.ralvirex.premiumapp3.services.data

import java.io.Serializable

data class FullOpayoCreditCardData(
        var cardNumber: String,
        var lastFour: String,
        var cardType: String,

        var cvv: String,
        var name: String,
        var expirationDate: String,
        var expirationMonth: String,
        var expirationYear: String,
        var address1: String,
        var address2: String,
        var countryCode: String,
        var state: String,
        var city: String,
        var postcode: String) : Serializable
