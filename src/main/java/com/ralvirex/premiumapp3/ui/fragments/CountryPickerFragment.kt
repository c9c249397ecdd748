/*
 * Hosts a country list that the user filters by typing, with the list's contents and screen state
 * driven by CountryPickerViewModel. The view model is built lazily with the fragment's parameters
 * and then follows the fragment lifecycle. The view model's LiveData sets padding, title and
 * adapter, and the typed query goes back to the view model. The observer for the dialing flag must
 * run before list updates arrive, because it creates the adapter that those updates filter.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CountryPickerScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.CountryPickerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.SimpleTextWatcher
import com.ralvirex.premiumapp3.viewmodels.CountryPickerViewModel
import kotlin.LazyThreadSafetyMode

class CountryPickerFragment : BaseFragment<CountryPickerScreenBinding>() {
    companion object {
        const val FRAGMENT_TAG = "CountryPickerFragment"

        /**
         * Shows a CountryPickerFragment through CountryPickerViewModel.
         *
         * @param isDialing Whether the picker is used to choose a dialing code
         * @param isRegistering Whether the picker is shown during registration
         */
        fun show(isDialing: Boolean = true, isRegistering: Boolean = false) =
            CountryPickerViewModel.show(isDialing, isRegistering, FRAGMENT_TAG)

        /**
         * Each of these four helpers calls the callback at once with the value it was given, on
         * the caller's thread.
         */
        @JvmStatic fun forwardToHandlerEight(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToHandlerFive(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToHandlerSeven(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToHandlerSix(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * Only assigned in the isDialingLiveData observer, so filter calls before that first emission
     * have no adapter to reach.
     */
    private lateinit var countryPickerAdapter: CountryPickerAdapter
    /**
     * Built on first access, which is the addObserver call in onCreateView, so setParameters runs
     * once per fragment instance; NONE skips locking, so access must stay on the main thread.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CountryPickerViewModel::class.java).apply {
            // Pass the fragment parameters on to the view model
            setParameters(this@CountryPickerFragment.parameters)
        }
    }

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated detached (false) because the fragment framework attaches the
        // returned root itself.
        _binding = CountryPickerScreenBinding.inflate(inflater, container, false)

        // Let the view model follow the fragment's lifecycle
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpObservers()

        binding.countryPickerFilter.setCustomTextWatcher(SimpleTextWatcher { search ->
            viewModel.onQueryChanged(search)
        })
    }

    private fun setUpObservers() {
        // Left, right and bottom padding are set to 0 on every emission, replacing any layout
        // values.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { paddingTop ->
            binding.root.setPadding(0, paddingTop, 0, 0)
        }

        viewModel.titleTextLiveData.observe(viewLifecycleOwner) { title ->
            binding.countryPickerTitle.text = title
        }

        // Each emission builds a new adapter and layout manager, so the list state from the
        // earlier adapter is lost.
        viewModel.isDialingLiveData.observe(viewLifecycleOwner) { dialing ->
            countryPickerAdapter = CountryPickerAdapter(dialing) { countryEntry ->
                viewModel.getEntry(countryEntry)
            }
            binding.countryPickerCountries.adapter = countryPickerAdapter
            binding.countryPickerCountries.layoutManager = LinearLayoutManager(context)
        }

        // This is registered after the dialing observer and relies on the adapter it created.
        viewModel.adapterLiveData.observe(viewLifecycleOwner) { list ->
            countryPickerAdapter.filter(list)
        }
    }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is currently shown so the view model can choose how to
        // handle the back press.
        viewModel.onBackPressed(isVisible)
    }

    override fun setupAnimations() {
        // The same set is also used as the reenter transition. It slides the title and filter in
        // from the top and scales and fades the list, over 350 ms with deceleration.
        enterTransition = TransitionSet().apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.countryPickerTitle)
                addTarget(R.id.countryPickerFilter)
            })
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.countryPickerCountries)
            })
        }.also { reenterTransition = it }

        // Only the background is animated on exit. The same set also serves as the return
        // transition.
        exitTransition = TransitionSet().apply {
            duration = 350L
            interpolator = AccelerateInterpolator()
            addTransition(ScaleAndFade().apply {
                addTarget(R.id.countryPickerBackground)
            })
        }.also { returnTransition = it }
    }
}
