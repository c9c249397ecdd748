/*
 * Fills the shared single-dialog layout for a booking cancellation: the text field is hidden, the
 * texts are set and the confirm button gets the primary colours. Confirm hides the dialog and then
 * sends the cancellation for the booking captured in setupAttributes; cancel only hides the
 * dialog. The base class receives FRAGMENT_TAG through fragmentTag.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TrackingController
import java.io.Serializable

/**
 * Asks the user to confirm cancelling the booking it is shown with, then sends the cancellation.
 */
class CancelBookingDialogFragment : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "CancelBookingDialogFragment"
    }

    /**
     * Uses the public companion constant, so callers can refer to the same tag without an
     * instance.
     */
    override val fragmentTag = FRAGMENT_TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Without a booking there is nothing to cancel, and the dialog stays hidden.
    override fun setupAttributes(event: Serializable?): Boolean {
        // The safe cast means a null event, or an event of any other type, ends setup with false.
        val booking = event as? BookingContent ?: return false
        binding.run {
            mainHolder.visibility = View.VISIBLE
            editTextView.visibility = View.GONE
            titleTextView.setText(R.string.cancel_booking)
            messageTextView.setText(R.string.are_you_sure_title)
            confirmButtonText.setText(R.string.cancel_booking)
            cancelButton.visibility = View.VISIBLE
            cancelButtonText.setText(R.string.booking_cancellation_close)
            confirmButton.setCardBackgroundColor(SettingsController.primaryColour)
            confirmButtonText.setTextColor(SettingsController.primaryContrastColour)
            // The listener keeps the booking passed to this setup, so the id sent is the one the
            // dialog was shown for, even if another booking is chosen later.
            confirmButton.setOnClickListener {
                hideDialog()
                TrackingController.sendCancelBooking(booking.bookingId)
            }
            cancelButton.setOnClickListener { hideDialog() }
        }
        return true
    }
}
