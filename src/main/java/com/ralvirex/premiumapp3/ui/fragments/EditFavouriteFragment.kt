/*
 * Runs the screen for editing a favourite address: it inflates the layout, forwards clicks and
 * name edits to EditFavouriteViewModel, and shows that view model's LiveData values in the views.
 * The view model is created on first access in onCreateView, where it is also registered as a
 * lifecycle observer. Observers and listeners are attached in onViewCreated, once the binding
 * exists. setupAnimations builds one transition set for entering and re-entering and a mirrored
 * one for exiting and returning.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FavouritesEditScreenBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel
import kotlin.LazyThreadSafetyMode

class EditFavouriteFragment : BaseFragment<FavouritesEditScreenBinding>(), View.OnClickListener {

    override val fragmentTag = FRAGMENT_TAG
    /**
     * The lazy block has no synchronisation, so it must be read on the main thread.
     * ViewModelProvider keeps the view model across configuration changes, but each new fragment
     * instance runs this block again, so setParameters is called again on the kept instance.
     */
    internal val viewModel : EditFavouriteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(EditFavouriteViewModel::class.java).also {
            it.setParameters(parameters)
        }
    }

    companion object {
        const val FRAGMENT_TAG = "EditFavouriteFragment"
        /**
         * The arguments are handed to the view model's companion, which uses this fragment's tag.
         */
        fun show(favouriteId: Long?,
                 category: FavouriteAddress.Category?,
                 popToTag: String) {
            EditFavouriteViewModel.show(FRAGMENT_TAG, favouriteId, category, popToTag)
        }

        /**
         * Each forwardToCallback function only calls the callback with the value it was given.
         */
        @JvmStatic fun forwardToCallback1(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback2(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback3(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback4(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback5(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback6(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback7(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback8(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun forwardToCallback9(value: Any?, callback: (Any?) -> Unit) = callback(value)
        /**
         * Applies the same rule as the name field's editor listener. It returns true only for Done
         * while the save button is enabled; any false result leaves the key to the keyboard's
         * default handling.
         */
        @JvmStatic fun handleEditorAction(fragment: EditFavouriteFragment, textView: TextView, actionId: Int, event: KeyEvent?) =
            if (actionId == EditorInfo.IME_ACTION_DONE && fragment.binding.saveFavourite.isEnabled) { fragment.viewModel.onDoneEditingClicked(); true } else false
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FavouritesEditScreenBinding.inflate(inflater, container, false)
        // Registered on the fragment lifecycle, not the view lifecycle. LifecycleRegistry ignores
        // an observer that is already added, so a view that is recreated does not register it
        // twice.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData only delivers once the view lifecycle is started, which comes after this
        // method. A setText from the name observers therefore reaches the TextWatcher added below
        // and calls onNameTextChange.
        setUpObservers()
        binding.run {
            clear.setOnClickListener(this@EditFavouriteFragment)
            addressLayout.setOnClickListener(this@EditFavouriteFragment)
            saveFavourite.setOnClickListener(this@EditFavouriteFragment)
            delete.setOnClickListener(this@EditFavouriteFragment)
            name.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    viewModel.onNameTextChange(s.toString())
                }
            })
            // The keyboard's Done action is gated by the same enabled state that
            // enableSaveLiveData sets on the save button. Other actions are not consumed.
            name.setOnEditorActionListener { view, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        if (saveFavourite.isEnabled) {
                            viewModel.onDoneEditingClicked()
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }
        }
    }

    override fun onBackKeyPressed() {
        // isVisible here is the fragment's own visibility, not a view's.
        viewModel.onBackClicked(isVisible)
    }

    private fun setUpObservers() {
        viewModel.apply {
            // The emitted value is destructured. When isSelectedMode is false, the save button and
            // the name field are both hidden.
            categoryLiveData.observe(viewLifecycleOwner) {
                (isSelectedMode, titleResId) ->
                binding.saveFavourite.isVisible = isSelectedMode
                binding.nameContainer.isVisible = isSelectedMode
                binding.favouriteEditTitle.setText(titleResId)
            }

            topPaddingLiveData.observe(viewLifecycleOwner) {
                // Only top padding is kept; left, right and bottom are reset to 0.
                binding.root.setPadding(0, it, 0, 0)
            }


            setNameLiveData.observe(viewLifecycleOwner) {
                binding.name.setText(it)
            }

            hideKeyboardLiveData.observe(viewLifecycleOwner) {
                binding.hideKeyboard()
            }

            nameTextLiveData.observe(viewLifecycleOwner) {
                binding.name.setText(it)
            }

            addressTextLiveData.observe(viewLifecycleOwner) {
                binding.address.setText(it)
            }

            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.saveFavourite.setCardBackgroundColor(
                    it
                )
                // Every colour emission also marks the save card as selected.
                binding.saveFavourite.isSelected = true
            }

            primaryContrastColourLiveData.observe(viewLifecycleOwner) {
                binding.saveFavouriteText.setTextColor(it)
            }

            enableSaveLiveData.observe(viewLifecycleOwner) {
                binding.saveFavourite.isEnabled = it
            }

        }
    }


    override fun onClick(view: View?) {
        // A click that arrives after the binding is cleared does nothing. Views are matched
        // against the bound fields, and unknown views are ignored.
        _binding?.run {
            when (view) {
                clear -> viewModel.onClearClicked()
                addressLayout -> viewModel.onAddressLayoutClicked()
                // Saving sends the name text as it is on screen at the moment of the click.
                saveFavourite -> viewModel.onAddressClicked(name.text.toString())
                delete -> viewModel.onDeleteClicked()
                else -> {
                }
            }
        }
    }

    override fun setupAnimations() {
       // Enter set: the title and delete button slide in from the top, the name and address
       // containers scale and fade in, and the save button slides up from the bottom. Each runs
       // for 350 ms and decelerates.
       TransitionSet().apply {
        //Enter Slide from top
        addTransition(Slide(Gravity.TOP).apply {
            duration = 350
            interpolator = DecelerateInterpolator()
            addTarget(R.id.favouriteEditTitle)
            addTarget(R.id.delete)
        })

        //Fade in
        addTransition(ScaleAndFade().apply {
            duration = 350
            interpolator = DecelerateInterpolator()
            addTarget(R.id.nameContainer)
            addTarget(R.id.addressContainer)

        })

        addTransition(Slide(Gravity.BOTTOM).apply {
            addTarget(R.id.saveFavourite)
            duration = 350
            interpolator = DecelerateInterpolator()
        })


        // The same set is used when the fragment re-enters from the back stack.
        enterTransition = this
        reenterTransition = this
    }

        // Mirrors the enter set with the same targets and durations. It uses accelerate
        // interpolators so the views speed up as they leave.
        TransitionSet().apply {
            //Exit Slide to top
            addTransition(Slide(Gravity.TOP).apply {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.favouriteEditTitle)
                addTarget(R.id.delete)
            })

            //Fade out
            addTransition(ScaleAndFade().apply {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.nameContainer)
                addTarget(R.id.addressContainer)

            })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.saveFavourite)
                duration = 350
                interpolator = AccelerateInterpolator()
            })


            exitTransition = this
            returnTransition = this
        }
    }
}
