/*
 * Shows a tabbed, pull-to-refresh list of bookings driven by a lazily created view model.
 * onCreateView inflates the binding and registers the view model as a lifecycle observer.
 * onViewCreated then wires tab selection, swipe refresh and item clicks to view model calls, and
 * subscribes to its live data. Content emissions replace the adapter's list, while state emissions
 * select a tab and recompute which of the list, error and empty-state views are visible. updateUI
 * needs the adapter, which is set only between onViewCreated and onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingListScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.BookingListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.BookingListViewModel
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode

class BookingListFragment : BaseFragment<BookingListScreenBinding>(), TabLayout.OnTabSelectedListener {

    companion object {

        const val FRAGMENT_TAG = "BookingListFragment"

        /**
         * Passes FRAGMENT_TAG, the same value fragmentTag returns, to the view model's static
         * show.
         */
        fun show() {
            BookingListViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Each of these five helpers only invokes callback with value unchanged; the name has no
         * effect on what they do.
         */
        @JvmStatic fun onErrorChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onRefreshingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onStateChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onTopPaddingChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onUpdateContentChanged(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * Null outside the view's lifetime: assigned in onViewCreated and cleared in onDestroyView, so
     * no adapter reference remains once the view is gone.
     */
    private var mAdapter: BookingListRecyclerAdapter? = null

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    // The view model is created on first use and receives this fragment's parameters.
    private val viewModel: BookingListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // ViewModelProvider(this) scopes the instance to the fragment, so it survives
        // configuration changes. setParameters runs only when this lazy is first read. Mode NONE
        // skips locking, so the property must be read from a single thread.
        ViewModelProvider(this).get(BookingListViewModel::class.java).also {
            it.setParameters(parameters)
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackPressed(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BookingListScreenBinding.inflate(inflater, container, false)

        // Attach the viewmodel to this lifecycle.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onDestroyView() {
        mAdapter = null
        super.onDestroyView()
    }

    /**
     * TabLayout.OnTabSelectedListener
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Ignore reselects.
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The position is used as the mode index; the state observer maps mode ordinals back to
        // tabs, so tab order must match mode order.
        viewModel.onChangeMode(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Ignore unselects.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tabManager.addOnTabSelectedListener(this)

        val refreshListener = SwipeRefreshLayout.OnRefreshListener {
            viewModel.onRefreshClicked()
        }
        binding.refresher.setOnRefreshListener(refreshListener)

        binding.bookingListRecyclerView.layoutManager = LinearLayoutManager(context)

        // Each row click forwards its booking id to the view model.
        mAdapter = BookingListRecyclerAdapter { bookingId ->
            viewModel.onBookingClicked(bookingId)
        }

        binding.bookingListRecyclerView.adapter = mAdapter

        // This runs after the adapter is attached, because the observers write to mAdapter and
        // updateUI dereferences it.
        setUpObservers()
    }

    /**
     * Observes the view model's live data and updates the views.
     */
    private fun setUpObservers() {
        with(viewModel) {
            // The content comes first, so a state delivered with it sees the current list.
            updateContentLiveData.observe(viewLifecycleOwner) { bookingContent ->
                mAdapter?.setBookingList(bookingContent)
            }

            // Every mode ordinal needs a tab. If that tab is already selected, TabLayout reports a
            // reselect, which is ignored. Otherwise onTabSelected sends the same position back to
            // onChangeMode.
            stateLiveData.observe(viewLifecycleOwner) { state ->
                binding.tabManager.getTabAt(state.mode.ordinal)!!.select()
                updateUI(state.mode.ordinal, state.refreshing, state.error)
            }

            topPaddingLiveData.observe(viewLifecycleOwner) { padding ->
                binding.header.setPadding(0, padding, 0, 0)
            }

            // This toggles only the error view; the list and the empty messages are left as
            // updateUI last set them.
            errorLiveData.observe(viewLifecycleOwner) { error ->
                binding.bookingListEntriesError.isVisible = error
            }

            // This drives only the spinner; hiding the list during a refresh happens in updateUI
            // from the state emission.
            isRefreshingLiveData.observe(viewLifecycleOwner) { refreshing ->
                binding.refresher.isRefreshing = refreshing
            }
        }
    }

    /**
     * A tabIndex of -1 falls back to the currently selected tab. Example: tab 1 selected,
     * updateUI(refreshing = false, error = false) with an empty adapter shows the completed-empty
     * message and hides the list.
     */
    private fun updateUI(tabIndex: Int = -1, refreshing: Boolean, error: Boolean) {
        // Updates that arrive while the view is not started are dropped, not deferred; the
        // views keep their last state until the next state emission.
        if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val tab = if (tabIndex == -1) {
                binding.tabManager.selectedTabPosition
            } else {
                tabIndex
            }

            // Whether we should currently be displaying completed bookings.
            mAdapter!!.setDisplayCompleted(tab == 1)

            // An error takes precedence over refreshing, so an error during a refresh still shows
            // only the error view.
            if (error) {
                binding.bookingListEntriesError.visibility = View.VISIBLE
                binding.bookingListNoEntriesCompleted.visibility = View.GONE
                binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                binding.bookingListRecyclerView.visibility = View.GONE
            } else if (!refreshing) {
                // If not loading, hide the error and see if there are bookings.
                binding.bookingListEntriesError.visibility = View.GONE

                // This counts what the adapter holds after setBookingList, which is why content is
                // observed before state.
                if (mAdapter!!.data.size == 0) {
                    // Tab values other than 0 and 1 change neither empty message, though the list
                    // is still hidden.
                    when (tab) {
                        0 -> {
                            binding.bookingListNoEntriesUpcoming.visibility = View.VISIBLE
                            binding.bookingListNoEntriesCompleted.visibility = View.GONE
                        }
                        1 -> {
                            binding.bookingListNoEntriesCompleted.visibility = View.VISIBLE
                            binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                        }
                    }
                    binding.bookingListRecyclerView.visibility = View.GONE
                } else {
                    binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                    binding.bookingListNoEntriesCompleted.visibility = View.GONE
                    binding.bookingListRecyclerView.visibility = View.VISIBLE
                }
            } else {
                // Hide things.
                binding.bookingListEntriesError.visibility = View.GONE
                binding.bookingListRecyclerView.visibility = View.GONE

                // During a refresh only the current tab's empty message is hidden; the other tab's
                // message keeps whatever visibility it had.
                when (tab) {
                    0 -> {
                        binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                    }
                    1 -> {
                        binding.bookingListNoEntriesCompleted.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Enter and reenter share one set, and exit and return share another. Each set slides
     * topLayout from the top and scale-fades tabContents over 350 ms, decelerating on entry and
     * accelerating on exit.
     */
    override fun setupAnimations() {
        val entertransitionSet = TransitionSet()
        val enterTransition =
            createSlide(Gravity.TOP, R.id.topLayout, 350L)
        enterTransition.interpolator = DecelerateInterpolator()
        entertransitionSet.addTransition(enterTransition)

        val enterFadeTransition = ScaleAndFade()
        enterFadeTransition.duration = 350L
        enterFadeTransition.addTarget(R.id.tabContents)
        enterFadeTransition.interpolator = DecelerateInterpolator()
        entertransitionSet.addTransition(enterFadeTransition)

        setEnterTransition(entertransitionSet)
        setReenterTransition(entertransitionSet)

        val exittransitionSet = TransitionSet()
        val exitTransition =
            createSlide(Gravity.TOP, R.id.topLayout, 350L)
        exitTransition.interpolator = AccelerateInterpolator()
        exittransitionSet.addTransition(exitTransition)

        val exitFadeTransition = ScaleAndFade()
        exitFadeTransition.duration = 350L
        exitFadeTransition.addTarget(R.id.tabContents)
        exitFadeTransition.interpolator = AccelerateInterpolator()
        exittransitionSet.addTransition(exitFadeTransition)

        setExitTransition(exittransitionSet)
        setReturnTransition(exittransitionSet)
    }
}
