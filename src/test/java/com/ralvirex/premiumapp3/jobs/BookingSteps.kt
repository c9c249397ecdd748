package com.ralvirex.premiumapp3.jobs

import android.view.View
import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R

/** Signed in at [lat], [lng] (GPS; Manchester Piccadilly unless given), the home sheet open: types [query] as the destination. */
internal fun searchDestination(query: String, lat: Double = 53.4775, lng: Double = -2.2301) {
    deviceAt(lat, lng)
    startSignedIn()
    AppDriver.settle(5000)
    AppDriver.click(R.id.whereContainer)
    AppDriver.activity.findViewById<View>(R.id.addDestination).findViewById<EditText>(R.id.editAddress).setText(query)
    AppDriver.settle(4000)
}

/** From the home screen at [lat], [lng]: picks [place] found by [query] as the destination; the booking screen opens with its quotes. */
internal fun openBookingTo(query: String, place: String, lat: Double = 53.4775, lng: Double = -2.2301) {
    searchDestination(query, lat, lng)
    AppDriver.clickRow("$place,")
    AppDriver.settle(5000)
}
