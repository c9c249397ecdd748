/*
 * Hosts a WebView that loads a minimum-requirements page, shows a progress indicator while it
 * loads, then fades in either the page or an error block with a retry button. A view model
 * registered as a lifecycle observer drives the top padding, the page (as a string resource id),
 * the progress tint, back navigation and reloads through LiveData observers attached in
 * onViewCreated. The nested WebViewClient records whether a resource error occurred during a load
 * and, when the page finishes, calls showWebLayout with that result. After an error is shown the
 * flag goes back to true, so the next retry counts as successful unless a new error arrives.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade

import com.ralvirex.premiumapp3.databinding.MinimumRequirementsBinding
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.viewmodels.MinimumRequirementsViewModel

class MinimumRequirementsFragment : BaseFragment<MinimumRequirementsBinding>(), View.OnClickListener {
    companion object {
        const val FRAGMENT_TAG = "MinimumRequirementsFragment"

        fun show() = MinimumRequirementsViewModel.show(FRAGMENT_TAG)

        /**
         * Each relay function passes the given value unchanged to the callback and returns
         * whatever the callback returns.
         */
        @JvmStatic fun relayFifthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFirstObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayFourthObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relaySecondObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
        @JvmStatic fun relayThirdObservedValue(value: Any?, callback: (Any?) -> Unit) = callback(value)
    }

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Unsynchronized lazy, so first access must stay on the main thread; setParameters runs once
     * per fragment instance, on the first access in onCreateView.
     */
    private val viewModel: MinimumRequirementsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[MinimumRequirementsViewModel::class.java].apply {
            setParameters(this@MinimumRequirementsFragment.parameters)
        }
    }
    /**
     * Created with the fragment rather than the view, so one client and its handler outlive view
     * recreation; it reaches the view only through the fragment's binding.
     */
    private val minimumRequirementsWebViewClient = MinimumRequirementsWebViewClient(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MinimumRequirementsBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            minRequirementsWebView.webViewClient = minimumRequirementsWebViewClient
            minRequirementsRetry.setOnClickListener(this@MinimumRequirementsFragment)
        }
        setUpObservers()
    }

    override fun onBackKeyPressed() {
        // The view model decides from visibility and WebView history whether to navigate back,
        // answering through backClickedLiveData.
        viewModel.onBackClicked(isVisible, binding.minRequirementsWebView.canGoBack())
    }

    override fun onClick(view: View) {
        // Clicks can arrive after the view is torn down, when the binding is gone.
        if (_binding != null) {
            when (view) {
                binding.minRequirementsRetry -> {
                    viewModel.onRetryClicked()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops any pending delayed showLayout so it cannot run for a view that no longer exists.
        minimumRequirementsWebViewClient.onDestroy()
        super.onDestroyView()
    }

    override fun setupAnimations() {
        // Enter and reenter share one decelerating 350 ms fade; exit and return share an
        // accelerating one.
        Fade().apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
        }.also {
            enterTransition = it
            reenterTransition = it
        }
        Fade().apply {
            duration = 350L
            interpolator = AccelerateInterpolator()
        }.also {
            exitTransition = it
            returnTransition = it
        }
    }

    private fun setUpObservers() {
        viewModel.apply {
            topPaddingLiveData.observe(viewLifecycleOwner) {
                binding.root.setPadding(0, it, 0, 0)
            }
            minRequirementsUrlLiveData.observe(viewLifecycleOwner) {
                // The posted value is a string resource id that getString resolves to the address;
                // a null value throws here.
                binding.minRequirementsWebView.loadUrl(getString(it!!))
            }
            primaryColourStateListLiveData.observe(viewLifecycleOwner) {
                binding.minRequirementsProgress.indeterminateTintList = it
            }
            backClickedLiveData.observe(viewLifecycleOwner) {
                binding.minRequirementsWebView.goBack()
            }
            reloadLiveData.observe(viewLifecycleOwner) {
                // Triggered by the view model after onRetryClicked.
                retryLoading()
            }
        }
    }

    internal fun showWebLayout(isSuccessfulLoad: Boolean) {
        // Alpha restarts at 0, so the root briefly vanishes and fades in over the default duration
        // while the visibility switch happens at animation start.
        ObjectAnimator.ofFloat(binding.root, View.ALPHA, 0.0f, 1.0f).apply {
            addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.minRequirementsProgress.visibility = View.GONE

                    if (isSuccessfulLoad) {
                        binding.minRequirementsWebView.visibility = View.VISIBLE
                    } else {
                        binding.apply {
                            minRequirementsErrorTitle.visibility = View.VISIBLE
                            minRequirementsErrorDescription.visibility = View.VISIBLE
                            minRequirementsRetry.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }.start()
    }

    private fun retryLoading() {
        binding.apply {
            // Restores the loading state before reloading; onPageStarted repeats part of this once
            // the WebView begins the new load.
            minRequirementsProgress.visibility = View.VISIBLE
            minRequirementsErrorTitle.visibility = View.GONE
            minRequirementsErrorDescription.visibility = View.GONE
            minRequirementsRetry.visibility = View.GONE

            minRequirementsWebView.reload()
        }
    }

    class MinimumRequirementsWebViewClient(private val fragment: MinimumRequirementsFragment) : WebViewClient() {

        private val handler = Handler(Looper.getMainLooper())
        private val showLayoutRunnable = Runnable { showLayout() }

        /**
         * Cleared by any onReceivedError during a load and read when the page finishes.
         */
        private var isSuccessfulLoad = true

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (fragment._binding != null) {
                fragment.binding.apply {
                    minRequirementsProgress.visibility = View.VISIBLE

                    // A visible WebView means the last load succeeded; otherwise the error block
                    // may be showing and is hidden instead.
                    if (minRequirementsWebView.visibility == View.VISIBLE) {
                        minRequirementsWebView.visibility = View.GONE
                    } else {
                        minRequirementsErrorTitle.visibility = View.GONE
                        minRequirementsErrorDescription.visibility = View.GONE
                        minRequirementsRetry.visibility = View.GONE
                    }
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            if (fragment._binding != null) {
                // Debounces success: if onPageFinished fires at 0 ms and again at 60 ms, the first
                // posting is removed and the layout shows once, at 160 ms.
                if (isSuccessfulLoad) {
                    // success
                    handler.removeCallbacks(showLayoutRunnable)
                    handler.postDelayed(showLayoutRunnable, 100L)
                } else {
                    // failure
                    showLayout()
                }
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Only records the failure; the error block appears when onPageFinished runs
            // showLayout.
            isSuccessfulLoad = false
        }

        private fun showLayout() {
            if (fragment._binding != null) {
                fragment.showWebLayout(isSuccessfulLoad)
                // Resetting after the error is shown lets the next load start as successful.
                if (!isSuccessfulLoad) {
                    isSuccessfulLoad = true
                }
            }
        }

        fun onDestroy() {
            handler.removeCallbacks(showLayoutRunnable)
        }

        companion object {
            /**
             * Runs the runnable directly on the calling thread, bypassing the handler and its
             * delay.
             */
            @JvmStatic fun handlePostedRun(client: MinimumRequirementsWebViewClient) = client.showLayoutRunnable.run()
        }
    }
}
