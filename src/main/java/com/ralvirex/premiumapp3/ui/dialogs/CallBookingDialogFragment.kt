/*
 * Shows the call options for a booking as rows whose visibility depends on the booking and the
 * configured office number, and forwards taps on them to CallBookingDialogViewModel.
 * setupAttributes fills the dialog from a BookingContent and starts watching the view model's hide
 * signal, so the binding and the view lifecycle must already exist, which means it runs after
 * onCreateView. onClick routes each row, and taps on the background, to the matching view model
 * handler.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.FragmentCallBookingDialogBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.viewmodels.dialogs.CallBookingDialogViewModel
import java.io.Serializable
import kotlin.LazyThreadSafetyMode

class CallBookingDialogFragment :
    CustomDialogFragment<FragmentCallBookingDialogBinding>(),
    View.OnClickListener {
    companion object {
        const val FRAGMENT_TAG = "CallBookingDialogFragment"

        @JvmStatic fun invokeWith(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag: String = FRAGMENT_TAG

    override val viewModel: CallBookingDialogViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[CallBookingDialogViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCallBookingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Returns false and leaves the dialog untouched when no event is given; a non-null event is
     * expected to be a BookingContent.
     */
    override fun setupAttributes(event: Serializable?): Boolean {
        if (event != null) {
            val content = event as BookingContent
            viewModel.setupAttributes(content)
            binding.mainHolder.visibility = View.VISIBLE

            // The driver row needs a current booking with a driver number; the office row needs a
            // configured office number.
            binding.callDriverLayout.visibility =
                if (content.isCurrent && !content.driverTelephoneNumber.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.callOfficeLayout.visibility =
                if (!SettingsController.taxiServiceTelephoneNumber.isNullOrEmpty()) View.VISIBLE else View.GONE
            // The vendor row appears only for multi-company bookings whose vendor number is set
            // and differs from the office number, so the same number is not offered twice.
            binding.callMultiLayout.visibility =
                if (content.isMultiCompany &&
                    !content.vendorPhone.isNullOrEmpty() && content.vendorPhone != SettingsController.taxiServiceTelephoneNumber
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            binding.callIgoLayout.visibility =
                if (content.isIgo && !content.vendorPhone.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            binding.callMultiTxt.text = content.vendorName
            binding.callIgoTxt.text = content.vendorName
            binding.callDriverLayout.setOnClickListener(this)
            binding.callOfficeLayout.setOnClickListener(this)
            binding.callMultiLayout.setOnClickListener(this)
            binding.callIgoLayout.setOnClickListener(this)
            binding.root.setOnClickListener(this)

            with(viewModel) {
                // Observing with viewLifecycleOwner stops the hide callback once the view is
                // destroyed.
                onHideLiveData.observe(viewLifecycleOwner) { hideDialog() }
                return true
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        // A tap that arrives after the binding is cleared is ignored.
        with(_binding ?: return) {
            when (v) {
                callDriverLayout -> {
                    viewModel.onCallDriverClicked()
                }

                callOfficeLayout -> {
                    viewModel.onCallOfficeClicked()
                }

                callMultiLayout -> {
                    viewModel.onCallMultiClicked()
                }

                callIgoLayout -> {
                    viewModel.onCallIgoClicked()
                }

                // A tap on the dialog background outside the rows is passed on as a background
                // click.
                root -> {
                    viewModel.onBackgroundClicked()
                }
            }
        }
    }
}
