/*
 * Shows the saved favourites in a list with an add button, rendered only from
 * FavouritesListViewModel's LiveData. The view model is created lazily with the fragment's
 * parameters and observes the fragment lifecycle. onViewCreated prepares the RecyclerView and then
 * subscribes observers bound to the view lifecycle. The list adapter is rebuilt each time the
 * style emits, because colours and row shading are constructor arguments, and it is dropped with
 * the view. Row taps and add-button taps go to the view model, and setupAnimations defines the
 * slide and scale-fade screen transitions.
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
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouritesListScreenBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.FavouritesListViewModel

class FavouritesListFragment : BaseFragment<FavouritesListScreenBinding>(), View.OnClickListener {
    /**
     * The view model is fetched and given the parameters on first access only; NONE skips the
     * locking that lazy does by default.
     */
    private val viewModel: FavouritesListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(FavouritesListViewModel::class.java).apply {
            setParameters(this@FavouritesListFragment.parameters)
        }
    }
    /**
     * Null until styleLiveData first emits and again after onDestroyView, so favourites updates in
     * those windows are dropped by the `?.` calls.
     */
    private var adapter: FavouritesListRecyclerAdapter? = null

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    private fun setUpObservers() {
        viewModel.topPaddingLiveData.observe(
            viewLifecycleOwner,
            Observer { paddingTop -> binding.root.setPadding(0, paddingTop, 0, 0) }
        )
        viewModel.favouritesLiveData.observe(
            viewLifecycleOwner,
            Observer { favourites -> adapter?.setFavourites(favourites) }
        )
        // Each style emission replaces the adapter. secondaryColourLiveData must already hold a
        // value at that point, or the `!!` throws.
        viewModel.styleLiveData.observe(viewLifecycleOwner, Observer { shadeRowBackground ->
            adapter = FavouritesListRecyclerAdapter(
                viewModel.secondaryColourLiveData.value!!,
                shadeRowBackground,
                viewModel::onFavouritesClicked
            )
            binding.favouritesRecyclerView.adapter = adapter
            // Feeds the current list into the new adapter, because favourites may have arrived
            // while no adapter existed. For example, favourites emitting before style would
            // otherwise leave the list empty.
            viewModel.favouritesLiveData.value?.let { adapter?.setFavourites(it) }
        })
        viewModel.primaryColourStateListLiveData.observe(
            viewLifecycleOwner,
            Observer { primaryColourStateList ->
                binding.addFavourite.setCardBackgroundColor(primaryColourStateList)
                // Marks the card as selected, so the card background is drawn with the state
                // list's selected-state colour.
                binding.addFavourite.isSelected = true
            }
        )
        viewModel.primaryContrastColourLiveData.observe(
            viewLifecycleOwner,
            Observer { contrastColour ->
                binding.addFavouriteIcon.icon?.let {
                    // Tints the icon only when one is set.
                    UiBindingAdapters.setIconColor(contrastColour, it)
                }
            }
        )
    }

    override fun onClick(clickedView: View?) {
        // Ignores clicks that arrive after the view binding has been released.
        if (_binding != null) {
            if (clickedView == binding.addFavourite) {
                viewModel.onAddFavouriteClicked()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FavouritesListScreenBinding.inflate(inflater, container, false)
        // The view model follows the fragment's lifecycle, not the view's, so it outlives
        // individual views.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the adapter along with the view; LiveData redelivers the latest style to the
        // next view's observers, which builds a fresh adapter.
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.favouritesRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.favouritesRecyclerView.setHasFixedSize(true)
        binding.addFavourite.setOnClickListener(this)
        // Observers are attached only after the layout manager and click listener are in place.
        setUpObservers()
    }

    /**
     * On entry, title and button slide in over 350 ms and the list scales and fades over 700 ms,
     * all decelerating; the same set is used when returning to this screen. On exit every part
     * accelerates out over 350 ms, and that set also serves as the return transition.
     */
    override fun setupAnimations() {
        /*************** Set up the screen enter transition ************************/
        TransitionSet().run {
            Slide(Gravity.TOP).apply {
                duration = 350
                addTarget(R.id.favouritesTitle)
                interpolator = DecelerateInterpolator() //New items come in slowly
                this@run.addTransition(this)
            }

            ScaleAndFade().apply {
                duration = 700
                addTarget(R.id.favouritesRecyclerView)
                interpolator = DecelerateInterpolator() //New items come in slowly
                this@run.addTransition(this)
            }

            Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.addFavourite)
                duration = 350
                interpolator = DecelerateInterpolator() //New items come in slowly
                this@run.addTransition(this)
            }

            enterTransition = this
            reenterTransition = this
        }
        /*****************************************************************************/

        /*************** Set up the screen exit transition *************************/
        TransitionSet().run {
            Slide(Gravity.TOP).apply {
                duration = 350
                addTarget(R.id.favouritesTitle)
                interpolator = AccelerateInterpolator() //Fast going out
                this@run.addTransition(this)
            }

            ScaleAndFade().apply {
                duration = 350
                addTarget(R.id.favouritesRecyclerView)
                interpolator = AccelerateInterpolator() //Fast going out
                this@run.addTransition(this)
            }

            Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.addFavourite)
                duration = 350
                interpolator = AccelerateInterpolator() //Fast going out
                this@run.addTransition(this)
            }

            exitTransition = this
            returnTransition = this
        }
        /*****************************************************************************/
    }

    companion object {
        const val FRAGMENT_TAG = "FavouritesListFragment"

        /**
         * Delegates navigation to the view model's show, passing this fragment's tag.
         */
        fun show(select: Boolean, stageType: BookingContent.StageType?, popToTag: String) =
            FavouritesListViewModel.show(FRAGMENT_TAG, select, stageType, popToTag)

        /**
         * Each relay function calls the callback with the value unchanged and returns the
         * callback's result.
         */
        @JvmStatic fun relayContrastUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFavouritesUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayPrimaryColourUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayStyleUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayTopPaddingUpdate(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
