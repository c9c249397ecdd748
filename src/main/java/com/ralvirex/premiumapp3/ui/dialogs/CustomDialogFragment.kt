/*
 * A base DialogFragment that shows and hides its bound view by fading its alpha, with a four-value
 * state so that a show request during a fade-out is deferred rather than lost. show() has three
 * paths: store the event in the arguments bundle for onResume to replay, show at once, or, while
 * HIDING, mark SHOWING so the fade-out listener re-shows afterwards. showDialog lets the subclass
 * accept or refuse the event through setupAttributes before fading in. Lifecycle callbacks log to
 * CrashlyticsController, and the fragment is registered with Bus from onCreate to onDestroy.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import java.io.Serializable

abstract class CustomDialogFragment<out T : ViewBinding> : DialogFragment() {

    private var currentState: DialogState? = null
    /**
     * Event waiting for a running fade-out to end before it goes to showDialog; cleared whenever a
     * transition settles in HIDDEN or SHOWN.
     */
    private var newTransitionDialogInfo: Serializable? = null

    open val viewModel: ViewModel? = null

    abstract val fragmentTag: String
    abstract fun setupAttributes(event: Serializable?): Boolean
    /**
     * Subclasses set this; showDialog stays HIDDEN while it is null, and it is cleared only in
     * onDestroy, not onDestroyView.
     */
    var _binding: @UnsafeVariance T? = null

    /**
     * Throws a NullPointerException if read while _binding is null.
     */
    val binding: T
        get() = this._binding!!

    private fun fadeOut() {
        // isVisible also requires the fragment to be added with its view attached, so a detached
        // dialog skips the animation.
        if (_binding != null && isVisible && !isHidden) {
            // Animates from the current alpha, so a fade-out started partway through a fade-in
            // continues from that opacity.
            val fadeAnimation = ObjectAnimator.ofFloat(
                binding.root,
                ALPHA_ANIMATION_PROPERTY,
                0.0f
            )
            fadeAnimation.duration = DIALOG_ANIMATION_DURATION
            fadeAnimation.addListener(fadeOutListener)
            fadeAnimation.start()
        } else {
            // No fade-out can run, so the dialog is hidden at once
            currentState = DialogState.HIDDEN
            newTransitionDialogInfo = null
        }
    }

    private fun logScreen() {
        // The fragment itself takes precedence over its viewModel; if neither reports, nothing is
        // logged.
        when {
            this is AnalyticsScreenReporter -> AnalyticsController.logScreen(this)
            viewModel is AnalyticsScreenReporter -> AnalyticsController.logScreen(viewModel as AnalyticsScreenReporter)
        }
    }

    enum class DialogState {
        SHOWING,
        SHOWN,
        HIDING,
        HIDDEN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.log("onCreate: $fragmentTag")
        super.onCreate(savedInstanceState)
        Bus.registerSubscriber(this)
        currentState = DialogState.HIDDEN
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.log("onViewCreated: $fragmentTag")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        CrashlyticsController.log("onCreateView: $fragmentTag")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        CrashlyticsController.log("onResume: $fragmentTag")
        super.onResume()
        // Show an event that was stored while the dialog was not attached
        arguments?.let { dialogArgs ->
            when (
                val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From TIRAMISU on, the type-checked overload is used in place of the
                    // deprecated untyped one.
                    dialogArgs.getSerializable(
                        STORE_EVENT,
                        Serializable::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    dialogArgs.getSerializable(
                        STORE_EVENT
                    )
                }
            ) {
                null -> Unit
                else -> {
                    showDialog(event)
                    // Removed so a later resume does not replay the same event, even when
                    // showDialog refused it.
                    arguments?.remove(STORE_EVENT)
                }
            }
        }
    }

    override fun onPause() {
        CrashlyticsController.log("onPause: $fragmentTag")
        super.onPause()
    }

    override fun onDestroyView() {
        CrashlyticsController.log("onDestroyView: $fragmentTag")
        super.onDestroyView()
    }

    override fun onDestroy() {
        CrashlyticsController.log("onDestroy: $fragmentTag")
        super.onDestroy()
        Bus.unregisterSubscriber(this)
        _binding = null
    }

    /**
     * The ViewModel is created on first access, scoped to this fragment; NONE means the lazy does
     * no synchronisation.
     */
    inline fun <reified T : BaseViewModel> getViewModel() =
        lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(this).get(T::class.java)
        }

    fun logAction(action: AnalyticsController.ACTION) {
        // Unlike logScreen, only the fragment itself is checked, not its viewModel.
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logAction(this, action)
        }
    }

    fun logAction(action: String) {
        if (this is AnalyticsScreenReporter) {
            AnalyticsController.logAction(this, action)
        }
    }

    open fun hideDialog() {
        CrashlyticsController.log("hideDialog: $fragmentTag")
        // fadeOut overwrites this with HIDDEN at once when it cannot animate.
        currentState = DialogState.HIDING
        fadeOut()
    }

    /**
     * Example: hideDialog starts a 300 ms fade-out and show(e) arrives mid-fade; state becomes
     * SHOWING with e kept, the fade-out ends, and 300 ms later showDialog(e) runs.
     */
    fun show(event: Serializable? = 1) {
        when {
            !isAdded || isHidden -> arguments?.putSerializable(STORE_EVENT, event)
            currentState != DialogState.HIDING -> {
                newTransitionDialogInfo = null
                showDialog(event)
            }
            else -> {
                // Shown again once the running fade-out has finished
                currentState = DialogState.SHOWING
                newTransitionDialogInfo = event
            }
        }
    }

    /**
     * SHOWING also covers the deferred re-show waiting on a fade-out.
     */
    val isShowing get() = currentState == DialogState.SHOWN || currentState == DialogState.SHOWING

    internal fun showDialog(event: Serializable?) {
        CrashlyticsController.log("showDialog: $fragmentTag")
        when {
            // Short-circuits so setupAttributes is never called without a binding; a false return
            // keeps the dialog hidden.
            _binding == null || !setupAttributes(event) -> currentState = DialogState.HIDDEN
            else -> {
                logScreen()
                currentState = DialogState.SHOWING
                val fadeAnimation =
                    ObjectAnimator.ofFloat(binding.root, ALPHA_ANIMATION_PROPERTY, 0.0f, 1.0f)
                fadeAnimation.duration = DIALOG_ANIMATION_DURATION
                fadeAnimation.addListener(fadeInListener)
                fadeAnimation.start()
            }
        }
    }

    private val fadeOutListener = object : AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // GONE removes the transparent view from layout and touch handling; fadeInListener
            // makes it visible again.
            _binding?.root?.visibility = View.GONE
            when (currentState) {
                DialogState.HIDING -> {
                    currentState = DialogState.HIDDEN
                    newTransitionDialogInfo = null
                }
                DialogState.SHOWING -> {
                    Timer.schedule(DIALOG_ANIMATION_DURATION) {
                        // Re-checked because a hideDialog during the delay sets HIDING and cancels
                        // the re-show.
                        if (currentState == DialogState.SHOWING) {
                            showDialog(newTransitionDialogInfo)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private val fadeInListener = object : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // The view may still be GONE from an earlier fade-out, so it is made visible before
            // any frame draws.
            binding.root.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            currentState = DialogState.SHOWN
            newTransitionDialogInfo = null
        }
    }

    companion object {
        private const val STORE_EVENT = "event"
        private const val ALPHA_ANIMATION_PROPERTY = "alpha"
        /**
         * In milliseconds; used for both fades and for the pause before a deferred re-show.
         */
        private const val DIALOG_ANIMATION_DURATION = 300L
    }
}
