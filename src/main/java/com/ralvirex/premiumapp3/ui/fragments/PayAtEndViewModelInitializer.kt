/*
 * Supplies the PayAtEndViewModel scoped to the given fragment as a BaseViewModel, first handing it
 * the fragment's parameters.
 */
package com.ralvirex.premiumapp3.ui.fragments

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel

private class PayAtEndViewModelInitializer(private val fragment: BaseFragment<*>) : () -> BaseViewModel {
    /**
     * setParameters runs on every invocation, even when ViewModelProvider returns an existing
     * instance.
     */
    override fun invoke() = ViewModelProvider(fragment).get(PayAtEndViewModel::class.java)
        .apply { setParameters(fragment.parameters)}
}
