package com.ralvirex.premiumapp3.utils

import android.net.Uri

object WebUtility {

    private const val SHARE_HOST = "api.taxi-booking.example"

    private const val SHARE_PATH = "track"

    /**
     * The web page where others can follow the booking, or null without a booking reference.
     */
    fun getShareLink(authorizationReference: String?): String? {
        if (authorizationReference.isNullOrBlank()) return null
        return Uri.Builder().scheme("https").encodedAuthority(SHARE_HOST)
            .appendPath(SHARE_PATH)
            .appendPath(authorizationReference)
            .build().toString()
    }
}
