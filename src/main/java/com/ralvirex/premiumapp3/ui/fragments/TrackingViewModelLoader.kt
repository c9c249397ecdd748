/*
 * Factory lambda that returns a TrackingViewModel scoped to the given fragment, passing it the
 * fragment's parameters on every invocation.
 */
package com.ralvirex.premiumapp3.ui.fragments

import androidx.lifecycle.ViewModelProvider

import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel

class TrackingViewModelLoader(private val fragment: BaseFragment<*>) : () -> BaseViewModel {

    override fun invoke(): BaseViewModel {

        return ViewModelProvider(fragment).get(TrackingViewModel::class.java).apply {
            setParameters(fragment.parameters)
        }
    }
}
