/*
 * Shows the captcha step of registration. It routes the retry button, back key and resume events
 * to CaptchaViewModel and applies the top padding and button visibility that the view model emits.
 * The view model is created lazily with the fragment's parameters and added as a lifecycle
 * observer in onCreateView. Observers are bound to viewLifecycleOwner in onViewCreated.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CaptchaScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.registration.CaptchaViewModel

class CaptchaFragment : BaseFragment<CaptchaScreenBinding>() {

    /**
     * The view model is created once per fragment instance on first access, which happens in
     * onCreateView. There is no thread locking, so it must be accessed on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CaptchaViewModel::class.java).also {
            it.setParameters(parameters)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CaptchaScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.captchButton.setOnClickListener {
            viewModel.onTryAgainClicked()
        }

        setupObservers()
    }

    override fun onResume() {
        super.onResume()

        // The activity is handed over on every resume, not only the first, so the view model
        // receives it again after each pause.
        viewModel.onActivityAttached(requireActivity())
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.captchaBackground,
            R.id.captchaTitle,
            R.id.captchaDescription,
            R.id.captchButton
        )
    }

    override fun onBackKeyPressed() {
        // isVisible is the fragment's visibility at the moment back is pressed, letting the view
        // model decide how to react.
        viewModel.onBackClicked(isVisible)
    }

    private fun setupObservers() {
        viewModel.run {
            topPaddingLiveData.observe(viewLifecycleOwner) { topPadding -> binding.root.setPadding(0, topPadding, 0, 0) }
            // GONE removes the button from layout entirely, rather than leaving an empty space as
            // INVISIBLE would.
            buttonVisibilityLiveData.observe(viewLifecycleOwner) { isVisible -> binding.captchButton.visibility = if (isVisible) View.VISIBLE else View.GONE }
        }
    }

    companion object {
        fun show() {
            CaptchaViewModel.show(FRAGMENT_TAG)
        }

        const val FRAGMENT_TAG = "CaptchaFragment"

        /**
         * Both helpers call callback with value immediately and return its result.
         */
        @JvmStatic fun notifyCaptchaA(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyCaptchaB(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
