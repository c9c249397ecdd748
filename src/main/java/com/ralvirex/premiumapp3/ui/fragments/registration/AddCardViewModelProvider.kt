package com.ralvirex.premiumapp3.ui.fragments.registration

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.AddCardViewModel

/**
 * An implementation of [Function0] that provides the [AddCardViewModel] instance
 * for a fragment, handing it the fragment's parameters.
 */
class AddCardViewModelProvider(private val fragment: BaseFragment<*>) : Function0<BaseViewModel> {
    /**
     * Each call returns the fragment-scoped view model, the same instance on repeated calls, and
     * assigns the fragment's parameters to it again.
     */
    override fun invoke(): BaseViewModel =
        ViewModelProvider(fragment).get(AddCardViewModel::class.java).apply {
            setParameters(fragment.parameters)
        }
}
