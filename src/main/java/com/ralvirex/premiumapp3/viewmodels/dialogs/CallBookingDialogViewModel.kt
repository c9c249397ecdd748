/*
 * Backs the call dialog for a booking. setupAttributes stores the booking, and each button logs an
 * analytics action, starts a call through PresentationController and posts onHideLiveData so the
 * fragment closes the dialog.
 */
package com.ralvirex.premiumapp3.viewmodels.dialogs

import androidx.lifecycle.MutableLiveData

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController.ACTION
import com.ralvirex.premiumapp3.services.AnalyticsController.FLOW
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

/**
 * Offers the numbers that can be called about a booking; every choice closes the dialog.
 */
class CallBookingDialogViewModel : BaseViewModel(), AnalyticsScreenReporter {

    val onHideLiveData = MutableLiveData<Unit>()

    override val flowName: () -> FLOW = CallBookingDialogFlowName

    override val screenName: () -> String = { "CallBooking" }

    override val className: String = "CallBookingDialogFragment"

    /**
     * Null until setupAttributes runs; a call made before that passes a null number.
     */
    private var booking: BookingContent? = null

    fun setupAttributes(booking: BookingContent) {
        this.booking = booking
    }

    fun onCallDriverClicked() {
        logAction("Driver")
        call(booking?.driverTelephoneNumber)
    }

    fun onCallOfficeClicked() {
        logAction("Office")
        // The office call passes no number, unlike the other buttons.
        PresentationController.callTelephoneNumber()
        onHideLiveData.post()
    }

    fun onCallMultiClicked() {
        logAction("Multi")
        call(booking?.vendorPhone)
    }

    fun onCallIgoClicked() {
        logAction("Igo")
        call(booking?.vendorPhone)
    }

    /**
     * Background taps close the dialog without calling.
     */
    fun onBackgroundClicked() {
        logAction(ACTION.BACKGROUND)
        onHideLiveData.post()
    }

    /**
     * Shared by the driver and vendor buttons; the call starts before the hide is posted.
     */
    private fun call(phoneNumber: String?) {
        PresentationController.callTelephoneNumber(phoneNumber)
        onHideLiveData.post()
    }
}
