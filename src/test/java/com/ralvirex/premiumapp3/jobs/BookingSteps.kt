package com.ralvirex.premiumapp3.jobs

import android.view.View
import android.widget.EditText
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R

/** Signed in at Manchester Piccadilly (GPS), the home sheet open: types [query] as the destination. */
internal fun searchDestination(query: String) {
    deviceAt(53.4775, -2.2301)
    startSignedIn()
    AppDriver.settle(5000)
    AppDriver.click(R.id.whereContainer)
    AppDriver.activity.findViewById<View>(R.id.addDestination).findViewById<EditText>(R.id.editAddress).setText(query)
    AppDriver.settle(4000)
}

/** From the home screen: picks [place] as the destination; the booking screen opens with its quotes. */
internal fun openBookingTo(query: String, place: String) {
    searchDestination(query)
    AppDriver.clickRow("$place,")
    AppDriver.settle(5000)
}
