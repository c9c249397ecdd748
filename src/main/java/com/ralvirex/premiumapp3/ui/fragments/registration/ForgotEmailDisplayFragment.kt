/*
 * Shows a recovered email address on a registration screen and sends the user on to login.
 * onCreateView inflates the binding and registers the view model as a lifecycle observer.
 * onViewCreated then wires the click listener and the LiveData observers. The view model supplies
 * the padding, the colours and the email text, and it handles the login click and the back key.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ForgotEmailDisplayBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.registration.ForgotEmailDisplayViewModel

class ForgotEmailDisplayFragment : BaseFragment<ForgotEmailDisplayBinding>(), View.OnClickListener {

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Built on first access, when it also receives the fragment's parameters. NONE skips locking,
     * so it relies on being touched from a single thread.
     */
    private val viewModel: ForgotEmailDisplayViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ForgotEmailDisplayViewModel::class.java)
            .apply { setParameters(this@ForgotEmailDisplayFragment.parameters) }
    }

    companion object {
        const val FRAGMENT_TAG = "ForgotEmailDisplayFragment"

        /**
         * Delegates to the view model, passing this fragment's tag.
         */
        fun show(email: String) = ForgotEmailDisplayViewModel.show(email, FRAGMENT_TAG)

        /**
         * Each of these four helpers passes value straight to callback and returns its result.
         */
        @JvmStatic fun notifyEmailA(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyEmailB(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyEmailC(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyEmailD(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ForgotEmailDisplayBinding.inflate(inflater, container, false)

        // Touching viewModel here runs the lazy initializer, so the parameters are set before
        // setUpObservers reads its LiveData.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.forgotEmailDisplayLogin.setOnClickListener(this)
        // The title shares this listener, but onClick acts only on the login view, so clicks on
        // the title do nothing.
        binding.forgotEmailDisplayTitle.setOnClickListener(this)
        setUpObservers()
    }

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.forgotEmailDisplayBackground,
            R.id.forgotEmailDisplayTitle,
            R.id.forgotEmailDisplayDescription,
            R.id.forgotEmailDisplayEmail,
            R.id.forgotEmailDisplayLogin
        )
    }

    override fun onClick(v: View?) {
        // Clicks may arrive after the view is destroyed, so the binding can be absent
        _binding?.run {
            if (v == forgotEmailDisplayLogin) {
                viewModel.forgotEmailClicked(parentFragmentManager)
            }
        }
    }

    /**
     * isVisible tells the view model whether this screen is currently showing when the back key
     * arrives.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    private fun setUpObservers() {
        with(viewModel) {
            // These observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and their binding access stays valid.
            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.forgotEmailDisplayBackground.setPadding(0, it, 0, 0)
            }

            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.forgotEmailDisplayLogin.setCardBackgroundColor(it)
                binding.forgotEmailDisplayLogin.isSelected = true
            }

            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                binding.forgotEmailDisplayLoginIcon.setTextColor(it)
            }

            emailLiveData.observe(viewLifecycleOwner) {
                binding.forgotEmailDisplayEmail.text = it
            }
        }
    }
}
