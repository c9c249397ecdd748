package com.ralvirex.premiumapp3

import android.animation.ValueAnimator
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowValueAnimator
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * An animator told to repeat forever (ValueAnimator.INFINITE) repeats until it is cancelled, as on a
 * device. Robolectric's own shadow repeats it once only, so that a looper run to idle ends; here the
 * clock moves frame by frame (AppDriver), and the app waits on such repeats (the driver-found animation).
 */
@Implements(ValueAnimator::class)
class RepeatingValueAnimator : ShadowValueAnimator() {

    @RealObject
    private lateinit var animator: ValueAnimator

    @Implementation
    override fun setRepeatCount(count: Int) = reflector(Real::class.java, animator).setRepeatCount(count)

    @ForType(ValueAnimator::class)
    interface Real {
        @Direct
        fun setRepeatCount(count: Int)
    }
}
