/*
 * Shows a navigation drawer: it inflates the layout, fills a RecyclerView with a menu adapter and
 * binds header views (padding, name, icon, version, profile and background images) to LiveData
 * from DrawerViewModel. Every clickable header view and button reports to the single onClick,
 * which maps the view to a view-model action. The view model is created on first access in
 * onCreateView and registered as a lifecycle observer there. onViewCreated must build the adapter
 * before setupObservers runs, because the logged-in observer dereferences it.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.NavigationDrawerBinding
import com.ralvirex.premiumapp3.ui.adapters.DrawerRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.DrawerViewModel

@Suppress("UNCHECKED_CAST", "UNUSED")
class DrawerFragment : BaseFragment<NavigationDrawerBinding>(), View.OnClickListener {

    companion object{
        const val FRAGMENT_TAG = "DrawerFragment"

        /**
         * Each relay calls the callback with the value unchanged and returns the callback's
         * result.
         */
        @JvmStatic fun relayFifthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFirstObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFourthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySeventhObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySixthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayThirdObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Created on first access with no locking, and given the fragment's parameters once, right
     * after creation; later accesses return the same instance.
     */
    private val viewModel: DrawerViewModel by lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(this@DrawerFragment).get(DrawerViewModel::class.java).apply {
                setParameters(parameters)
            }
        }
    /**
     * Null until onViewCreated; the logged-in observer uses !! on it, so it must be assigned
     * before observers are registered.
     */
    private var drawerAdapter: DrawerRecyclerAdapter? = null

    override fun setupAnimations() {

    }

    private fun setupObservers() {
        viewModel.run {
            // Only the top padding changes; the other three sides are reset to 0.
            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.userInfo.setPadding(0, it, 0, 0)
            }

            fullNameLiveData.observe(viewLifecycleOwner) { binding.userFirstName.text = it }
            isNationalAppLiveData.observe(viewLifecycleOwner) { binding.igoIcon.isVisible = it }
            appVersionLiveData.observe(viewLifecycleOwner) { binding.appVersion.text = it }
            setUpIsLoggedInObserver()

            setUpImageObservers()
        }
    }

    private fun setUpIsLoggedInObserver() {
        // A false value hides the whole drawer root and switches the avatar to the blank
        // placeholder. A true value shows the drawer, sets the about text and refreshes the menu
        // items.
        viewModel.isLoggedInLiveData.observe(viewLifecycleOwner) {
            binding.root.isVisible = it
            if(it){
                binding.aboutCompany.text = getString(R.string.about, getString(R.string.premium_app_name))
                drawerAdapter!!.updateMenuItems()
            }else{
                binding.userInfoImageBlank.visibility = View.VISIBLE
                binding.userInfoImageContainer.visibility = View.INVISIBLE
            }
        }
    }

    private fun setUpImageObservers() {
        // A null value leaves the previous drawable in place and only swaps visibility. Invisible
        // views keep their layout space, so the blank placeholder and the image container can
        // trade places without shifting the layout.
        viewModel.profileImageLiveData.observe(viewLifecycleOwner) { bitmap ->
            bitmap?.let { binding.userInfoImage.setImageDrawable(it) }
            binding.userInfoImageBlank.isInvisible = bitmap != null
            binding.userInfoImageContainer.isInvisible = bitmap == null
        }

        // With no bitmap the header background is hidden and the gradient is removed from the
        // layout entirely (gone); with a bitmap both are shown.
        viewModel.backgroundImageLiveData.observe(viewLifecycleOwner) { bitmap ->
            bitmap?.let { binding.headerBackground.setImageBitmap(it) }
            binding.headerBackground.isVisible = bitmap != null
            binding.nameBarGradient.isGone = bitmap == null
        }
    }

    private fun setupListeners() {
        binding.apply {
            // All eight views share this fragment as their listener; onClick tells them apart by
            // matching the view against the binding.
            userInfoImageBlank.setOnClickListener(this@DrawerFragment)
            userInfoImage.setOnClickListener(this@DrawerFragment)
            aboutCompanyLayout.setOnClickListener(this@DrawerFragment)
            userInfoImageContainer.setOnClickListener(this@DrawerFragment)
            nameBar.setOnClickListener(this@DrawerFragment)
            btnSignOut.setOnClickListener(this@DrawerFragment)
            btnCallUs.setOnClickListener(this@DrawerFragment)
            minimumRequirements.setOnClickListener(this@DrawerFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NavigationDrawerBinding.inflate(inflater, container, false)
        // This is the first access to viewModel, so it creates the view model here and ties it to
        // the fragment's lifecycle, not the view's.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before setupObservers so that drawerAdapter is non-null when the logged-in
        // observer first fires.
        drawerAdapter = DrawerRecyclerAdapter(requireContext())
        binding.leftDrawer.apply {
            layoutManager = LinearLayoutManager(requireContext())
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = drawerAdapter
        }
        setupListeners()
        setupObservers()
    }

    override fun onClick(v: View?) {
        // Clicks arriving after the view is destroyed are ignored
        _binding?.run {
            // The three avatar views all trigger the camera action; any unmatched view does
            // nothing.
            when (v) {
                nameBar -> viewModel.onNameBarClicked()
                btnSignOut -> viewModel.onLogOutClicked()
                btnCallUs -> viewModel.onCallTelephoneClicked()
                userInfoImageBlank,
                userInfoImageContainer,
                userInfoImage -> viewModel.onShowCameraClicked()
                aboutCompanyLayout -> viewModel.onAboutCompanyClicked()
                minimumRequirements -> viewModel.onMinimumRequirementsClicked()
                else -> {}
            }
        }
    }
}
