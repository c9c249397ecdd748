/*
 * Supplies the fragment's BookingViewModel as a BaseViewModel, handing it the fragment's
 * parameters on each call.
 */
package com.ralvirex.premiumapp3.ui.fragments

import androidx.lifecycle.ViewModelProvider

import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel

class BookingViewModelProvider(private val fragment: BaseFragment<*>) : () -> BaseViewModel {
    override fun invoke(): BaseViewModel {
        return ViewModelProvider(fragment).get(BookingViewModel::class.java).apply {
            // Runs on every invoke, even when ViewModelProvider returns the cached instance.
            setParameters(fragment.parameters)
        }
    }
}
