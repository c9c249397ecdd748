/*
 * Generic base for fragments backed by a ViewBinding. It holds the binding only between
 * onCreateView and onDestroyView, and it logs each lifecycle callback to CrashlyticsController. It
 * keeps the fragment subscribed to Bus from onStart until onStop. View models are created lazily
 * per fragment and receive the fragment's arguments bundle. Fragments that implement
 * AnalyticsScreenReporter get screen logging and action logging. Subclasses must assign _binding
 * in onCreateView and supply fragmentTag and setupAnimations, which runs during onCreate.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel

@Suppress("MemberVisibilityCanBePrivate", "unused")
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    companion object {
        /**
         * Shared transition length in milliseconds used by subclasses.
         */
        const val ANIMATION_DURATION_MS = 350L
    }

    //region Public Properties

    // returns null if called when the fragment view is not created
    var _binding: T? = null

    // NOTE: this property should be called only between onCreateView and onDestroyView calls.
    val binding: T
        get() = _binding!!

    /**
     * Defaults to true, so every view destruction fires the hide-toast event unless a caller opts
     * out first.
     */
    private var shouldHideToast = true
    //endregion

    //region Public Methods
    fun setShouldHideToast(shouldHideToast: Boolean) {
        this.shouldHideToast = shouldHideToast
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.log("onCreate: $fragmentTag")
        super.onCreate(savedInstanceState)

        // Called after super.onCreate so the transitions are in place before the view is created
        // and shown.
        setupAnimations()
    }

    override fun onStart() {
        CrashlyticsController.log("onStart: $fragmentTag")
        super.onStart()


        // The check keeps a restart from registering the same fragment twice.
        if (!Bus.isRegisteredSubscriber(this)) {
            Bus.registerSubscriber(this)
        }
    }

    override fun onResume() {
        CrashlyticsController.log("onResume: $fragmentTag")
        super.onResume()
    }

    override fun onPause() {
        CrashlyticsController.log("onPause: $fragmentTag")
        super.onPause()
    }

    override fun onStop() {
        CrashlyticsController.log("onStop: $fragmentTag")
        super.onStop()

        // Unregistering here and again in onDestroy is guarded, so only the first call takes
        // effect.
        if (Bus.isRegisteredSubscriber(this)) {
            Bus.unregisterSubscriber(this)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so view references are not held past the view lifecycle. Any later
        // read of binding throws NullPointerException.
        _binding = null
        CrashlyticsController.log("onDestroyView: $fragmentTag")
        if (shouldHideToast) {
            EVENT_UI_HIDE_TOAST(true)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        CrashlyticsController.log("onDestroy: $fragmentTag")
        super.onDestroy()

        if (Bus.isRegisteredSubscriber(this)) {
            Bus.unregisterSubscriber(this)
        }
    }

    /**
     * Scoped to this fragment's ViewModelStore. When the store returns an existing view model,
     * setParameters still runs once per fragment instance. LazyThreadSafetyMode.NONE adds no
     * locking, so the first access must come from a single thread.
     */
    inline fun <reified VM : BaseViewModel> getViewModel(): Lazy<VM> =
        lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(this)[VM::class.java].also {
                it.setParameters(parameters)
            }
        }

    val parameters: Bundle
        get() = if (arguments == null) Bundle().also { arguments = it } else requireArguments()


    open fun onBackKeyPressed() {
        // A hidden fragment ignores the back key.
        if (isVisible) {
            PresentationController.popBackStack()
        }
    }

    abstract val fragmentTag: String
    abstract fun setupAnimations()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.log("onViewCreated: $fragmentTag")
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so a recreated view logs the screen again.
        if (this is AnalyticsScreenReporter) AnalyticsController.logScreen(this)
    }

    //endregion

    fun logAction(action: String) {
        // This helper and the logError, ACTION and ERROR overloads below do nothing unless the
        // fragment implements AnalyticsScreenReporter.
        if (this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    fun logError(action: String) {
        if (this is AnalyticsScreenReporter) AnalyticsController.logError(this, action)
    }

    fun logAction(action: AnalyticsController.ACTION) {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logAction(this, action)
        }
    }

    fun logError(action: AnalyticsController.ERROR) {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logError(this, action)
        }
    }

    fun updateSetOnMapTranslation(root: View, locationPinLayout: View) {
        val r = Rect()

        root.getWindowVisibleDisplayFrame(r)
        // The gap between the root's height and the bottom of the visible window frame
        // approximates the height of whatever covers the bottom, such as the keyboard. For
        // example, with root height 2000 and r.bottom 1200, the gap is 800. If that exceeds the
        // threshold, the pin moves up by 800 px; a gap of 50 resets it to 0.
        val heightDiff = root.height - r.bottom
        // A small height difference or multi-window mode is not treated as the keyboard being shown
        if (heightDiff < UiUtility.getDPToPixels(100) ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requireActivity().isInMultiWindowMode)
        ) {
            locationPinLayout.translationY = 0f
        } else {
            locationPinLayout.translationY = -heightDiff.toFloat()
        }
    }
}
