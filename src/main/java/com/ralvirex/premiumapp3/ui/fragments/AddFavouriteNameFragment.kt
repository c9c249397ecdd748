/*
 * Runs a screen where the user types a favourite name and confirms it. Each text change, keyboard
 * "done" action and confirm-button tap is forwarded to AddFavouriteNameViewModel. That view model
 * is created lazily with the fragment's parameters and registered as a lifecycle observer. It
 * drives the UI back through LiveData: confirm enabled state, top padding, colours and keyboard
 * hiding, all observed against the view lifecycle. Slide transitions bring the title and field in
 * from the top and the confirm button from the bottom.
 */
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouriteNameBinding
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AddFavouriteNameViewModel
import com.mikepenz.iconics.utils.colorInt

class AddFavouriteNameFragment : BaseFragment<FavouriteNameBinding>(), View.OnClickListener {

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // The back decision is left to the view model, which receives whether the fragment is
        // currently visible.
        viewModel.onBackClicked(isVisible)
    }

    /**
     * LazyThreadSafetyMode.NONE means first access must happen on the main thread. setParameters
     * runs on whatever instance the provider returns, including one retained across recreation.
     */
    internal val viewModel: AddFavouriteNameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AddFavouriteNameViewModel::class.java].also {
            it.setParameters(parameters)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FavouriteNameBinding.inflate(inflater, container, false)
        // Registering here forces the lazy view model into existence before any view callback uses
        // it.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            favouriteName.setCustomTextWatcher(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.onTextChanged(s.toString())
                }
            })

            // The keyboard's done action confirms the name
            favouriteName.setCustomEditorAction { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // The live Editable is passed as is; the view model decides whether the name
                    // is acceptable.
                    viewModel.onFavoriteConfirmedClicked(binding.favouriteName.text)
                    return@setCustomEditorAction true
                }
                // Returning false for other actions leaves them to the field's default handling.
                return@setCustomEditorAction false
            }

            favouriteNameConfirm.setOnClickListener(this@AddFavouriteNameFragment)
        }

        setUpObservers()
    }

    private fun setUpObservers() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and avoids
        // stacking observers when the view is recreated.
        viewModel.enableConfirmLiveData.observe(viewLifecycleOwner, Observer {
            binding.favouriteNameConfirm.isEnabled = it
        })

        viewModel.topPaddingLiveData.observe(viewLifecycleOwner, Observer {
            binding.root.setPadding(0, it, 0, 0)
        })

        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner, Observer {
            binding.favouriteNameConfirm.setCardBackgroundColor(it)
            binding.favouriteNameConfirm.isSelected = true
        })
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner, Observer {
            binding.favouriteNameConfirmIcon.icon?.colorInt = it
        })
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner, Observer {
            // Reads the nullable backing field so a late event cannot touch a binding that has
            // been cleared.
            val binding = _binding
            if (binding != null) {
                binding.hideKeyboard()
            }
        })
    }

    override fun onClick(v: View?) {
        val binding = _binding
        // This fragment is registered as click listener only for the confirm card, so any other
        // view is ignored.
        if (binding != null && v == binding.favouriteNameConfirm) {
            viewModel.onFavoriteConfirmedClicked(binding.favouriteName.text)
        }
    }

    @Suppress("MagicNumber")
    override fun setupAnimations() {
        // Enter timing: each slide waits 350 ms, then runs 350 ms with deceleration, so both
        // finish at 700 ms after the transition starts.
        val enterTransitions = TransitionSet()

        val titleTransition = Slide(Gravity.TOP)
        titleTransition.addTarget(R.id.nameTitle)
        titleTransition.addTarget(R.id.favouriteName)

        titleTransition.startDelay = 350
        titleTransition.duration = 350
        titleTransition.interpolator = DecelerateInterpolator()

        enterTransitions.addTransition(titleTransition)

        val buttonTransition = Slide(Gravity.BOTTOM)
        buttonTransition.addTarget(R.id.favouriteNameConfirm)

        buttonTransition.startDelay = 350
        buttonTransition.duration = 350
        buttonTransition.interpolator = DecelerateInterpolator()

        enterTransitions.addTransition(buttonTransition)

        enterTransition = enterTransitions
        // Coming back to this screen replays the same entrance as the first show.
        reenterTransition = enterTransitions

        val returnTransitions = TransitionSet()

        val titleTransitionReturn = Slide(Gravity.TOP)
        titleTransitionReturn.addTarget(R.id.nameTitle)
        titleTransitionReturn.addTarget(R.id.favouriteName)

        // Leaving has no start delay: 350 ms with acceleration, so content exits at once and
        // speeds up.
        titleTransitionReturn.duration = 350
        titleTransitionReturn.interpolator = AccelerateInterpolator()

        returnTransitions.addTransition(titleTransitionReturn)

        val buttonTransitionReturn = Slide(Gravity.BOTTOM)
        buttonTransitionReturn.addTarget(R.id.favouriteNameConfirm)

        buttonTransitionReturn.duration = 350
        buttonTransitionReturn.interpolator = AccelerateInterpolator()

        returnTransitions.addTransition(buttonTransitionReturn)

        exitTransition = returnTransitions
        // Exit and return share one set, so both directions of leaving look identical.
        returnTransition = returnTransitions
    }

    companion object {
        const val FRAGMENT_TAG = "AddFavouriteNameFragment"

        /**
         * Navigation goes through the view model, which receives this screen's tag and the tag to
         * pop back to.
         */
        fun show(popToTag: String) {
            AddFavouriteNameViewModel.show(FRAGMENT_TAG, popToTag)
        }

        /**
         * Each observe helper simply invokes the callback synchronously with the value it was
         * given.
         */
        @JvmStatic fun observeContrastColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeEnableConfirm(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeHideKeyboard(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observePrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun observeTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Mirrors the editor action in onViewCreated and returns true only for the done action. It
         * uses the non-null binding, so the view must exist.
         */
        @JvmStatic fun onEditorAction(fragment: AddFavouriteNameFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            if (actionId == EditorInfo.IME_ACTION_DONE) { fragment.viewModel.onFavoriteConfirmedClicked(fragment.binding.favouriteName.text); true } else false
    }
}
