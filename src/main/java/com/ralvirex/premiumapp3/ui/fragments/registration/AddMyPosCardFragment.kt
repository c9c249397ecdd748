/*
 * Hosts the MyPos card-adding screen, with the flow decided by AddMyPosCardViewModel. show()
 * passes the registration flags, the analytics flow and the tag to the view model. The view model
 * sends an Intent through intentLiveData, and the fragment starts it with an activity-result
 * launcher. The result goes back to checkMyPosResponse, and values from hideToastLiveData go to
 * setShouldHideToast.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.AddCardMyPosBinding
import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.registration.AddMyPosCardViewModel

/**
 * This fragment display the MyPos view.
 * The [AddMyPosCardViewModel] will handle the logic, based on the response.
 */

class AddMyPosCardFragment : BaseFragment<AddCardMyPosBinding>() {

    override val fragmentTag = FRAGMENT_TAG

    companion object {
        const val FRAGMENT_TAG = "AddMyPosCardFragment"

        fun show(isRegistering: Boolean, fromSideMenu: Boolean, flow: AnalyticsController.FLOW) {
            AddMyPosCardViewModel.show(isRegistering, fromSideMenu, flow, FRAGMENT_TAG)
        }

        /**
         * Both helpers just call the callback with the given value at once.
         */
        @JvmStatic fun notifyIntentObserver(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun notifyToastObserver(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * First read in onCreateView, where the view model is also added as a lifecycle observer.
     */
    private val viewModel: AddMyPosCardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AddMyPosCardViewModel::class.java).apply {
            setParameters(this@AddMyPosCardFragment.parameters)
        }
    }

    /**
     * Back presses do nothing on this screen, and no base handling is called.
     */
    override fun onBackKeyPressed() {
        // nothing to do
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Calling it later throws.
     */
    private val myPosResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.checkMyPosResponse(result)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddCardMyPosBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed.
        viewModel.intentLiveData.observe(viewLifecycleOwner) { intent ->
            try {
                // If no activity can handle the intent, launch throws. The error event is then
                // fired instead, and checkMyPosResponse is not called.
                myPosResultLauncher.launch(intent)
            } catch (ex: Exception) {
                EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR()
            }
        }

        viewModel.hideToastLiveData.observe(viewLifecycleOwner){
            // Each emitted value goes unchanged to the base fragment's toast-hiding flag.
            setShouldHideToast(it)
        }
    }

    /**
     * No transitions are set, so the fragment uses the default transitions.
     */
    override fun setupAnimations() {
        // nothing to animate
    }
}
