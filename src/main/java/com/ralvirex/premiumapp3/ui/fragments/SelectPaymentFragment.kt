/*
 * Shows the payment methods in a RecyclerView and passes every user action (selecting, swiping,
 * the pop-up FAB's add options and back) to SelectPaymentViewModel, which drives the screen back
 * through LiveData. onCreateView inflates the binding and registers the view model for lifecycle
 * events. onViewCreated then wires the FAB listener and the observers. The list adapter is built
 * only when fromSideMenuLiveData emits, so payment list emissions that arrive before that are
 * picked up when updateUI seeds the new adapter from the current value.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectPaymentScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListRecyclerAdapter
import com.ralvirex.premiumapp3.ui.controls.PopUpFab
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.SelectPaymentViewModel

/**
 * Screen listing the payment methods, letting the user pick, swipe or add one
 */
class SelectPaymentFragment : BaseFragment<SelectPaymentScreenBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Built on first read, which is in onCreateView. ViewModelProvider scopes it to this fragment,
     * and setParameters runs on whatever instance the provider returns.
     */
    internal val viewModel: SelectPaymentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SelectPaymentViewModel::class.java].apply {
            setParameters(this@SelectPaymentFragment.parameters)
        }
    }

    /**
     * Stays null until fromSideMenuLiveData emits, and each emission replaces it. Callers use safe
     * calls, so a list change that arrives first leaves the adapter alone rather than crashing.
     */
    private var paymentMethodListAdapter: PaymentMethodListRecyclerAdapter? = null

    companion object {
        const val FRAGMENT_TAG: String = "SelectPaymentFragment"

        /**
         * Forwards to the view model's show along with this fragment's tag; every flag left unset
         * defaults to false.
         */
        fun show(
            allowCash: Boolean,
            allowAccount: Boolean,
            fromSideMenu: Boolean = false,
            payAtEnd: Boolean = false,
            cardExpiredFromBooking: Boolean = false,
            fromBookingFragment: Boolean = false,
        ) {
            SelectPaymentViewModel.show(
                FRAGMENT_TAG,
                allowCash,
                allowAccount,
                fromSideMenu,
                payAtEnd,
                cardExpiredFromBooking,
                fromBookingFragment,
            )
        }

        /**
         * Each of these five helpers calls the callback with the value unchanged and returns what
         * the callback returns.
         */
        @JvmStatic fun relayFifthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFirstObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFourthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayThirdObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectPaymentScreenBinding.inflate(
            inflater,
            container,
            false
        )
        // Hands the view model this fragment's lifecycle so it can react to the fragment's
        // lifecycle events itself.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The FAB listener is set before the observers start delivering data, so any updateFab
        // call triggered by a list emission acts on a FAB that already has its listener.
        setupPopUpFab()
        setUpObservers()
    }

    private fun setUpObservers() {
        with(viewModel) {
            paymentMethodLiveData.observe(
                viewLifecycleOwner,
                Observer { paymentMethods ->
                    paymentMethodListAdapter?.setPaymentMethods(paymentMethods)
                    // Refreshes the FAB after each list change, even when the adapter is still
                    // null.
                    binding.popUpFab.updateFab()
                })

            // Only the top padding comes from the view model; left, right and bottom are forced to
            // zero.
            topPaddingLiveData.observe(viewLifecycleOwner, Observer { newPadding ->
                binding.root.setPadding(0, newPadding, 0, 0)
            })

            setShouldHideToastLiveData.observe(
                viewLifecycleOwner,
                Observer { shouldHideToast ->
                    this@SelectPaymentFragment.setShouldHideToast(shouldHideToast)
                })

            fromSideMenuLiveData.observe(
                viewLifecycleOwner,
                Observer { fromSideMenu ->
                    updateUI(fromSideMenu)
                })

            // The pair's first and second are passed straight to the adapter, so nothing happens
            // if the adapter has not been built yet.
            addPaymentMethodBackLiveDate.observe(
                viewLifecycleOwner,
                Observer { paymentMethod ->
                    paymentMethodListAdapter?.addPaymentMethodBack(
                        paymentMethod.first,
                        paymentMethod.second
                    )
                })
        }
    }

    private fun setupPopUpFab() {
        with(binding.popUpFab) {
            setListener(object : PopUpFab.Listener {
                override fun addCardClicked() {
                    viewModel.onCardClicked()
                }

                override fun addAccountClicked() {
                    viewModel.onAddAccountClicked()
                }

                override fun addPayPalClicked() {
                    viewModel.onAddPayPalClicked()
                }

                override fun onAddPaymentClicked() {
                    viewModel.onAddPaymentClicked()
                }
            })
        }
    }

    override fun onBackKeyPressed() {
        // The fragment's current visibility goes along so the view model can decide how to handle
        // back.
        viewModel.onBackClicked(isVisible)
    }


    /**
     * Entering slides the title and whiteCover down from the top, scales and fades the list, and
     * slides the FAB up from the bottom, all over 350 ms with deceleration. Exiting moves the
     * title and FAB out with acceleration, and whiteCover has no exit animation. Reenter reuses
     * the enter set and return reuses the exit set.
     */
    override fun setupAnimations() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtSelectPaymentTitleText)
                addTarget(R.id.whiteCover)
                duration = 350L
                interpolator = DecelerateInterpolator()
            })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.paymentRecyclerView)
                duration = 350L
                interpolator = DecelerateInterpolator()
            })
            addTransition(
                createSlide(
                    Gravity.BOTTOM,
                    R.id.pop_up_fab,
                    350L
                ).apply {
                    interpolator = DecelerateInterpolator()
                })

        }
        reenterTransition = enterTransition
        exitTransition = TransitionSet().apply {
            addTransition(
                createSlide(
                    Gravity.TOP,
                    R.id.txtSelectPaymentTitleText,
                    350L
                ).apply {
                    interpolator = AccelerateInterpolator()
                })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.paymentRecyclerView)
                duration = 350L
                interpolator = DecelerateInterpolator()
            })
            addTransition(
                createSlide(
                    Gravity.BOTTOM,
                    R.id.pop_up_fab,
                    350L
                ).apply {
                    interpolator = AccelerateInterpolator()
                })

        }
        returnTransition = exitTransition
    }

    private fun updateUI(fromSideMenu: Boolean) {
        paymentMethodListAdapter = PaymentMethodListRecyclerAdapter(
            requireContext(),
            fromSideMenu,
            onSelect = { viewModel.onPaymentMethodClicked(it, isVisible) },
            onSwipe = { methodSwiped, swipeDir, paymentMethodClicked ->
                viewModel.onPaymentMethodSwiped(
                    methodSwiped,
                    swipeDir,
                    paymentMethodClicked
                )
            },
        )
        // The observer above could only feed an adapter that already existed, so the latest list
        // is copied into the fresh adapter here. Without this, the list would stay empty until the
        // next emission.
        viewModel.paymentMethodLiveData.value?.let { paymentMethodListAdapter?.setPaymentMethods(it) }
        with(binding.paymentRecyclerView) {
            adapter = paymentMethodListAdapter
            layoutManager = LinearLayoutManager(this.context)
            // Every scroll callback, whatever its dx or dy, makes the FAB run scrollFix.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    binding.popUpFab.scrollFix()
                }
            })
        }
    }
}
