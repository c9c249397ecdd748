/*
 * Runs the registration step where the user picks a profile image or skips it. onCreateView
 * inflates the binding and registers the view model as a lifecycle observer. onViewCreated then
 * subscribes to the view model's LiveData and wires four buttons to this single click listener.
 * Colour, padding and image updates flow from the view model into the views, and clicks flow back
 * as addImageClicked, confirmClicked or confirmSkipped calls. The confirm button starts disabled
 * and is enabled only when an image arrives.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ProfileImageBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.UiBindingAdapters
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel

class ProfileImageFragment : BaseFragment<ProfileImageBinding>(), View.OnClickListener {

    /**
     * Built on first access, which is the addObserver call in onCreateView, and scoped to this
     * fragment by ViewModelProvider(this). The fragment's parameters are handed over once per
     * fragment instance, when the lazy block runs. NONE skips locking because the accesses shown
     * all happen in main-thread lifecycle and click callbacks.
     */
    private val viewModel: ProfileImageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ProfileImageViewModel::class.java).apply {
            setParameters(this@ProfileImageFragment.parameters)
        }
    }

    /**
     * Drawable alpha runs from 0 to 255, so 153 keeps the tinted placeholder partly transparent.
     */
    private val alphaProfileImage = 153

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so this must run after the view exists, and
     * the subscriptions end when the view is destroyed.
     */
    private fun setUpObservers() {
        viewModel.primaryColourStateListLiveData.observe(viewLifecycleOwner) { colour ->
            binding.profileImageConfirm.setCardBackgroundColor(colour)
            // The selected state makes a ColorStateList background resolve to its selected-state
            // colour.
            binding.profileImageConfirm.isSelected = true
        }
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { colour ->
            binding.profileImageConfirmIcon.icon?.let {
                UiBindingAdapters.setIconColor(colour, it)
            }
        }
        viewModel.tertiaryColourLiveData.observe(viewLifecycleOwner) { colour ->
            val drawable = binding.profileImage.drawable
            // SRC_IN keeps the drawable's shape but replaces its pixel colours with the tertiary
            // colour.
            drawable.colorFilter = PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN)
            drawable.alpha = alphaProfileImage
            // The same tinted drawable instance becomes the view's background as well as its
            // image.
            binding.profileImage.background = drawable
        }
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { topPadding ->
            binding.root.setPadding(0, topPadding, 0, 0)
        }
        // A delivered bitmap switches the screen from prompt to preview. The title and description
        // give way to the thumbs-up and message, add turns into change, and confirm becomes
        // usable.
        viewModel.imageLiveData.observe(viewLifecycleOwner) {
            binding.profileTitle.visibility = View.GONE
            binding.profileDescription.visibility = View.GONE
            binding.thumbsUp.visibility = View.VISIBLE
            binding.lookingGood.visibility = View.VISIBLE
            binding.profileImage.setImageBitmap(it)
            binding.profileAddImage.visibility = View.GONE
            binding.profileChangeImage.visibility = View.VISIBLE
            binding.profileImageConfirm.isEnabled = true
        }
    }

    override fun onClick(view: View?) {
        // Clicks that arrive after the binding is cleared are ignored, and views are matched by
        // identity against the binding's views.
        _binding?.run {
            when (view) {
                profileChangeImage, profileAddImage -> viewModel.addImageClicked()
                profileImageConfirm -> viewModel.confirmClicked()
                profileSkip -> viewModel.confirmSkipped()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileImageBinding.inflate(inflater, container, false)
        // Accessing viewModel here creates it, so the view model receives lifecycle events from
        // onCreateView onward.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpObservers()

        binding.run {
            profileAddImage.setOnClickListener(this@ProfileImageFragment)
            profileChangeImage.setOnClickListener(this@ProfileImageFragment)
            profileSkip.setOnClickListener(this@ProfileImageFragment)
            profileImageConfirm.setOnClickListener(this@ProfileImageFragment)
            // LiveData delivers only once the view lifecycle is started, so this runs before any
            // image update, and a restored image still re-enables the button.
            profileImageConfirm.isEnabled = false
        }
    }

    override fun setupAnimations() {
        // Passes this screen's background, text, image and confirm container ids to the shared
        // registration animation.
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.profileBackground,
            R.id.profileTitle,
            R.id.profileDescription,
            R.id.profileImageLayout,
            R.id.profileConfirmContainer
        )
    }

    companion object {
        fun show() {
            // Navigation goes through the view model's static show, keyed by this fragment's tag.
            ProfileImageViewModel.show(FRAGMENT_TAG)
        }

        const val FRAGMENT_TAG = "ProfileImageFragment"

        /**
         * Each dispatch helper just invokes the callback with the given value and returns its
         * result.
         */
        @JvmStatic fun dispatchImage(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchPrimaryContrast(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTertiaryColour(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }
}
