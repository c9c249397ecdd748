/*
 * Shows the list of cities in a RecyclerView, fed by a CitiesListViewModel that gets this
 * fragment's parameters when it is first used. onCreateView inflates the binding and registers the
 * view model on the fragment lifecycle. onViewCreated then sets up the list and subscribes to the
 * view model's top padding and city data. setupAnimations builds the transitions that slide the
 * title and scale and fade the list.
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
import com.ralvirex.premiumapp3.databinding.CitiesListScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.CitiesListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.CitiesListViewModel

/** A fragment showing the list of cities. */
class CitiesListFragment: BaseFragment<CitiesListScreenBinding>() {
    companion object {
        const val FRAGMENT_TAG = "CitiesListFragment"

        /**
         * Only passes this fragment's tag on to the view model's show.
         */
        fun show() { CitiesListViewModel.show(FRAGMENT_TAG) }

        /**
         * Calls the callback with the value and returns what it returns.
         */
        @JvmStatic fun invokeCitiesObserverCallback(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeTopPaddingObserverCallback(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag get() = FRAGMENT_TAG

    /**
     * Built on first use with no locking, so it must only be touched on the main thread. The first
     * use is in onCreateView, and that is when setParameters runs with the current parameters.
     */
    private val viewModel: CitiesListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CitiesListViewModel::class.java).also {
            it.setParameters(parameters)
        }
    }

    private fun setUpObservers() {
        // Tying observers to viewLifecycleOwner drops them when the view is destroyed. A view
        // rebuilt from the back stack then does not collect duplicate observers.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            // Left, right and bottom padding are reset to zero, not kept.
            topPadding -> binding.root.setPadding(0, topPadding, 0, 0)
        }

        viewModel.citiesLiveData.observe(viewLifecycleOwner) {
            // Each new value replaces the whole adapter instead of updating the old one in place.
            cities -> binding.citiesRecyclerView.adapter = CitiesListRecyclerAdapter(cities)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CitiesListScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the observers run, so the adapter always has a layout manager.
        binding.citiesRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.citiesRecyclerView.setHasFixedSize(true)
        setUpObservers()
    }

    override fun setupAnimations() {
        val enterTransitionSet = TransitionSet()

        // Have the title fly down from above.
        val titleSlideTransition = Slide(Gravity.TOP).apply {
            setDuration(350)
            addTarget(R.id.igoTitle)
            setInterpolator(DecelerateInterpolator())
        }
        // Reveal the cities list with scale and fade.
        val citiesRecyclerViewTransition = ScaleAndFade().apply {
            // Twice the title's 350 ms, so the list keeps animating after the title has landed.
            setDuration(700)
            addTarget(R.id.citiesRecyclerView)
            setInterpolator(DecelerateInterpolator())
        }
        enterTransitionSet.addTransition(titleSlideTransition)
        enterTransitionSet.addTransition(citiesRecyclerViewTransition)
        enterTransition = enterTransitionSet
        // Returning from the back stack plays the same animation as the first entry.
        reenterTransition = enterTransitionSet

        val exitTransitionSet = TransitionSet()

        // Have the title fly out to above.
        val titleExitSlideTransition = Slide(Gravity.TOP).apply {
            setDuration(350)
            addTarget(R.id.igoTitle)
            setInterpolator(AccelerateInterpolator())
        }
        // Hide the cities list with scale and fade.
        val citiesRecyclerViewExitTransition = ScaleAndFade().apply {
            setDuration(350)
            addTarget(R.id.citiesRecyclerView)
            setInterpolator(AccelerateInterpolator())
        }
        exitTransitionSet.addTransition(titleExitSlideTransition)
        exitTransitionSet.addTransition(citiesRecyclerViewExitTransition)
        exitTransition = exitTransitionSet
        // Leaving and popping use the same 350 ms accelerating animation.
        returnTransition = exitTransitionSet
    }
}
