package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.DriverNoteScreenBinding
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.DriverNoteViewModel
import kotlin.LazyThreadSafetyMode

/**
 * The UI for the Driver note.
 */
class DriverNoteFragment : BaseFragment<DriverNoteScreenBinding>() {
    companion object {
        /**
         * The same tag is used both to show the screen and to identify the fragment.
         */
        const val FRAGMENT_TAG = "DriverNoteFragment"

        /**
         * Show the driver note.
         */
        fun show() = DriverNoteViewModel.show(FRAGMENT_TAG)

        @JvmStatic fun dispatchAllowSubmit(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchClearText(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchNoteCount(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchNoteSet(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun onNoteConfirmClick(fragment: DriverNoteFragment, view: View) = fragment.viewModel.onConfirmClicked(fragment.binding.driverNote.text.toString())
        @JvmStatic fun onDriverNoteEditorAction(fragment: DriverNoteFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            if (actionId == EditorInfo.IME_ACTION_DONE && fragment.binding.noteConfirm.isEnabled) { fragment.viewModel.onFinishAction(); true } else false
    }

    /**
     * The view model.
     */
    internal val viewModel: DriverNoteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // ViewModelProvider(this) returns the same instance for this fragment across configuration
        // changes. The lazy block, and so setParameters, runs once per fragment instance, on first
        // read. NONE assumes reads happen only on the main thread.
        ViewModelProvider(this).get(DriverNoteViewModel::class.java).apply {
            setParameters(parameters)
        }
    }

    /**
     * Set up listeners.
     */
    private fun setUpListeners() = with(binding) {
        // When text editing has finished, notify the view model.
        driverNote.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewModel.textChangeFinished()
            }
        })

        // Override the ime action button
        driverNote.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && noteConfirm.isEnabled) {
                viewModel.onFinishAction()
                true
            } else {
                false
            }
        }

        // Listen for driver note text changes, and notify the view model.
        driverNote.addTextChangedListener(textWatcher)

        // Dismiss the screen when the confirm note button is clicked.
        noteConfirm.setOnClickListener { viewModel.onConfirmClicked(driverNote.text.toString()) }
    }

    /**
     * Set up observers for changes in the view model.
     */
    private fun setUpObservers() = with(binding) {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) {
            // Only top padding is applied; the left, right and bottom padding are reset to 0.
            root.setPadding(0, it, 0, 0)
        }

        // When told to hide the keyboard, hide it.
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) { hideKeyboard(_binding) }

        // When told to allow driver note submission, toggle the driver note card.
        viewModel.allowDriverNoteSubmitLiveData.observe(viewLifecycleOwner) {
            UiBindingAdapters.setCardEnabled(it, noteConfirm)
        }

        // When told to update the driver count text, do so.
        viewModel.onDriverNoteCountChangeLiveData.observe(viewLifecycleOwner) {
            driverNoteCount.text = it
        }

        // When told to update the confirm driver note button colour, use the given colour.
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) {
            noteConfirm.setCardBackgroundColor(it)
            // Selected state makes the colour state list resolve to its selected-state colour.
            noteConfirm.isSelected = true
        }

        // When told to update the confirm driver note button icon colour, use the given colour.
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) {
            // If the icon is null, the colour update is skipped.
            noteConfirmIcon.icon?.let { icon -> UiBindingAdapters.setIconColor(it, icon) }
        }

        // When told to clear text editing, clear focus from the keyboard input field.
        viewModel.clearTextEditingForcesLiveData.observe(viewLifecycleOwner) { driverNote.clearFocus() }

        // When told to update the driver note, do so.
        viewModel.onDriverNoteSetLiveData.observe(viewLifecycleOwner) {
            // setText fires both text watchers, so setting the note from the view model also calls
            // setDriverNote and textChangeFinished.
            driverNote.setText(it)
        }
    }

    /**
     * Get the fragment tag.
     */
    override val fragmentTag = FRAGMENT_TAG

    /**
     * Called when the back key is pressed whilst the fragment is in the foreground.
     */
    override fun onBackKeyPressed() {
        // The view model receives the visibility so it can ignore back presses while the screen
        // isn't shown.
        viewModel.onBackClicked(isVisible)
    }

    /**
     * Inflate the binding and return it.
     *
     * @param inflater An inflater.
     * @param container A container.
     * @param savedInstanceState The saved state.
     * @return The binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the view
        _binding = DriverNoteScreenBinding.inflate(inflater, container, false)

        // Add view model as an observer
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    /**
     * When the view is created.
     *
     * @param view The view being created.
     * @param savedInstanceState Any saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers use viewLifecycleOwner, which only exists once the view has been created,
        // so they are set up here rather than in onCreateView.
        super.onViewCreated(view, savedInstanceState)

        // Set up listeners
        setUpListeners()

        // Set up observers
        setUpObservers()

        // Allow the driver note to take any number of lines.
        binding.driverNote.maxLines = Int.MAX_VALUE
    }

    /**
     * Create any animations between the fragment and whatever triggers it.
     */
    override fun setupAnimations() {
        // Enter animation
        val enterTransitionSet = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtDriverNoteTitleText)
                addTarget(R.id.txtDriverNoteDescriptionText)
                addTarget(R.id.driverNoteContainer)
                // The enter slide waits 350 ms and then runs for 350 ms, so it ends 700 ms after
                // starting. The exit slides have no delay and finish in 350 ms.
                setStartDelay(350L)
                setDuration(350L)
                setInterpolator(DecelerateInterpolator())
            })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.noteConfirm)
                setStartDelay(350L)
                setDuration(350L)
                setInterpolator(DecelerateInterpolator())
            })
        }
        // The same set serves for both first entry and returning to this screen.
        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        // Exit animation
        val returnTransitionSet = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtDriverNoteTitleText)
                addTarget(R.id.txtDriverNoteDescriptionText)
                addTarget(R.id.driverNoteContainer)
                setDuration(350L)
                setInterpolator(AccelerateInterpolator())
            })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.noteConfirm)
                setDuration(350L)
                setInterpolator(AccelerateInterpolator())
            })
        }
        exitTransition = returnTransitionSet
        returnTransition = returnTransitionSet
    }

    /**
     * The text watcher.
     */
    private val textWatcher = object : TextWatcher {
        // Android calls every watcher's onTextChanged before any afterTextChanged, so the view
        // model always has the new note before textChangeFinished runs, whatever order the
        // watchers were added in.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Update the view model.
            viewModel.setDriverNote(s.toString())
        }
    }
}
