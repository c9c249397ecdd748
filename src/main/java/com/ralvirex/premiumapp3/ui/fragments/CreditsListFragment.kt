/*
 * Shows a list of credited libraries and opens a dialog with a library's HTML description, with
 * the view model supplying all data. onCreateView inflates the binding and registers the view
 * model as a lifecycle observer. That first access creates the view model and hands it the
 * fragment's parameters. onViewCreated sets up the RecyclerView and then subscribes to three
 * LiveData streams (top padding, library list and description). Taps on list rows go back to the
 * view model, which replies through these streams. setupAnimations pairs a sliding title with a
 * scaling, fading list for enter and exit.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CreditsListScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.CreditsListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.CreditsListViewModel
import kotlin.LazyThreadSafetyMode

class CreditsListFragment : BaseFragment<CreditsListScreenBinding>() {



    /**
     * Created on first access with no locking, so it must only be read from one thread; parameters
     * are applied once, at creation.
     */
    private val viewModel: CreditsListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CreditsListViewModel::class.java).also { vm ->
            vm.setParameters(parameters)
        }
    }

    companion object {
        const val FRAGMENT_TAG = "CreditsListFragment"

        /**
         * Delegates to the view model's static show, identifying this screen by its tag.
         */
        fun show() {
            CreditsListViewModel.show(FRAGMENT_TAG)
        }

        /**
         * Each dispatch helper passes the value to the callback unchanged.
         */
        @JvmStatic fun dispatchDescription(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchLibraries(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun dispatchTopPadding(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    private fun setUpObserver() {
        // Only the top inset changes; the other three sides are reset to 0 on every update.
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner, Observer { top ->
            binding.root.setPadding(0, top, 0, 0)
        })

        // Each emitted list replaces the whole adapter; website and license taps are forwarded to
        // the view model.
        viewModel.libraryLiveData.observe(viewLifecycleOwner, Observer { libraries ->
            binding.creditsRecyclerView.adapter = CreditsListRecyclerAdapter(
                libraries,
                { viewModel.onOpenWebsite(it) },
                { viewModel.openLicense(it) })
        })

        // A fresh dialog is built and shown for every emitted description.
        viewModel.displayLibraryDescriptionLiveData.observe(
            viewLifecycleOwner,
            Observer { desc ->
                val builder = AlertDialog.Builder(requireActivity())
                @Suppress("Deprecation")
                desc.let {

                    // Legacy mode separates block-level HTML elements with blank lines.
                    val html: Spanned? = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    builder.setMessage(html)

                    builder.setPositiveButton(
                        R.string.close,
                        DialogInterface.OnClickListener { dialog, id ->
                            dialog.dismiss()
                        })

                    builder.create()
                    builder.show()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CreditsListScreenBinding.inflate(inflater, container, false)
        // This is the first read of viewModel, so it is created here and then follows the
        // fragment's lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.creditsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@CreditsListFragment.context)
            // The RecyclerView's size does not depend on its adapter's contents.
            setHasFixedSize(true)
        }
        setUpObserver()
    }

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Enter: the title slides from the top over 350 ms while the list scales and fades over 700
     * ms, both decelerating; reenter reuses this set.
     */
    override fun setupAnimations() {
        val enterTransition = TransitionSet()
        val slide = createSlide(Gravity.TOP, R.id.creditsTitle, 350)
        slide.interpolator = DecelerateInterpolator();
        enterTransition.addTransition(slide)
        val scaleAndFade = ScaleAndFade().apply {
            addTarget(R.id.creditsRecyclerView)
            duration = 700
            interpolator = DecelerateInterpolator()
        }
        enterTransition.addTransition(scaleAndFade)

        this.enterTransition = enterTransition
        this.reenterTransition = enterTransition

        // Exit: the same two targets, both at 350 ms and accelerating; return reuses this set.
        val exitTransition = TransitionSet()
        val slideUp = createSlide(Gravity.TOP, R.id.creditsTitle, 350)
        slideUp.interpolator = AccelerateInterpolator();
        exitTransition.addTransition(slideUp)
        val scaleAndFadeUp = ScaleAndFade().apply {
            addTarget(R.id.creditsRecyclerView)
            duration = 350
            interpolator = AccelerateInterpolator()
        }

        exitTransition.addTransition(scaleAndFadeUp)
        this.exitTransition = exitTransition
        this.returnTransition = exitTransition
    }
}
