package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView
import com.ralvirex.premiumapp3.ui.fragments.createSlide

object AnimationUtility {
    /**
     * Shared by every animation here. In setupRegisterAnimations it is also the enter and reenter
     * start delay, so the targets start moving 350 ms in and finish at 700 ms.
     */
    private const val ANIMATION_DURATION: Long = 350

    /**
     * Sets the alpha of views that are part of each loading state for the cap widget
     * @param animator that we are using for fading the views.
     */
    private inline fun <reified T : View> List<T>.setAlphaInViews(animator: ValueAnimator) =
        onEach { view -> view.alpha = animator.animatedValue as Float }

    /**
     * Animates between the loading state and the text displaying widget for the cap widget.
     * @param textViews text views that are faded in and made visible
     * @param loaderViews loading views that are faded out and then hidden
     */
    fun animateCapViews(textViews: ArrayList<TextView>, loaderViews: ArrayList<SkeletonLoadingView>) {
        // Alpha 0 alone would leave the loaders taking up layout space. Setting them to GONE at
        // the end frees that space for the text views.
        val fadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            // With empty lists the set still runs for its full 700 ms with nothing visible
            // changing.
            addUpdateListener { loaderViews.setAlphaInViews(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    loaderViews.forEach { loader ->
                        loader.visibility = View.GONE
                    }
                }
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // The text views are made VISIBLE only when this animator starts. That happens after
        // fadeOut ends, so loaders and text are never shown together.
        val fadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener { textViews.setAlphaInViews(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    textViews.forEach { textView ->
                        textView.visibility = View.VISIBLE
                    }
                }
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        // An AnimatorSet duration overrides each child's own duration. Each phase takes 350 ms,
        // 700 ms in total.
        val animatorSet = AnimatorSet().apply {
            duration = ANIMATION_DURATION
            // Sequential play makes fadeIn wait for fadeOut's end, which is where the loaders
            // become GONE.
            playSequentially(fadeOut, fadeIn)
        }
        animatorSet.start()
    }

    /**
     * Check whether system animations are enabled
     * @return false if either the animator duration scale or the transition animation scale is 0
     */
    fun areSystemAnimationsEnabled(): Boolean =
        Settings.Global.getFloat(ApplicationInstance.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f && Settings.Global.getFloat(ApplicationInstance.context.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) != 0f

    /**
     * Animates between two given views where the first view will be replaced by the second in the world of alpha.
     * @param fadeOutView view that fades out and is then hidden
     * @param fadeInView Can be any type of view
     */
    fun fadeOutInViews(fadeOutView: View, fadeInView: View) {

        // Same two phases as animateCapViews, applied to a single view on each side.
        val fadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            addUpdateListener { fadeOutView.alpha = it.animatedValue as Float }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    fadeOutView.visibility = View.GONE
                }
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        val fadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener { fadeInView.alpha = it.animatedValue as Float }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {
                    fadeInView.visibility = View.VISIBLE
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        val animatorSet = AnimatorSet().apply {
            duration = ANIMATION_DURATION
            // The set's duration of 350 ms applies to both animators, so the swap takes 700 ms.
            playSequentially(fadeOut, fadeIn )
        }

        animatorSet.start()
    }

    /**
     * Sets up the enter, return, reenter and exit transitions of the fragment.
     * The target views slide in from the end or the start after a delay, while the view with the
     * given background id slides out on return and exit.
     */
    fun setupRegisterAnimations(fragment: Fragment, @IdRes background: Int, @IdRes vararg targets: Int) {
        // With no ids in targets the Slide has no targets and applies to every view in the
        // transition. The start delay makes the targets arrive after the background has had 350 ms
        // to leave.
        val slideRightEnterTransition = Slide(Gravity.END).apply {
            targets.forEach { addTarget(it) }
            startDelay = ANIMATION_DURATION
            duration = ANIMATION_DURATION
            // Returning null leaves the slide without an epicenter rect. The same callback is set
            // on all four transitions.
            setEpicenterCallback(object : Transition.EpicenterCallback() {
                override fun onGetEpicenter(transition: Transition): Rect? = null
            })
        }

        // Return is the mirror of enter: the background leaves toward END, the side the targets
        // came in from.
        val topSlideReturnTransition = createSlide(Gravity.END, background, ANIMATION_DURATION).apply {
            setEpicenterCallback(object : Transition.EpicenterCallback() {
                override fun onGetEpicenter(transition: Transition): Rect? = null
            })
        }

        // Reenter comes from START, the side the exit transition sent the background to.
        val slideLeftReenterTransition = Slide(Gravity.START).apply {
            targets.forEach { addTarget(it) }
            startDelay = ANIMATION_DURATION
            duration = ANIMATION_DURATION
            setEpicenterCallback(object : Transition.EpicenterCallback() {
                override fun onGetEpicenter(transition: Transition): Rect? = null
            })
        }

        val leftSlideExitTransition = createSlide(Gravity.START, background, ANIMATION_DURATION).apply {
            setEpicenterCallback(object : Transition.EpicenterCallback() {
                override fun onGetEpicenter(transition: Transition): Rect? = null
            })
        }

        // Each slide is wrapped in its own TransitionSet. Further transitions can be added to a
        // phase without replacing it.
        fragment.apply {
            enterTransition = TransitionSet().apply { addTransition(slideRightEnterTransition) }
            returnTransition = TransitionSet().apply { addTransition(topSlideReturnTransition) }
            reenterTransition = TransitionSet().apply { addTransition(slideLeftReenterTransition) }
            exitTransition = TransitionSet().apply { addTransition(leftSlideExitTransition) }
        }
    }
}
