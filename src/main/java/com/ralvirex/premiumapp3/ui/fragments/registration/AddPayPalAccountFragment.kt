/*
 * Hosts the step for linking a PayPal account, where a web view inside the layout carries out
 * authorization. The lazily created view model observes the fragment's lifecycle and also serves
 * as the web view's listener from onViewCreated until onDestroyView. Control runs in a loop: the
 * view model pushes LiveData that shows or hides the web view and starts authorization with a URL,
 * return URL and cancel URL. The web view then reports back through the listener. The back key,
 * top padding, keyboard hiding and toast hiding are also routed through the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import com.ralvirex.premiumapp3.databinding.AddPaypalAccountFragmentBinding
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.registration.AddPayPalAccountViewModel

class AddPayPalAccountFragment : BaseFragment<AddPaypalAccountFragmentBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddPayPalAccountFragment"

        /**
         * The registering flag, side-menu flag and analytics flow are passed through to the view
         * model's companion with this fragment's tag.
         */
        fun show(isRegistering: Boolean,
                 fromSideMenu: Boolean = false,
                 flow: AnalyticsController.FLOW) {
            AddPayPalAccountViewModel.show(isRegistering, fromSideMenu, flow, FRAGMENT_TAG)
        }

        /**
         * Each of these helpers calls the callback with the given value and returns whatever it
         * returns.
         */
        @JvmStatic fun onAuthorizeRequested(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onHideKeyboardRequested(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onHideToastChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onTopPaddingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onWebViewVisibleChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AddPayPalAccountViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    override fun setupAnimations() {
        // Entering and re-entering fade in over 350 ms and slow down at the end.
        Fade().apply {
            duration = 350
            interpolator = DecelerateInterpolator()
            enterTransition = this
            reenterTransition = this
        }

        // Leaving and returning fade out over 350 ms and speed up toward the end.
        Fade().apply {
            duration = 350
            interpolator = AccelerateInterpolator()
            exitTransition = this
            returnTransition = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddPaypalAccountFragmentBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
        // The web view reports its events straight to the view model.
        binding.payPalWebView.setListener(viewModel)
    }

    override fun onDestroyView() {
        // The listener is cleared before super.onDestroyView, so the web view stops calling the
        // view model once the view is gone.
        binding.payPalWebView.setListener(null)
        super.onDestroyView()
    }

    override fun onBackKeyPressed() {
        // The fragment's own isVisible is passed here, not a view's.
        viewModel.onBackClicked(isVisible)
    }

    private fun setUpObservers() {
        viewModel.webViewVisibleLiveData.observe(viewLifecycleOwner) {
            binding.payPalWebView.isVisible = it
        }

        viewModel.authorizeLiveData.observe(viewLifecycleOwner) {
            // Each authorize event gives the web view a start URL plus the return and cancel URLs.
            binding.payPalWebView.authorize(it.url, it.returnUrl, it.cancelUrl)
        }

        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            binding.root.setPadding(0, it, 0, 0)
        }

        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) {
            hideKeyboard(_binding)
        }

        viewModel.hideToastLiveData.observe(viewLifecycleOwner) {
            // Each emitted value is passed on as the base fragment's toast-hiding setting.
            setShouldHideToast(it)
        }
    }
}
