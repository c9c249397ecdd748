/*
 * Shows the trip's stages in a list the user can reorder by dragging, and passes every user action
 * to AddViaViewModel. Callers open the screen through the companion show, which hands the
 * addresses to the view model. Once the view exists, the list reads the shared
 * StagesController.stages. An ItemTouchHelper reports drag steps and drag ends back to this
 * fragment, which forwards them to the view model. The view model drives the screen through the
 * LiveData streams subscribed in setUpObservers: padding, list refreshes, drag start, confirm
 * button state and colours.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddViaScreenBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.services.StagesController
import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView
import com.ralvirex.premiumapp3.ui.adapters.StagesItemTouchHelperCallback
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.viewmodels.AddViaViewModel

class AddViaFragment : BaseFragment<AddViaScreenBinding>(), StagesItemTouchHelperCallback.CallbackItemTouch, View.OnClickListener {

    companion object {
        /**
         * Only forwards the four addresses, nulls included, to the view model's static show; it
         * does not create or add this fragment.
         */
        fun show(pickup: AppAddress?, via1: AppAddress?, via2: AppAddress?, destination: AppAddress?) {
            AddViaViewModel.show(pickup, via1, via2, destination)
        }

        /**
         * Each invokeFunction variant calls the callback at once with the given value and returns
         * Unit; the seven are alike apart from their names.
         */
        @JvmStatic fun invokeFunctionFive(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeFunctionFour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeFunctionOne(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeFunctionSix(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeFunctionThree(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeFunctionTwo(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun invokeFunctionZero(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    /**
     * This tag is also handed to the adapter in onViewCreated.
     */
    override val fragmentTag = "AddViaFragment"

    /**
     * Built on first access without synchronisation, so it must be reached from the main thread.
     * onCreateView is the first access, and setParameters runs only then, once per fragment
     * instance.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // FIXME will this override saved state if app is killed?
        ViewModelProvider(this).get(AddViaViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    /**
     * Stays null until onViewCreated, so observers use safe calls on it.
     */
    private var adapterRecyclerView: StagesAdapterRecyclerView? = null

    /**
     * Assigned in onViewCreated; onStartDrag dereferences it with !!, so a drag reported before
     * the view exists would throw.
     */
    private var touchHelper: ItemTouchHelper? = null

    /**
     * On entry both frames wait 350 ms, then slide in from their edges over 350 ms while slowing
     * down. On exit they start at once and speed up as they leave.
     */
    override fun setupAnimations() {
        //Enter open animation
        enterTransition = TransitionSet().apply {
            // Put the top frame sliding from top of screen
            addTransition(
                Slide(Gravity.TOP).apply {
                    addTarget(R.id.viaTopFrame)
                    startDelay = 350
                    duration = 350
                    interpolator = DecelerateInterpolator()
                }
            )

            addTransition(
                Slide(Gravity.BOTTOM).apply {
                    addTarget(R.id.viaBottomFrame)
                    startDelay = 350
                    duration = 350
                    interpolator = DecelerateInterpolator()
                }
            )
        }

        // Reuses the enter set, so coming back from the back stack plays the same delayed
        // slide-in.
        reenterTransition = enterTransition

        //Exit animation
        returnTransition = TransitionSet().apply {
            // Put the top frame sliding off top of screen
            addTransition(
                createSlide(Gravity.TOP, R.id.viaTopFrame, 350).apply {
                    interpolator = AccelerateInterpolator()
                }
            )

            addTransition(
                Slide(Gravity.BOTTOM).apply {
                    addTarget(R.id.viaBottomFrame)
                    duration = 350
                    interpolator = AccelerateInterpolator()
                }
            )
        }

        // Shares the return set, so leaving forward and popping back animate the same way.
        exitTransition = returnTransition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AddViaScreenBinding.inflate(inflater, container, false)
        // Accessing viewModel here creates it and sets its parameters. It observes the fragment
        // lifecycle, not the view lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets content draw past the card's outline instead of being clipped to it.
        binding.viaTopFrame.viaAddressCard.clipToOutline = false

        // Raises the top frame one unit in Z so it draws above the bottom frame.
        ViewCompat.setTranslationZ(binding.viaTopFrame.root, 1F)

        binding.viaTopFrame.stageRecyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter holds the shared stages list itself, so list changes reach the screen only
        // through the notify calls in setUpObservers.
        adapterRecyclerView = StagesAdapterRecyclerView(StagesController.stages, viewModel, fragmentTag)

        binding.viaTopFrame.stageRecyclerView.adapter = adapterRecyclerView

        // The callback gets this fragment, so drag steps arrive in itemTouchOnMove and drag ends
        // arrive in onStopDrag.
        touchHelper = ItemTouchHelper(StagesItemTouchHelperCallback(this))
        touchHelper!!.attachToRecyclerView(binding.viaTopFrame.stageRecyclerView)

        binding.viaTopFrame.viaConfirm.setOnClickListener(this)
        setUpObservers()
    }

    /**
     * Runs when the view model emits onItemStartedBeingMoved. It starts the drag, then lifts the
     * row: tilted -2 degrees, translation Z 15 so it draws over neighbours, dividers and markers
     * hidden. onStopDrag resets the rotation, card, move divider and elevations.
     */
    private fun onStartDrag(viewHolder: StagesAdapterRecyclerView.StageViewHolder) {
        touchHelper!!.startDrag(viewHolder)
        viewHolder.binding.root.bringToFront()
        viewHolder.binding.root.rotation = -2F
        viewHolder.binding.moveDiv.visibility = View.VISIBLE
        viewHolder.binding.card.visibility = View.VISIBLE
        viewHolder.binding.card.elevation = UiUtility.getDPToPixels(0)
        viewHolder.binding.container.elevation = UiUtility.getDPToPixels(1)
        ViewCompat.setTranslationZ(viewHolder.binding.root, 15F)
        viewHolder.binding.container.bringToFront()
        viewHolder.binding.div.visibility = View.GONE
        viewHolder.binding.unselected.visibility = View.GONE
        viewHolder.binding.dottedLine.visibility = View.GONE

    }

    private fun setUpObservers() {
        //Handle view padding changes
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            // Only the top padding comes from the view model; the other sides are forced to 0.
            binding.root.setPadding(0, it, 0, 0)
        }

        //Update views on via change
        viewModel.updateViasLiveData.observe(viewLifecycleOwner) {
            // Rebinds every row, used when the vias change as a whole rather than by a single
            // move.
            adapterRecyclerView?.notifyDataSetChanged()
        }

        //Update views on via position change
        viewModel.updateViasPositionLiveData.observe(viewLifecycleOwner) { position ->
            adapterRecyclerView?.notifyItemMoved(position.first, position.second)
        }

        //Start drag animation
        viewModel.onItemStartedBeingMoved.observe(viewLifecycleOwner) { viewHolder ->
            onStartDrag(viewHolder)
        }

        //Update confirm button state
        viewModel.updateConfirmBtnState.observe(viewLifecycleOwner) { isEnabled ->
            UiBindingAdapters.setCardEnabled(isEnabled, binding.viaTopFrame.viaConfirm)
        }

        //Set primary colour
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) { colourStateList ->
            binding.viaTopFrame.viaConfirm.setCardBackgroundColor(colourStateList)
            // Marks the button selected so the colour state list picks its selected-state colour.
            binding.viaTopFrame.viaConfirm.isSelected = true
        }

        //Set primary contrast colour
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) {
            (binding.viaTopFrame.viaConfirmIcon.icon)?.let { drawable ->
                UiBindingAdapters.setIconColor(it, drawable)
            }
        }
    }

    /**
     * Resets the lifted look, then calls the no-argument onViaMoved to signal that the drag ended;
     * the two-argument overload in itemTouchOnMove reports each step.
     */
    override fun onStopDrag(viewHolder: StagesAdapterRecyclerView.StageViewHolder) {
        viewHolder.binding.card.visibility = View.GONE
        viewHolder.binding.moveDiv.visibility = View.INVISIBLE
        viewHolder.binding.root.rotation = 0F
        viewHolder.binding.unselected.visibility = View.VISIBLE
        viewHolder.binding.card.elevation = UiUtility.getDPToPixels(0)
        viewHolder.binding.container.elevation = UiUtility.getDPToPixels(0)
        viewModel.onViaMoved()
    }

    override fun onClick(view: View?) {
        // After the view is destroyed _binding is null, so a late click is ignored; this local
        // copy shadows the base property.
        val binding = _binding ?: return
        when (view) {
            // Only the confirm card is handled; clicks from any other view fall through.
            binding.viaTopFrame.viaConfirm -> {
                viewModel.onGoToBookingClicked()
            }
        }
    }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is currently visible, so the view model can act on that.
        viewModel.onBackClicked(this.isVisible)
    }

    override fun itemTouchOnMove(oldPosition: Int, newPosition: Int) {
        // Called for each step of a drag. Dragging row 1 past row 2 reports (1, 2). The adapter
        // animates a move only when updateViasPositionLiveData emits a pair.
        viewModel.onViaMoved(oldPosition, newPosition)
    }
}
