/*
 * Shows the account's travel programs as a list driven by TravelProgramViewModel. The view model
 * is created lazily with the fragment's parameters and registered as a lifecycle observer in
 * onCreateView. onViewCreated then sets the list layout, posts the action bar and map events, and
 * subscribes to the view model's padding and list LiveData. Each list emission installs a new
 * adapter whose item clicks go back to the view model. The companion opens the screen through the
 * view model, and setupAnimations assigns the transitions used on entering and leaving.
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
import com.ralvirex.premiumapp3.databinding.TravelProgramScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.ui.adapters.TravelProgramsRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.TravelProgramViewModel

import kotlin.LazyThreadSafetyMode

/**
 * TravelProgramFragment
 * Travel program list view screen
 */

class TravelProgramFragment : BaseFragment<TravelProgramScreenBinding>() {

    /**
     * The lazy initialiser has no synchronisation, so the first read must happen on the main
     * thread. That first read is in onCreateView.
     */
    private val viewModel: TravelProgramViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)
            .get(TravelProgramViewModel::class.java)
            .apply {
                setParameters(this@TravelProgramFragment.parameters)
            }
    }

    // region Fragment Overrides

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned before binding is read in the following lines.
        _binding = TravelProgramScreenBinding.inflate(inflater, container, false)

        // Ties the view model to the fragment lifecycle, and this first access also triggers its
        // lazy creation.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val travelProgramRecyclerView = binding.travelProgramRecyclerView

        travelProgramRecyclerView.layoutManager = LinearLayoutManager(this.context)

        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)

        EVENT_SHOW_MAP(false)

        setUpObservers()
    }

    private fun setUpObservers() {

        val topPaddingLiveData = viewModel.topPaddingLiveData
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // recreating the view does not stack duplicates. Only the top padding follows the value,
        // and the other sides are reset to 0.
        topPaddingLiveData.observe(viewLifecycleOwner, { topPadding ->
            binding.root.setPadding(0, topPadding, 0, 0)
        })

        val accountTravelProgramsLiveData = viewModel.accountTravelProgramsLiveData
        // Each emitted list replaces the whole adapter instead of updating the existing one.
        accountTravelProgramsLiveData.observe(viewLifecycleOwner){ list ->
            binding.travelProgramRecyclerView.adapter = TravelProgramsRecyclerAdapter(list) { item ->
                viewModel.onAccountTravelProgramClicked(item)
            }
        }
    }

    // endregion

    /******************************************
     *              Statics                   *
     ******************************************/

    // region Statics

    companion object {

        const val FRAGMENT_TAG: String = "TravelProgramFragment"

        /**
         * Navigation goes through TravelProgramViewModel.show with this screen's tag.
         */
        fun show() {
            TravelProgramViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Both helpers call callback with value unchanged and return its result.
         */
        @JvmStatic fun forwardObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardObservedValueAlt(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    // endregion

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Enter and reenter share one set, and exit and return share another. Both sets slide the
     * title and white cover from the top and scale-fade the list over 350 ms. They differ only in
     * the slide interpolator, which decelerates on the way in and accelerates on the way out.
     */
    override fun setupAnimations() {
        //create the transitions
        val fade = TransitionSet()

        val slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.txtTravelProgramTitleText)
        slide.addTarget(R.id.whiteCoverTravelProgram)
        slide.duration = 350L
        slide.interpolator = DecelerateInterpolator()

        fade.addTransition(slide)

        val scale = ScaleAndFade()
        scale.addTarget(R.id.travelProgramRecyclerView)
        scale.duration = 350L
        scale.interpolator = DecelerateInterpolator()

        fade.addTransition(scale)

        enterTransition = fade
        reenterTransition = fade

        val fade2 = TransitionSet()

        val slide2 = Slide(Gravity.TOP)
        slide2.addTarget(R.id.txtTravelProgramTitleText)
        slide2.addTarget(R.id.whiteCoverTravelProgram)
        slide2.duration = 350L
        slide2.interpolator = AccelerateInterpolator()

        fade2.addTransition(slide2)

        val scale2 = ScaleAndFade()
        scale2.addTarget(R.id.travelProgramRecyclerView)
        scale2.duration = 350L
        scale2.interpolator = DecelerateInterpolator()

        fade2.addTransition(scale2)

        exitTransition = fade2
        returnTransition = fade2
    }
}
