/*
 * Holds one country's id, code, name, dial code and drawable resource.
 */
package com.ralvirex.premiumapp3.services.data

import androidx.annotation.DrawableRes

data class CountryEntry(
    val countryId: String,
    val countryCode: String,
    val name: String,
    val dialCode: String,
    @DrawableRes val res: Int
)
