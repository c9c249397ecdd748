/*
 * Shows a user profile screen: a header with the profile image and full name, and a footer card
 * that acts as a bottom sheet over it, listing name, email, phone, password and delete rows. Data
 * flows one way from UserProfileViewModel LiveData into the bound views, and taps flow back as
 * calls to the view model's click handlers. onCreateView must run first because it creates the
 * binding and registers the view model as a lifecycle observer. onViewCreated then attaches the
 * sheet behavior, sizes the sheet once after the first layout pass, and wires clicks and
 * observers.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.UserProfileBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.createSlide
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView

class UserProfileFragment : BaseFragment<UserProfileBinding>() {
    companion object {
        const val FRAGMENT_TAG = "UserProfileFragment"

        /**
         * Needs no fragment instance; it only hands this fragment's tag to
         * UserProfileViewModel.show.
         */
        fun show() {
            UserProfileViewModel.show(FRAGMENT_TAG)
        }

        /**
         * These static forwarders call the same view model handlers as the listeners in
         * setUpOnClicks, but take the fragment as an explicit argument so Java or binding code can
         * call them.
         */
        @JvmStatic fun dispatchFirstNameClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onFirstNameClicked()
        @JvmStatic fun dispatchLastNameClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onLastNameClicked()
        @JvmStatic fun dispatchEmailClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onEmailClicked()
        @JvmStatic fun dispatchPhoneClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onPhoneClicked()
        @JvmStatic fun dispatchPasswordClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onPasswordClicked()
        @JvmStatic fun dispatchDeleteProfileClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onDeleteProfileClicked()
        @JvmStatic fun dispatchProfileInfoImageBlankClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onProfileInfoImageBlankClicked()
        @JvmStatic fun dispatchProfileInfoImageClick(fragment: UserProfileFragment, view: View) = fragment.viewModel.onProfileInfoImageClicked()
    }

    /**
     * Created on first access, which is onCreateView on the main thread, so unsynchronized lazy is
     * enough. ViewModelProvider can hand back a view model that is already retained, so
     * setParameters may run again on an existing instance when this fragment is recreated.
     */
    internal val viewModel: UserProfileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(UserProfileViewModel::class.java).apply {
            setParameters(this@UserProfileFragment.parameters)
        }
    }

    /**
     * Assigned in onViewCreated before the layout listener that dereferences it with !! can fire.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>? = null

    override val fragmentTag: String = FRAGMENT_TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UserProfileBinding.inflate(inflater, container, false)
        // The view model receives this fragment's lifecycle events, not the view lifecycle's.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BottomSheetBehavior.from throws unless profileFooter sits in a CoordinatorLayout with a
        // bottom sheet behavior set.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.profileFooter).apply {
            addBottomSheetCallback(bottomSheetCallback)
            isFitToContents = true
        }

        // Peek height depends on measured sizes, which are zero until the first layout pass. The
        // listener removes itself, so the sizing runs only once.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // The view can be destroyed before layout happens, and binding would then throw.
                if (_binding == null) {

                    return
                }

                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val profileInfoHeaderHeight = binding.profileHeader.measuredHeight
                // Peek height leaves the header visible plus 15dp of overlap. For example, root
                // 1920px, header 600px and 15dp = 45px at density 3 give a peek of 1275. The sum
                // is truncated to Int.
                val initialPeekHeight =
                    (binding.root.measuredHeight - profileInfoHeaderHeight - UiUtility.getDPToPixels(15)).toInt()

                bottomSheetBehavior!!.peekHeight = initialPeekHeight

                val profileFooterHeight: Int = binding.profileFooter.measuredHeight

                // A footer shorter than the peek height is stretched to it, so the sheet fills its
                // peek area. For example, a footer measured at 900 gets height 1275.
                if (profileFooterHeight < initialPeekHeight) {
                    val layoutParams: ViewGroup.LayoutParams = binding.profileFooter.layoutParams
                    layoutParams.height = initialPeekHeight
                    binding.profileFooter.layoutParams = layoutParams
                    binding.profileFooter.requestLayout()
                }
            }
        })

        setUpOnClicks()

        setUpObservers()
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Any settled or dragging state change shows the navigation button again.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            viewModel.showNavigationButton(true)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // While dragging, the button hides once the sheet's top rises above the full-name
            // view's y.
            if (bottomSheet.y < binding.profileFullName.y) {
                viewModel.showNavigationButton(false)

            } else {
                viewModel.showNavigationButton(true)
            }
        }
    }

    private fun setUpObservers() {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner) { topPadding ->
            binding.root.apply {
                // Only the top padding is set; left, right and bottom are overwritten with 0.
                setPadding(0, topPadding, 0, 0)
            }
        }

        // Switches the header to the image and hides the blank placeholder, even if the drawable
        // is null. INVISIBLE keeps the placeholder's space, so the header's measured height stays
        // the same.
        viewModel.profileImageLiveData.observe(viewLifecycleOwner) { roundedBitmapDrawable: RoundedBitmapDrawable? ->
            if (_binding == null) return@observe

            binding.profileInfoImage.apply {
                setImageDrawable(roundedBitmapDrawable)
            }

            binding.profileInfoImageBlank.apply {
                visibility = View.INVISIBLE
            }

            binding.profileInfoImageContainer.apply {
                visibility = View.VISIBLE
            }

        }

        // The emitted value is ignored; any emission swaps back to the blank placeholder.
        viewModel.showBlankProfileImageLiveData.observe(viewLifecycleOwner) { _ ->
            binding.profileInfoImageBlank.apply {
                visibility = View.VISIBLE
            }

            binding.profileInfoImageContainer.apply {
                visibility = View.INVISIBLE
            }

        }

        viewModel.fullNameLiveData.observe(viewLifecycleOwner) { fullName: String ->
            binding.profileFullName.apply {
                text = fullName
            }
        }

        viewModel.firstNameLiveData.observe(viewLifecycleOwner) { firstName: String ->
            binding.firstName.apply {
                text = firstName
            }
        }

        viewModel.lastNameLiveData.observe(viewLifecycleOwner) { lastName: String ->
            binding.lastName.apply {
                text = lastName
            }
        }

        viewModel.emailLiveData.observe(viewLifecycleOwner) { email: String ->
            binding.email.apply {
                text = email
            }
        }

        viewModel.phoneNumberLiveData.observe(viewLifecycleOwner) { phone: String ->
            binding.phone.apply {
                text = phone
            }
        }

        viewModel.canDeleteAccountLiveData.observe(viewLifecycleOwner) { canDeleteAccount: Boolean ->
            binding.deleteProfile.apply {
                // GONE also removes the row's space from the footer's layout.
                visibility = if (canDeleteAccount) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * Each row only notifies the view model; what follows a tap is decided there.
     */
    private fun setUpOnClicks() {
        binding.firstName.setOnClickListener {
            viewModel.onFirstNameClicked()
        }

        binding.lastName.setOnClickListener {
            viewModel.onLastNameClicked()
        }

        binding.email.setOnClickListener {
            viewModel.onEmailClicked()
        }

        binding.phone.setOnClickListener {
            viewModel.onPhoneClicked()
        }

        binding.password.setOnClickListener {
            viewModel.onPasswordClicked()
        }

        binding.deleteProfile.setOnClickListener {
            viewModel.onDeleteProfileClicked()

        }

        binding.profileInfoImageBlank.setOnClickListener {
            viewModel.onProfileInfoImageBlankClicked()
        }

        binding.profileInfoImage.setOnClickListener {
            viewModel.onProfileInfoImageClicked()
        }
    }

    override fun setupAnimations() {
        // On entry, the header slides in from the top and the footer fades in, both after a 350ms
        // delay and over 350ms, decelerating.
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.profileInfo)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })

            addTransition(Fade().apply {
                addTarget(R.id.profileFooter)
                startDelay = 350
                duration = 350
                interpolator = DecelerateInterpolator()
            })
        }

        // The same TransitionSet object is reused when returning from the back stack.
        reenterTransition = enterTransition

        // On exit there is no start delay: the header slide is built by createSlide, the footer
        // fades over 350ms, and both use accelerating interpolation.
        exitTransition = TransitionSet().apply {
            addTransition(createSlide(Gravity.TOP, R.id.profileInfo, 350L).apply {
                interpolator = AccelerateInterpolator()
            })

            addTransition(Fade().apply {
                addTarget(R.id.profileFooter)
                duration = 350
                interpolator = AccelerateInterpolator()
            })
        }

        // Popping this fragment plays the same transition as leaving it.
        returnTransition = exitTransition
    }
}
